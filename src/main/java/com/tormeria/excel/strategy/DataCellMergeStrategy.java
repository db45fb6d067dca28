/*
 * Merges vertically adjacent cells that hold equal values in chosen columns while a sheet is being
 * written. The writer calls merge once per cell, and each call only compares that cell with the
 * one directly above it, growing the merged region that ends there. Rows at or above mergeRowIndex
 * are never merged. Because a region grows one row at a time, cells must arrive top to bottom for
 * a run of equal values to become one region.
 */
package com.tormeria.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * @Description 数据列相同值合并策略
 **/
public class DataCellMergeStrategy extends AbstractMergeStrategy {
    //合并的行索引：大于此行的单元格才参与合并
    private int mergeRowIndex;
    //合并的列索引
    private int[] mergeColumnIndex;

    /**
     * The column array is kept as given, not copied. An empty array makes isMergeColumn always
     * false, so nothing merges.
     */
    public DataCellMergeStrategy(int mergeRowIndex, int[] mergeColumnIndex) {
        this.mergeRowIndex = mergeRowIndex;
        this.mergeColumnIndex = mergeColumnIndex;
    }

    /**
     * A cell in a listed column below mergeRowIndex that holds the same value as the cell above is
     * merged with it: the region ending on the row above is extended, or a new one is added.
     */
    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex) {
        int rowIndex = cell.getRowIndex();
        int columnIndex = cell.getColumnIndex();
        // Row mergeRowIndex itself can't join the row above it. With mergeRowIndex 1, row 1 never
        // merges into row 0, but row 2 can join row 1.
        if (rowIndex <= mergeRowIndex || !isMergeColumn(columnIndex)) {
            return;
        }
        Row rowAbove = sheet.getRow(rowIndex - 1);
        // A missing row or cell above counts as no match.
        Cell cellAbove = rowAbove == null ? null : rowAbove.getCell(columnIndex);
        if (cellAbove == null || !sameValue(cell, cellAbove)) {
            return;
        }
        // Default is a new two-row region. It is replaced when a region in this column already
        // ends on the row above.
        int firstRow = rowIndex - 1;
        List<CellRangeAddress> mergedRegions = sheet.getMergedRegions();
        for (int i = 0; i < mergedRegions.size(); i++) {
            CellRangeAddress region = mergedRegions.get(i);
            // Worked example: A in rows 1, 2 and 3 of column 0. At row 2 the region 1-2 is added.
            // At row 3 that region is found, removed and re-added as 1-3 (A2:A4), so regions never
            // overlap.
            if (region.getLastRow() == rowIndex - 1 && region.getFirstColumn() == columnIndex
                    && region.getLastColumn() == columnIndex) {
                firstRow = region.getFirstRow();
                sheet.removeMergedRegion(i);
                // Stops at the first match, since removing a region shifts the indices of the
                // later ones.
                break;
            }
        }
        sheet.addMergedRegion(new CellRangeAddress(firstRow, rowIndex, columnIndex, columnIndex));
    }

    private boolean isMergeColumn(int columnIndex) {
        for (int index : mergeColumnIndex) {
            if (index == columnIndex) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameValue(Cell cell, Cell cellAbove) {
        // Cells of different types never match, so the number 1 and the text "1" stay apart.
        // Blank, boolean and formula cells always return false and never merge.
        if (cell.getCellTypeEnum() != cellAbove.getCellTypeEnum()) {
            return false;
        }
        switch (cell.getCellTypeEnum()) {
            case STRING:
                return cell.getStringCellValue().equals(cellAbove.getStringCellValue());
            case NUMERIC:
                return cell.getNumericCellValue() == cellAbove.getNumericCellValue();
            default:
                return false;
        }
    }
}
