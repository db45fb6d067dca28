/*
 * Writes a titled, remarked employee sheet into a mock HTTP response and saves the bytes to the
 * file named by the first argument. It then reads the same bytes back twice: once as column-index
 * maps and once as Employee objects. Both reads pass 4 as the head row count, so the title, the
 * two remarks and the header row count as head rows. That leaves the three employees as data.
 */
package com.tormeria.excel.example;

import com.tormeria.excel.dto.ExportClassDTO;
import com.tormeria.excel.dto.MergeRowDTO;
import com.tormeria.excel.utils.ReadExcelUtils;
import com.tormeria.excel.utils.WriteExcelUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

/**
 * @Description 示例：像一个 Spring MVC 控制器那样导出并读回 excel；参数为输出文件
 **/
public class ExportExample {

    public static void main(String[] args) throws Exception {
        List<Employee> rows = Arrays.asList(new Employee("张三", "研发"), new Employee("李四", "研发"),
                new Employee("王五", "市场"));
        // Title on row 0, remarks on rows 1-2, header on row 3: the two 研发 cells are rows 4-5.
        Map<Integer, MergeRowDTO> rowMergeMap = Collections.singletonMap(4,
                new MergeRowDTO().setStartRow(4).setEndRow(5).setColumnIndexSet(new HashSet<>(Collections.singletonList(1))));
        MockHttpServletResponse response = new MockHttpServletResponse();
        WriteExcelUtils.exportExcel(new ExportClassDTO<Employee>().setHttpServletResponse(response)
                .setFileName("员工名单").setSheetName("员工").setTitle("员工名单")
                .setRemarkList(Arrays.asList("备注一：示例数据", "备注二：部门相同的行已合并"))
                .setDataList(rows).setDataClass(Employee.class).setRowMergeMap(rowMergeMap));
        byte[] bytes = response.getContentAsByteArray();
        // args[0] is required. Without it this line throws ArrayIndexOutOfBoundsException.
        Files.write(Paths.get(args[0]), bytes);
        System.out.println("Content-disposition: " + response.getHeader("Content-disposition"));

        // Reuses the export's content type and bytes, so the upload matches the downloaded file.
        MockMultipartFile file = new MockMultipartFile("file", args[0], response.getContentType(), bytes);
        Pair<List<Map<Integer, String>>, List<Map<Integer, String>>> maps = ReadExcelUtils.analysisExcel(file, 0, 4);
        System.out.println("header rows: " + maps.getKey());
        System.out.println("data rows: " + maps.getValue());
        // The class-based read returns a single header map rather than a list, as
        // ReadExcelUtilsTest also asserts.
        Pair<Map<Integer, String>, List<Employee>> objects = ReadExcelUtils.analysisExcel(file, Employee.class, 0, 4);
        System.out.println("header: " + objects.getKey());
        System.out.println("objects: " + objects.getValue());
    }
}
