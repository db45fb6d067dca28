package com.tormeria.excel.dto;

import com.alibaba.excel.annotation.ExcelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * < 标题、备注行 DTO >
 * ClassName   ExcelRemarkDTO
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors(chain = true)
public class ExcelRemarkDTO implements Serializable {

    /**
     * 标题或备注内容
     */
    @ExcelProperty
    private String remark;

}
