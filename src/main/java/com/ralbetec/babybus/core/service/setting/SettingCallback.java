package com.ralbetec.babybus.core.service.setting;

/**
 * Told the settings mode (0 default, other values the alternate preset) once it is registered.
 */
public interface SettingCallback {
    void onModeChanged(int mode);
}
