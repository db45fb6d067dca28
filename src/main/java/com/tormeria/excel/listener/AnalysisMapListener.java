/*
 * Collects an Excel read into two lists keyed by column index, with no bound class. Each row the
 * reader reports as a header is appended to headList, and each data row is appended to dataList,
 * both in sheet order. A log line marks the end of the read. Lombok @Data exposes both lists, so a
 * caller can take them once the read has finished.
 */
package com.tormeria.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @Description 无实体类解析监听器，表头与数据均按列索引保存
 **/
@Data
@NoArgsConstructor
public class AnalysisMapListener extends AnalysisEventListener<Map<Integer, String>> {
    private static final Logger log = LogManager.getLogger(AnalysisMapListener.class);

    //表头行，按表中顺序
    private List<Map<Integer, String>> headList = new ArrayList<>();
    //数据行
    private List<Map<Integer, String>> dataList = new ArrayList<>();

    /**
     * Runs once for each row the reader counts as a head row. The read's head row count decides
     * how many maps land here.
     */
    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        headList.add(headMap);
    }

    @Override
    public void invoke(Map<Integer, String> data, AnalysisContext context) {
        dataList.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        log.info("读取完毕！");
    }
}
