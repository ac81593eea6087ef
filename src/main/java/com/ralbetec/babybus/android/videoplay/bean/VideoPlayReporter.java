/*
 * Sends play and audio play-count reports through VideoPlayApi on the io scheduler, ignoring both
 * the response and any error.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a play record to the server; a failed report is dropped.
 */
public class VideoPlayReporter {

    public static void report(VideoPlayCountBean bean) {
        send(VideoPlayApi.INSTANCE.report(bean));
    }

    public static void reportAudio(com.ralbetec.babybus.core.service.record.AudioPlayCountBean bean) {
        send(VideoPlayApi.INSTANCE.reportAudio(bean));
    }

    static void send(io.reactivex.Observable<?> request) {
        // The empty error consumer keeps RxJava from passing a failed report to its global error
        // handler. The returned Disposable is not kept, so a report can't be cancelled.
        request.subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
            }
        });
    }
}
