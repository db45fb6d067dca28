/*
 * Checks both read paths on a workbook written by the export code itself: title 名单, one remark 备注,
 * header 姓名/部门 and three employees. With a head row count of 3, the map read returns all three
 * head rows plus the data rows as column-index maps. The class read returns only the final header
 * map plus Employee objects. The class read must fail when the class's header differs from the
 * sheet's.
 */
package com.tormeria.excel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.exception.ExcelAnalysisException;
import com.tormeria.excel.dto.ExportClassDTO;
import com.tormeria.excel.example.Employee;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import lombok.Data;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class ReadExcelUtilsTest {

    private static final List<Employee> ROWS = Arrays.asList(new Employee("张三", "研发"),
            new Employee("李四", "研发"), new Employee("王五", "市场"));

    /**
     * Adds a third header, 年龄, so its expected header is one column wider than the sheet's two.
     */
    @Data
    public static class EmployeeWithAge {
        @ExcelProperty("姓名")
        private String name;
        @ExcelProperty("部门")
        private String dept;
        @ExcelProperty("年龄")
        private String age;
    }

    /**
     * Title, remark and header rows, then the three rows, as the export writes them.
     */
    private static MockMultipartFile upload() {
        byte[] bytes = WriteExcelUtils.getExcelOutputStream(new ExportClassDTO<Employee>().setTitle("名单")
                .setRemarkList(Collections.singletonList("备注")).setDataList(ROWS).setDataClass(Employee.class)).toByteArray();
        return new MockMultipartFile("file", "名单.xlsx", null, bytes);
    }

    /**
     * Builds an expected row. A null second value leaves key 1 out, which matches the title and
     * remark rows that the read returns with column 0 only.
     */
    private static Map<Integer, String> map(String first, String second) {
        Map<Integer, String> map = new HashMap<>();
        map.put(0, first);
        if (second != null) {
            map.put(1, second);
        }
        return map;
    }

    @Test
    void readsHeaderRowsAndDataRowsAsColumnMaps() {
        // 3 head rows = title + remark + header.
        Pair<List<Map<Integer, String>>, List<Map<Integer, String>>> read = ReadExcelUtils.analysisExcel(upload(), 0, 3);
        assertEquals(Arrays.asList(map("名单", null), map("备注", null), map("姓名", "部门")), read.getKey());
        assertEquals(Arrays.asList(map("张三", "研发"), map("李四", "研发"), map("王五", "市场")), read.getValue());
    }

    @Test
    void readsRowsIntoTheClassAndRefusesAHeaderOfAnotherWidth() {
        Pair<Map<Integer, String>, List<Employee>> read = ReadExcelUtils.analysisExcel(upload(), Employee.class, 0, 3);
        assertEquals(map("姓名", "部门"), read.getKey());
        assertEquals(ROWS, read.getValue());

        ExcelAnalysisException refused = assertThrows(ExcelAnalysisException.class,
                () -> ReadExcelUtils.analysisExcel(upload(), EmployeeWithAge.class, 0, 3));
        // The message must contain 表头检测错误, not just be an ExcelAnalysisException.
        assertTrue(refused.getMessage().contains("表头检测错误"), refused.getMessage());
    }
}
