package com.tormeria.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * @Description 标题、备注行合并策略：每行合并到数据表的宽度
 **/
public class RemarkCellMergeStrategy extends AbstractMergeStrategy {
    private int columnCount;

    public RemarkCellMergeStrategy(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Merges each title or remark row from column 0 to columnCount-1. A single column is left
     * alone, since POI refuses a merged region of one cell.
     */
    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex) {
        if (columnCount > 1 && cell.getColumnIndex() == 0) {
            int rowIndex = cell.getRowIndex();
            sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, columnCount - 1));
        }
    }
}
