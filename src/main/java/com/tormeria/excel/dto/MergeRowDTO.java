/*
 * Describes one merge as a row range plus the column indexes to merge, with chained Lombok
 * setters.
 */
package com.tormeria.excel.dto;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * < 合并行 DTO >
 * ClassName   MergeRowDTO
 */
@Data
@Accessors(chain = true)
public class MergeRowDTO implements Serializable {

    private Integer startRow; //开始行
    private Integer endRow; // 结束行
    /**
     * Being a Set, a column index added twice is kept once.
     */
    private Set<Integer> columnIndexSet; // 列索引，即需要合并第几个单元格

}
