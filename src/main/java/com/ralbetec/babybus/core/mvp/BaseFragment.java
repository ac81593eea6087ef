package com.ralbetec.babybus.core.mvp;

/**
 * Holds the tag under which a screen adds its fragment.
 */
public class BaseFragment {

    public static String TAG = "BaseFragment";
}
