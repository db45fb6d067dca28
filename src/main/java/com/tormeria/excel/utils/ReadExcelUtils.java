/*
 * Reads one sheet of an uploaded multipart file with EasyExcel, either into instances of a given
 * class or into column-index maps. Each method runs doRead to completion and then pulls the
 * headers and rows from its listener. It returns them as a javafx Pair, with headers as the key
 * and data as the value. An IOException from opening the stream is rethrown unchecked.
 */
package com.tormeria.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.EasyExcelFactory;
import com.tormeria.excel.listener.AnalysisClassListener;
import com.tormeria.excel.listener.AnalysisMapListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.springframework.web.multipart.MultipartFile;

/**
 * @Description EasyExcel解析excel工具类
 **/
public class ReadExcelUtils {

    /**
     * 通过导入的实体类解析
     *
     * @param file        文件
     * @param cla         导入的实体类
     * @param sheetNo     表单页号 从0开始
     * @param headerCount 表头行数
     * @param <T>         导入实体
     * @return 得到表头及数据
     */
    public static <T> Pair<Map<Integer, String>, List<T>> analysisExcel(MultipartFile file,
                                                                        Class<T> cla, int sheetNo, int headerCount) {
        try {
            InputStream inputStream = file.getInputStream();
            // headerCount goes to the listener as well as to headRowNumber. That way the
            // listener's header-width check fires on the same row EasyExcel treats as the last
            // header row. A width mismatch surfaces as ExcelAnalysisException rather than
            // IOException.
            AnalysisClassListener<T> analysisListener = new AnalysisClassListener<>(cla, headerCount);
            EasyExcel.read(inputStream, cla, analysisListener).sheet(sheetNo).headRowNumber(headerCount).doRead();
            List<T> list = analysisListener.getDataList();
            // The header map merges all header rows into one column-index map. Only non-blank
            // cells are kept.
            Map<Integer, String> headMap = analysisListener.getHeadMap();
            return new Pair<>(headMap, list);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 通过表头数进行观察
     *
     * @param file        文件
     * @param sheetNo     表单页号 从0开始
     * @param headerCount 表头行数
     * @return 表头 ，内容
     */
    public static Pair<List<Map<Integer, String>>,List<Map<Integer, String>>> analysisExcel(MultipartFile file, int sheetNo, int headerCount) {
        try {
            // No model class is given, so EasyExcel hands each row to the listener as a
            // column-index map. Headers come back as a list of maps rather than one merged map.
            AnalysisMapListener analysisMapListener = new AnalysisMapListener();
            InputStream inputStream = file.getInputStream();
            EasyExcelFactory.read(inputStream).registerReadListener(analysisMapListener)
                    .headRowNumber(headerCount).sheet(sheetNo).doRead();
            List<Map<Integer, String>> headList = analysisMapListener.getHeadList();
            List<Map<Integer, String>> dataList = analysisMapListener.getDataList();
            return new Pair<>(headList,dataList);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
