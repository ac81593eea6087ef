package com.ralbetec.babybus.android.download;

import org.xutils.common.Callback;

import java.io.File;

/**
 * What a running download reports to: waiting, started, loading, success, error, cancelled.
 */
public interface DownloadTask extends Callback.ProgressCallback<File> {
}
