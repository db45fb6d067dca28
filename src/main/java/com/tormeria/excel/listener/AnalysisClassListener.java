/*
 * Reads rows from EasyExcel into dataList and the non-blank header cells into headMap, keyed by
 * column index. It also checks the header width once the last header row has been read. headMap
 * gathers cells from every header row, so a later row overwrites an earlier one at the same
 * column. Callers read dataList and headMap after doRead returns.
 */
package com.tormeria.excel.listener;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.exception.ExcelAnalysisException;
import com.alibaba.excel.read.metadata.holder.ReadRowHolder;
import com.alibaba.excel.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @Description 解析监听器，
 **/
@Data
@NoArgsConstructor
public class AnalysisClassListener<T> extends AnalysisEventListener<T> {
    private static final Logger log = LogManager.getLogger(AnalysisClassListener.class);

    //表头
    private Map<Integer, String> headMap = new HashMap<>();
    /**
     * 每一行读取的数据--返回给调用者
     */
    private List<T> dataList = new ArrayList<>();
    //导入的实体类
    private Class<T> dtoCla;
    //确认表头的行数
    private int headRowNumber;

    public AnalysisClassListener(Class<T> dtoCla) {
        this.dtoCla = dtoCla;
    }

    public AnalysisClassListener(Class<T> dtoCla, int headRowNumber) {
        this.dtoCla = dtoCla;
        this.headRowNumber = headRowNumber;
    }

    /**
     * Row indexes are zero-based, so with headRowNumber 2 the check runs on rowIndex 1. If
     * headRowNumber is 0, as left by the one-argument or no-argument constructor, rowIndex+1 never
     * matches and the check never runs. A mismatch throws ExcelAnalysisException, which stops the
     * read.
     */
    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        for (Map.Entry<Integer, String> headEntry : headMap.entrySet()) {
            if (!StringUtils.isEmpty(headEntry.getValue())){
                this.headMap.put(headEntry.getKey(),headEntry.getValue());
            }
        }
        // 在最后一行表头读完后校验表头字段数
        ReadRowHolder readRowHolder = context.readRowHolder();
        Integer rowIndex = readRowHolder.getRowIndex();
        if (rowIndex+1==headRowNumber){
            List<Field> excelFields = this.getExcelFields();
            // Example: three non-blank header columns against four ExcelProperty fields gives 3 !=
            // 4 and throws.
            if (this.headMap.size()!=excelFields.size()){
                throw new ExcelAnalysisException("表头检测错误：表头字段数目不正确");
            }
        }
    }

    @Override
    public void invoke(T model, AnalysisContext context) {
        dataList.add(model);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        log.info("读取完毕！");
    }

    /**
     * Only fields declared on dtoCla itself are counted; fields inherited from a superclass are
     * not included.
     */
    private List<Field> getExcelFields() {
        List<Field> newFields = new ArrayList<>();
        Field[] fields = dtoCla.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(ExcelProperty.class)) {
                newFields.add(field);
            }
        }
        return newFields;
    }


}
