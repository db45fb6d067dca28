/*
 * Tests the export paths by writing through WriteExcelUtils and reopening the result with POI.
 * Each test compares the first sheet's rows as displayed text and its merged ranges in A1 notation
 * against the expected layout. The cases cover the download headers, class export with title,
 * remarks and a row merge, a one-column sheet, and the list builder with its empty-list refusal.
 * They also cover string-head export with and without equal-value column merging.
 */
package com.tormeria.excel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.excel.annotation.ExcelProperty;
import com.tormeria.excel.dto.ExportClassDTO;
import com.tormeria.excel.dto.ExportStringDTO;
import com.tormeria.excel.dto.MergeRowDTO;
import com.tormeria.excel.example.Employee;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class WriteExcelUtilsTest {

    /**
     * Checked with startsWith, so a parameter after the media type still passes.
     */
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private static final List<Employee> ROWS = Arrays.asList(new Employee("张三", "研发"),
            new Employee("李四", "研发"), new Employee("王五", "市场"));

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class OneColumn {
        @ExcelProperty("名称")
        private String name;
    }

    @Test
    void setHeaderNamesTheDownload() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        WriteExcelUtils.setHeader(response, "员工");
        assertTrue(response.getContentType().startsWith(XLSX), response.getContentType());
        // The expected value is 员工 percent-encoded as UTF-8 in the filename* form, with .xlsx
        // appended.
        assertEquals("attachment;filename*=utf-8''%E5%91%98%E5%B7%A5.xlsx", response.getHeader("Content-disposition"));
        assertEquals("Content-Disposition", response.getHeader("Access-Control-Expose-Headers"));
    }

    @Test
    void exportClassWritesTitleRemarksHeaderRowsAndMerges() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Zero-based layout: title row 0, remarks rows 1-2, header row 3, data from row 4. Rows
        // 4-5 are the two 研发 cells in column 1, hence B5:B6.
        MergeRowDTO sameDept = new MergeRowDTO().setStartRow(4).setEndRow(5).setColumnIndexSet(Collections.singleton(1));
        WriteExcelUtils.exportExcel(new ExportClassDTO<Employee>().setHttpServletResponse(response)
                .setFileName("员工").setTitle("T").setRemarkList(Arrays.asList("r1", "r2"))
                .setDataList(ROWS).setDataClass(Employee.class).setRowMergeMap(Collections.singletonMap(4, sameDept)));

        assertTrue(response.getContentType().startsWith(XLSX), response.getContentType());
        assertEquals("attachment;filename*=utf-8''%E5%91%98%E5%B7%A5.xlsx", response.getHeader("Content-disposition"));
        Sheet sheet = sheet(response.getContentAsByteArray());
        assertEquals(Arrays.asList(Arrays.asList("T"), Arrays.asList("r1"), Arrays.asList("r2"), Arrays.asList("姓名", "部门"),
                Arrays.asList("张三", "研发"), Arrays.asList("李四", "研发"), Arrays.asList("王五", "市场")), rows(sheet));
        // Each title and remark row spans A:B, the width of the two data columns.
        assertEquals(Arrays.asList("A1:B1", "A2:B2", "A3:B3", "B5:B6"), merged(sheet));
        Cell header = sheet.getRow(3).getCell(0);
        assertTrue(sheet.getWorkbook().getFontAt(header.getCellStyle().getFontIndex()).getBold());
    }

    @Test
    void exportClassToBytesWithOneColumnMergesNothing() throws Exception {
        byte[] bytes = WriteExcelUtils.getExcelOutputStream(new ExportClassDTO<OneColumn>().setTitle("T")
                .setDataList(Collections.singletonList(new OneColumn("a"))).setDataClass(OneColumn.class)).toByteArray();
        Sheet sheet = sheet(bytes);
        assertEquals(Arrays.asList(Arrays.asList("T"), Arrays.asList("名称"), Arrays.asList("a")), rows(sheet));
        // A one-column sheet must yield no merged region at all, not even for the title.
        assertEquals(Collections.emptyList(), merged(sheet));
    }

    @Test
    void builderDataToExcelWritesTheListAndRefusesAnEmptyOne() throws Exception {
        // No title or remarks here, so the header is row 0. The last argument becomes the sheet
        // name.
        Sheet sheet = sheet(WriteExcelUtils.builderDataToExcel(ROWS, Employee.class, "员工", "名单").toByteArray());
        assertEquals("名单", sheet.getSheetName());
        assertEquals(Arrays.asList(Arrays.asList("姓名", "部门"), Arrays.asList("张三", "研发"),
                Arrays.asList("李四", "研发"), Arrays.asList("王五", "市场")), rows(sheet));

        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> WriteExcelUtils.builderDataToExcel(new ArrayList<Employee>(), Employee.class, "员工", "名单"));
        assertEquals("数据转excel参数信息有误", refused.getMessage());
    }

    @Test
    void exportStringWritesTitleAndRemarkOverTheHeads() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExportStringDTO dto = new ExportStringDTO().setHttpServletResponse(response).setFileName("成绩").setTitle("T")
                .setRemarkList(Collections.singletonList("r1")).setHeads(heads())
                .setDataList(Arrays.asList(Arrays.<Object>asList("A", "x", 1), Arrays.<Object>asList("B", "y", 2.5)));
        WriteExcelUtils.exportExcel(dto);
        // The same DTO is written twice, to the response and to a byte array. The loop checks that
        // both workbooks match.
        byte[] bytes = WriteExcelUtils.getExcelOutputStream(dto).toByteArray();

        for (byte[] workbook : Arrays.asList(response.getContentAsByteArray(), bytes)) {
            Sheet sheet = sheet(workbook);
            assertEquals(Arrays.asList(Arrays.asList("T"), Arrays.asList("r1"), Arrays.asList("Dept", "Name", "Score"),
                    Arrays.asList("A", "x", "1"), Arrays.asList("B", "y", "2.5")), rows(sheet));
            // Numbers stay numeric: the cell holds the double 2.5, not text.
            assertEquals(2.5, sheet.getRow(4).getCell(2).getNumericCellValue());
            assertEquals(Arrays.asList("A1:C1", "A2:C2"), merged(sheet));
        }
    }

    @Test
    void exportStringMergesEqualValuesDownListedColumnsBelowMergeRowIndex() throws Exception {
        ExportStringDTO dto = new ExportStringDTO().setHeads(heads()).setMergeColumnIndex(new int[]{0, 2})
                .setDataList(Arrays.asList(Arrays.<Object>asList("A", "x", 1), Arrays.<Object>asList("A", "y", 1),
                        Arrays.<Object>asList("A", "z", 2), Arrays.<Object>asList("B", "w", 2)));

        // Trace with mergeRowIndex 1: column 0 holds A,A,A,B in rows 1-4, giving A2:A4, and column
        // 2 holds 1,1,2,2, giving C2:C3 and C4:C5. Row 3 still reads A, so merging leaves the cell
        // values in place.
        Sheet sheet = sheet(WriteExcelUtils.getExcelOutputStream(dto.setMergeRowIndex(1)).toByteArray());
        assertEquals(Arrays.asList("A2:A4", "C2:C3", "C4:C5"), merged(sheet));
        assertEquals(Arrays.asList("A", "x", "1"), rows(sheet).get(1));
        assertEquals(Arrays.asList("A", "z", "2"), rows(sheet).get(3));

        // With mergeRowIndex 2, row 2 can't join row 1. Column 0 merges only rows 2-3, and C2:C3
        // disappears.
        sheet = sheet(WriteExcelUtils.getExcelOutputStream(dto.setMergeRowIndex(2)).toByteArray());
        assertEquals(Arrays.asList("A3:A4", "C4:C5"), merged(sheet));
    }

    private static List<List<String>> heads() {
        return Arrays.asList(Collections.singletonList("Dept"), Collections.singletonList("Name"),
                Collections.singletonList("Score"));
    }

    private static Sheet sheet(byte[] bytes) throws Exception {
        return new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
    }

    private static List<List<String>> rows(Sheet sheet) {
        // DataFormatter shows each cell as displayed, and the row iterator skips undefined cells,
        // so a merged title row reads as one value.
        DataFormatter formatter = new DataFormatter();
        List<List<String>> rows = new ArrayList<>();
        for (Row row : sheet) {
            List<String> values = new ArrayList<>();
            row.forEach(cell -> values.add(formatter.formatCellValue(cell)));
            rows.add(values);
        }
        return rows;
    }

    private static List<String> merged(Sheet sheet) {
        List<String> regions = new ArrayList<>();
        sheet.getMergedRegions().forEach(region -> regions.add(region.formatAsString()));
        // Sorted so the assertions don't depend on the order in which regions were added or
        // removed.
        Collections.sort(regions);
        return regions;
    }
}
