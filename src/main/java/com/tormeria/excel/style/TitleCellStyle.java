/*
 * Styles the title row of an export. The content cell gets bold black 20-point SansSerif text,
 * centred both ways on a 25% grey fill. WriteExcelUtils registers it on the single-row title table
 * next to RemarkCellMergeStrategy.
 */
package com.tormeria.excel.style;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.AbstractVerticalCellStyleStrategy;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * @Description 标题行样式
 **/
public class TitleCellStyle extends AbstractVerticalCellStyleStrategy {
    /**
     * Returning null leaves header cells unstyled. The title table is written with needHead false.
     */
    @Override
    protected WriteCellStyle headCellStyle(Head head) {
        return null;
    }

    @Override
    protected WriteCellStyle contentCellStyle(Head head) {
        WriteCellStyle contentStyle = new WriteCellStyle();
        WriteFont font = new WriteFont();
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setFontName("SansSerif");
        font.setBold(true);
        font.setFontHeightInPoints((short) 20);
        contentStyle.setWriteFont(font);
        //设置显示样式
        contentStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        contentStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        contentStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        return contentStyle;
    }
}
