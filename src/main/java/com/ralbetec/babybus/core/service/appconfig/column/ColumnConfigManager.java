/*
 * Overview: answers whether the loaded config has at least one column, using AppConfigService's
 * singleton. It holds no state of its own.
 */
package com.ralbetec.babybus.core.service.appconfig.column;

import com.ralbetec.babybus.core.service.appconfig.AppConfigService;

/**
 * Answers whether the loaded app config carries column settings.
 */
public class ColumnConfigManager {
    private static final ColumnConfigManager instance = new ColumnConfigManager();

    public static ColumnConfigManager getInstance() {
        return instance;
    }

    public boolean hasColumnConfig() {
        // A missing config, a null list and an empty list all give false.
        return AppConfigService.getInstance().getConfig() != null
                && AppConfigService.getInstance().getConfig().getColumnConfig() != null
                && !AppConfigService.getInstance().getConfig().getColumnConfig().isEmpty();
    }
}
