package com.tormeria.excel.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * < 导出实体类 DTO >
 * ClassName   ExportClassDTO
 */
@Data
@Accessors(chain = true)
public class ExportClassDTO<T> implements Serializable {

    /**
     * http返回对象
     */
    private HttpServletResponse httpServletResponse;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * excel表名
     */
    private String sheetName;

    /**
     * 标题
     */
    private String title;

    /**
     * 备注说明
     */
    private List<String> remarkList;

    /**
     * 数据
     */
    private List<T> dataList;

    /**
     * 数据对象
     */
    private Class<T> dataClass;

    /**
     * 合并行
     */
    private Map<Integer, MergeRowDTO> rowMergeMap;

}
