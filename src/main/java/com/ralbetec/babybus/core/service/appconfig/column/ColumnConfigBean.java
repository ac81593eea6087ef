package com.ralbetec.babybus.core.service.appconfig.column;

/**
 * A served column's tab icons (normal and selected).
 */
public class ColumnConfigBean {
    private String ColumIcon;
    private String ColumSelectIcon;

    public String getColumIcon() { return ColumIcon; }
    public String getColumSelectIcon() { return ColumSelectIcon; }
}
