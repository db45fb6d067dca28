/*
 * Builds an xlsx with EasyExcel and sends it to an HTTP response or into an in-memory byte stream.
 * Each write path stacks up to three tables on one sheet that has no sheet-level head: an optional
 * title row, optional remark rows, then the data table with its own header. tableNo grows only for
 * tables actually written, so the data table is number 0, 1 or 2. Headers must be set on the
 * response before its stream is written, and errors are wrapped in RuntimeException.
 */
package com.tormeria.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.util.StringUtils;
import com.alibaba.excel.write.builder.ExcelWriterTableBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.WriteTable;
import com.alibaba.excel.write.style.column.LongestMatchColumnWidthStyleStrategy;
import com.tormeria.excel.dto.ExcelRemarkDTO;
import com.tormeria.excel.dto.ExportClassDTO;
import com.tormeria.excel.dto.ExportStringDTO;
import com.tormeria.excel.strategy.CommonMergeStrategy;
import com.tormeria.excel.strategy.DataCellMergeStrategy;
import com.tormeria.excel.strategy.RemarkCellMergeStrategy;
import com.tormeria.excel.style.DataCellStyle;
import com.tormeria.excel.style.RemarkCellStyle;
import com.tormeria.excel.style.TitleCellStyle;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;

/**
 * @Description 使用EasyExcel导出工具类
 **/
public class WriteExcelUtils {

