/*
 * Keeps a package broadcast receiver registered for the fragment's lifetime and routes installs
 * and removals to the two onAppStateChanged methods. APK download events from EventBus become
 * notifyAdapterChanged calls. Subclasses supply those three hooks and may report their row count
 * to AppManagerActivity through updateTabCount.
 */
package com.ralbetec.babybus.android.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadStateEvent;
import com.ralbetec.babybus.core.service.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A tab of the app manager: told when an app is installed (onAppStateChanged(pkg, status)) or removed
 * (onAppStateChanged(pkg)), and when an app download changes (notifyAdapterChanged).
 */
public abstract class DownloadBaseFragment extends BaseFragment {

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A data URI "package:com.example.app" gives "com.example.app"; an intent with no data
            // gives null.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                onAppStateChanged(packageName, "installed");
            } else {
                // Only ACTION_PACKAGE_REMOVED gets here, since the filter admits just the two
                // actions.
                onAppStateChanged(packageName);
            }
        }
    };

    /** Delivered once the tab has registered itself with EventBus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDownloadEvent(DownloadStateEvent event) {
        // Events for other download types, or with no info, leave the list as it is.
        if (event.downloadInfo != null && event.downloadInfo.getType() == DownloadInfo.DownloadType.APK) {
            notifyAdapterChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate on the same activity, so the receiver lives
        // exactly as long as the fragment.
        getActivity().unregisterReceiver(packageReceiver);
    }

    /** The count on the tab's title. */
    protected void updateTabCount(int count, int tab) {
        // Does nothing when the host is another activity or the fragment is detached, since null
        // fails instanceof.
        if (getActivity() instanceof AppManagerActivity) {
            ((AppManagerActivity) getActivity()).setTabCount(tab, count);
        }
    }

    protected abstract void onAppStateChanged(String packageName, String status);

    protected abstract void onAppStateChanged(String packageName);

    protected abstract void notifyAdapterChanged();
}
