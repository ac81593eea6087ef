package com.ralbetec.babybus.android.main;

/**
 * Posted once the start-up has finished (config loaded or given up); the splash screen then opens
 * MainActivity.
 */
public class SplashFinishEvent {
}
