package com.tormeria.excel.dto;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * < 导出字符串类型的DTO >
 * ClassName   ExportStringDTO
 */
@Data
@Accessors(chain = true)
public class ExportStringDTO implements Serializable {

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
    private List<List<Object>> dataList;

    /**
     * 表头列表
     */
    private List<List<String>> heads;

    /**
     * 合并的行索引
     */
    private Integer mergeRowIndex;

    /**
     * 合并的列索引
     */
    private int[] mergeColumnIndex;

}
