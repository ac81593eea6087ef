/*
 * Hands a listening-count bean straight to VideoPlayReporter.reportAudio; nothing is checked or
 * changed here.
 */
package com.ralbetec.babybus.android.audio.helper;

import com.ralbetec.babybus.android.videoplay.bean.VideoPlayReporter;
import com.ralbetec.babybus.core.service.record.AudioPlayCountBean;

/**
 * Sends a listening record to the server.
 */
public class AudioPlayCountManager {

    public static void report(AudioPlayCountBean bean) {
        VideoPlayReporter.reportAudio(bean);
    }
}
