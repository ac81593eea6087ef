package com.ralbetec.babybus.android.videocore.player;

import com.ralbetec.babybus.android.videocore.interfaces.PlayCallback;

/**
 * The system player's binding; it carries no settings.
 */
public class PlayerConfig implements PlayCallback {
}
