// Stand-in for the Youku cloud SDK (not served): a player error's description.
package com.youku.cloud.module;

public class PlayerErrorInfo {
    private final String desc;

    public PlayerErrorInfo(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
