/*
 * Merges cells vertically while EasyExcel writes a table. AbstractMergeStrategy calls merge for
 * each cell. The map is keyed by the cell's absolute sheet row index, and each entry names its
 * columns and a start and end row.
 */
package com.tormeria.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;
import com.tormeria.excel.dto.MergeRowDTO;

import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * @Description 合并单元格通用策略
 **/
public class CommonMergeStrategy extends AbstractMergeStrategy {
    private Map<Integer, MergeRowDTO> rowMergeMap;

    public CommonMergeStrategy(Map<Integer, MergeRowDTO> map) {
        this.rowMergeMap = map;
    }

    /**
     * Example: with entry 3 → rows 3–5 and columns {0, 2}, the cell at row 3, column 0 merges
     * A4:A6, and column 1 is left alone. addMergedRegionUnsafe skips POI's overlap checks, so
     * overlapping ranges in the map are not rejected here.
     */
    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex) {
        int rowIndex = cell.getRowIndex();
        int columnIndex = cell.getColumnIndex();
        if (rowMergeMap != null && rowMergeMap.containsKey(rowIndex)) {
            MergeRowDTO mergeRowDTO = rowMergeMap.get(rowIndex);
            Set<Integer> columnIndexSet = mergeRowDTO.getColumnIndexSet();
            if (columnIndexSet.contains(columnIndex)) {
                CellRangeAddress cellRangeAddress = new CellRangeAddress(
                        mergeRowDTO.getStartRow(),
                        mergeRowDTO.getEndRow(),
                        columnIndex,
                        columnIndex);
                sheet.addMergedRegionUnsafe(cellRangeAddress);
            }
        }
    }
}
