/*
 * Gives header and content cells a shared base style: 11-point SansSerif, centred horizontally and
 * vertically. Header cells also get bold text and a 25% grey fill colour. The writer asks for
 * styles through the two overrides, and each call builds a fresh WriteCellStyle from centredStyle,
 * so changing the header style never alters the content style.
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
 * @Description 数据表样式
 **/
public class DataCellStyle extends AbstractVerticalCellStyleStrategy {
    @Override
    protected WriteCellStyle headCellStyle(Head head) {
        // Header cells get bold 11-point SansSerif, centred both ways, with a 25% grey fill colour.
        WriteCellStyle headStyle = centredStyle();
        headStyle.getWriteFont().setBold(true);
        headStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        return headStyle;
    }

    @Override
    protected WriteCellStyle contentCellStyle(Head head) {
        // Data cells get 11-point SansSerif, centred both ways.
        return centredStyle();
    }

    /**
     * Returns a new style and font on each call, so callers can change the result freely.
     */
    private WriteCellStyle centredStyle() {
        WriteCellStyle cellStyle = new WriteCellStyle();
        WriteFont font = new WriteFont();
        font.setFontName("SansSerif");
        font.setFontHeightInPoints((short) 11);
        cellStyle.setWriteFont(font);
        //设置显示样式
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
        return cellStyle;
    }
}