    /**
     * 设置返回头
     */
    public static void setHeader(HttpServletResponse httpServletResponse, String excelName) {
        try {
            httpServletResponse.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            httpServletResponse.setCharacterEncoding("utf-8");
            // URLEncoder is form encoding: a space becomes +, which filename* reads as a plus sign.
            excelName = URLEncoder.encode(excelName, "UTF-8").replace("+", "%20");
            // The filename* form carries the name as percent-encoded UTF-8. For example, "sales
            // report" is sent as sales%20report.xlsx.
            httpServletResponse.setHeader("Content-disposition", "attachment;filename*=utf-8''" + excelName + ".xlsx");
            // Without this header, browser scripts on another origin cannot read
            // Content-Disposition, so they cannot see the file name.
            httpServletResponse.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 输出一个sheet
     * 对象数据导出
     */
    public static <T> void exportExcel(ExportClassDTO<T> exportClassDTO) {
        try {
            HttpServletResponse httpServletResponse = exportClassDTO.getHttpServletResponse();
            // An empty or null name becomes "", so the download is named just ".xlsx".
            String fileName = StringUtils.isEmpty(exportClassDTO.getFileName()) ? "" : exportClassDTO.getFileName();
            setHeader(httpServletResponse, fileName);
            write(exportClassDTO, httpServletResponse.getOutputStream());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 构建excel文件流
     */
    public static <T> ByteArrayOutputStream builderDataToExcel(List<T> data, Class<T> clazz, String fileName, String sheetName) {
        // All four arguments must be present, or the method throws. No title, remarks or merge map
        // is set, so only the header and data table are written.
        if (!CollectionUtils.isEmpty(data) && !Objects.isNull(clazz) && !StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(sheetName)) {
            ExportClassDTO<T> exportClassDTO = new ExportClassDTO<T>().setFileName(fileName).setSheetName(sheetName).setDataList(data).setDataClass(clazz);
            return getExcelOutputStream(exportClassDTO);
        } else {
            throw new RuntimeException("数据转excel参数信息有误");
        }
    }

    /**
     * 导出对象到excel--返回输出流
     */
    public static <T> ByteArrayOutputStream getExcelOutputStream(ExportClassDTO<T> exportClassDTO) {
        try {
            // The whole workbook is kept in memory. It is returned only after write has called
            // finish, so the bytes are complete.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            write(exportClassDTO, outputStream);
            return outputStream;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 导出的真实方法
     *
     * @param exportClassDTO 导出数据实体
     * @param outputStream   输出到
     * @param <T>            对象导出
     */
    private static <T> void write(ExportClassDTO<T> exportClassDTO, OutputStream outputStream) {
        // Empty values fall back to defaults: a missing sheet name takes the file name, and null
        // or empty data gives an empty list, so only the data header row is written.
        String fileName = StringUtils.isEmpty(exportClassDTO.getFileName()) ? "" : exportClassDTO.getFileName();
        String sheetName = StringUtils.isEmpty(exportClassDTO.getSheetName()) ? fileName : exportClassDTO.getSheetName();
        List<T> list = CollectionUtils.isEmpty(exportClassDTO.getDataList()) ? new ArrayList<>() : exportClassDTO.getDataList();
        Class<T> dataClass = exportClassDTO.getDataClass();
        String title = exportClassDTO.getTitle();
        List<String> remarks = exportClassDTO.getRemarkList();
        // The number of ExcelProperty fields declared on dataClass, handed to the title and remark
        // merge strategies. dataClass must not be null.
        int columnCount = getColumnSize(dataClass);
        ExcelWriter excelWriter = EasyExcel.write(outputStream).build();
        // needHead is false at sheet level so that each table decides its own head. Only the data
        // table writes one.
        WriteSheet writeSheet = EasyExcel.writerSheet(sheetName).needHead(Boolean.FALSE).build();
        int tableNo = 0;
        // The title is written as a one-row table. RemarkCellMergeStrategy is given columnCount so
        // it can size the title row to the data width.
        if (!StringUtils.isEmpty(title)) {
            List<ExcelRemarkDTO> titleList = new ArrayList<>();
            titleList.add(new ExcelRemarkDTO(title));
            WriteTable titleTable = EasyExcel.writerTable(tableNo).head(ExcelRemarkDTO.class).needHead(Boolean.FALSE)
                    .registerWriteHandler(new TitleCellStyle()).registerWriteHandler(new RemarkCellMergeStrategy(columnCount))
                    .build();
            excelWriter.write(titleList, writeSheet, titleTable);
            // Giving each table its own number keeps them separate. For example, when both a title
            // and remarks exist, the data table becomes table 2.
            tableNo++;
        }
        // Each remark string becomes its own row, in list order.
        if (CollectionUtils.isNotEmpty(remarks)) {
            List<ExcelRemarkDTO> remarkList = new ArrayList<>();
            remarks.forEach(remark -> {
                remarkList.add(new ExcelRemarkDTO(remark));
            });
            WriteTable remarkTable = EasyExcel.writerTable(tableNo).head(ExcelRemarkDTO.class).needHead(Boolean.FALSE)
                    .registerWriteHandler(new RemarkCellMergeStrategy(columnCount)).registerWriteHandler(new RemarkCellStyle())
                    .build();
            excelWriter.write(remarkList, writeSheet, remarkTable);
            tableNo++;
        }
        // The header comes from dataClass's annotations. LongestMatchColumnWidthStyleStrategy
        // sizes each column to its longest cell.
        ExcelWriterTableBuilder excelWriterTableBuilder = EasyExcel.writerTable(tableNo).head(dataClass).needHead(Boolean.TRUE)
                .registerWriteHandler(new DataCellStyle()).registerWriteHandler(new LongestMatchColumnWidthStyleStrategy());
        // The row-merge strategy is registered only when a merge map is given. Without one, no
        // data cells are merged.
        if (exportClassDTO.getRowMergeMap() != null) {
            excelWriterTableBuilder.registerWriteHandler(new CommonMergeStrategy(exportClassDTO.getRowMergeMap()));
        }
        excelWriter.write(list, writeSheet, excelWriterTableBuilder.build());
        // finish writes the workbook out to outputStream. Until it runs, the stream does not hold
        // a complete file.
        excelWriter.finish();
    }

    /**
     * 导出一个sheet
     * list导出
     */
    public static void exportExcel(ExportStringDTO exportStringDTO) {
        try {
            HttpServletResponse httpServletResponse = exportStringDTO.getHttpServletResponse();
            String fileName = StringUtils.isEmpty(exportStringDTO.getFileName()) ? "" : exportStringDTO.getFileName();
            setHeader(httpServletResponse, fileName);
            write(exportStringDTO, httpServletResponse.getOutputStream());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ByteArrayOutputStream getExcelOutputStream(ExportStringDTO exportStringDTO) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            write(exportStringDTO, outputStream);
            return outputStream;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 使用List形式填数据
     */
    private static void write(ExportStringDTO exportStringDTO, OutputStream outputStream) {
        // Same table layout as the class-based write, but the data header comes from the heads
        // list. Each inner list describes one column's header, so heads.size() is the column
        // count, and heads must not be null.
        String fileName = StringUtils.isEmpty(exportStringDTO.getFileName()) ? "" : exportStringDTO.getFileName();
        String sheetName = StringUtils.isEmpty(exportStringDTO.getSheetName()) ? fileName : exportStringDTO.getSheetName();
        List<List<Object>> list = exportStringDTO.getDataList();
        List<List<String>> heads = exportStringDTO.getHeads();
        String title = exportStringDTO.getTitle();
        List<String> remarks = exportStringDTO.getRemarkList();
        // mergeRowIndex and mergeColumnIndex are passed straight to DataCellMergeStrategy, which
        // is registered only when both are non-null.
        Integer mergeRowIndex = exportStringDTO.getMergeRowIndex();
        int[] mergeColumnIndex = exportStringDTO.getMergeColumnIndex();
        int columnCount = heads.size();
        ExcelWriter excelWriter = EasyExcel.write(outputStream).build();
        WriteSheet writeSheet = EasyExcel.writerSheet(sheetName).needHead(Boolean.FALSE).build();
        int tableNo = 0;
        if (!StringUtils.isEmpty(title)) {
            List<ExcelRemarkDTO> titleList = new ArrayList<>();
            titleList.add(new ExcelRemarkDTO(title));
            WriteTable titleTable = EasyExcel.writerTable(tableNo).head(ExcelRemarkDTO.class).needHead(Boolean.FALSE)
                    .registerWriteHandler(new TitleCellStyle()).registerWriteHandler(new RemarkCellMergeStrategy(columnCount))
                    .build();
            excelWriter.write(titleList, writeSheet, titleTable);
            tableNo++;
        }
        if (!StringUtils.isEmpty(remarks)) {
            List<ExcelRemarkDTO> remarkList = new ArrayList<>();
            remarks.forEach(remark -> {
                remarkList.add(new ExcelRemarkDTO(remark));
            });
            WriteTable remarkTable = EasyExcel.writerTable(tableNo).head(ExcelRemarkDTO.class).needHead(Boolean.FALSE)
                    .registerWriteHandler(new RemarkCellMergeStrategy(columnCount)).registerWriteHandler(new RemarkCellStyle())
                    .build();
            excelWriter.write(remarkList, writeSheet, remarkTable);
            tableNo++;
        }
        // Header cells are taken from heads. Rows from list are written in order, one inner list
        // per row.
        ExcelWriterTableBuilder excelWriterTableBuilder = EasyExcel.writerTable(tableNo).head(heads).needHead(Boolean.TRUE)
                .registerWriteHandler(new DataCellStyle()).registerWriteHandler(new LongestMatchColumnWidthStyleStrategy());
        if (mergeRowIndex != null && mergeColumnIndex != null) {
            excelWriterTableBuilder.registerWriteHandler(new DataCellMergeStrategy(mergeRowIndex, mergeColumnIndex));
        }
        excelWriter.write(list, writeSheet, excelWriterTableBuilder.build());
        excelWriter.finish();
    }

    /**
     * 获取带ExcelProperty注解的字段数
     */
    private static <T> Integer getColumnSize(Class<T> tClass) {
        Field[] fields = tClass.getDeclaredFields();
        List<Field> fieldList = new ArrayList<>();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(ExcelProperty.class)) {
                fieldList.add(field);
            }
        }
        return fieldList.size();
    }
}
