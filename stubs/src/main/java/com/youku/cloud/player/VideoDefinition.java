// Stand-in for the Youku cloud SDK (not served): the definitions a video can be played or downloaded in.
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_STANDARD, VIDEO_HD, VIDEO_HD2
}
