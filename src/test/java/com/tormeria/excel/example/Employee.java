/*
 * Two-column row type. Its ExcelProperty names become the header cells 姓名 and 部门, which the tests
 * expect in that order.
 */
package com.tormeria.excel.example;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 示例与测试用的导出行
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Employee {

    @ExcelProperty("姓名")
    private String name;

    @ExcelProperty("部门")
    private String dept;

}
