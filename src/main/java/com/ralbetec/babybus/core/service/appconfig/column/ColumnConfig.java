package com.ralbetec.babybus.core.service.appconfig.column;

/**
 * The column that the home pages hand to the search page (0 until a column is chosen).
 */
public class ColumnConfig {
    private static final ColumnConfig instance = new ColumnConfig();
    private int columnId;

    public static ColumnConfig getInstance() {
        return instance;
    }

    public int getColumnId() {
        return columnId;
    }
}
