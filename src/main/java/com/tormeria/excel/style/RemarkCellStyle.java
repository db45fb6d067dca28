/*
 * Styles the remark rows of an export. Content cells get red 11-point SansSerif text, left-aligned
 * and vertically centred, over a 25% grey fill. WriteExcelUtils registers it on the remark table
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
 * @Description 详情行样式
 **/
public class RemarkCellStyle extends AbstractVerticalCellStyleStrategy {
    /**
     * Returning null leaves header cells unstyled. The tables this style is used on are written
     * with needHead false.
     */
    @Override
    protected WriteCellStyle headCellStyle(Head head) {
        return null;
    }

    @Override
    protected WriteCellStyle contentCellStyle(Head head) {
        WriteCellStyle contentStyle = new WriteCellStyle();
        WriteFont font = new WriteFont();
        font.setColor(IndexedColors.RED.getIndex());
        font.setFontName("SansSerif");
        font.setFontHeightInPoints((short) 11);
        contentStyle.setWriteFont(font);
        //设置显示样式
        contentStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        contentStyle.setHorizontalAlignment(HorizontalAlignment.LEFT);
        contentStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        return contentStyle;
    }
}
