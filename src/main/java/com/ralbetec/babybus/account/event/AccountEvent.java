package com.ralbetec.babybus.account.event;

/**
 * Posted when the user logs in or out or the saved user changes.
 */
public class AccountEvent {

    public boolean changed;

    public AccountEvent(boolean changed) {
        this.changed = changed;
    }
}
