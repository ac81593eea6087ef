package com.ralbetec.babybus.account.util;

import com.ralbetec.babybus.core.CoreApp;

/**
 * The account module's strings, read without an activity at hand.
 */
public class AccountStrings {

    public static String getString(int resId) {
        return CoreApp.getContext().getString(resId);
    }
}
