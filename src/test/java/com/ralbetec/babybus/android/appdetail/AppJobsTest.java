/*
 * Drives the app detail and app manager screens under Robolectric. Each test gets a new download
 * database, opens the detail page for an app key and waits for either the name or the error view
 * to appear. The download test follows one DownloadInfo to FINISHED and then to the installer
 * intent; the same-age test saves AppInfoBean rows first so the detail page can list them. The
 * manager tests install packages into the shadow package manager, open the manager through the
 * detail page's manager icon, and read list rows after forcing a layout.
 */
package com.ralbetec.babybus.android.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.apk.ApkDownloadUtil;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Host;

/**
 * The app detail page (from the stand-in server, its download to the installer, same-age apps) and the
 * app manager (installed apps, sorting kept in prefs, uninstall).
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.pointAppAtStandInServer();
        // A database name built from nanoTime gives each test its own empty download store, so
        // downloads from one test never appear in another.
        DownloadManager.DownloadInfoStore.with(app).setDbName("apps" + System.nanoTime() + ".db").setDbVersion(4)
                .setApkPath(ApkDownloadUtil.getApkPath()).setMaxThreads(3, 3, 3).init();
    }

    private AppDetailActivity openDetail(String appKey) throws InterruptedException {
        AppDetailParam param = new AppDetailParam();
        param.setAppKey(appKey);
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("app_detail_param", param);
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        // Settles up to 20 times, stopping as soon as the name is filled in or the error view
        // shows, so both a found and an unknown key return a finished page.
        for (int i = 0; i < 20 && page.tv_app_name.getText().length() == 0 && page.view_error.getVisibility() != View.VISIBLE; i++) {
            Host.settle();
        }
        return page;
    }

    @Test
    public void detailComesFromTheServer() throws Exception {
        AppDetailActivity page = openDetail("com.example.literacy");
        assertEquals("识字乐园", page.tv_app_name.getText().toString());
        // Size, age sort and the two tags all come from the server's detail for this app key.
        assertEquals("1KB", page.tv_app_size.getText().toString());
        assertEquals("3岁+", page.appdetailTvAppAgeSort.getText().toString());
        assertEquals(2, page.appdetailLlTag.getChildCount());
        assertEquals("认识常用汉字", ((TextView) page.findViewById(R.id.appdetail_tv_app_summary)).getText().toString());
    }

    @Test
    public void unknownAppShowsTheErrorView() throws Exception {
        AppDetailActivity page = openDetail("com.example.none");
        assertEquals(View.VISIBLE, page.view_error.getVisibility());
        // Scrolling the header fully up with no detail keeps the title empty.
        page.hsv_app_detail.scrollTo(0, Integer.MAX_VALUE);
        assertEquals("", page.tv_title.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_app_detail).getVisibility());
    }

    @Test
    public void downloadButtonDownloadsThenOpensTheInstaller() throws Exception {
        AppDetailActivity page = openDetail("com.example.literacy");
        page.pb_app_download.performClick();
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("com.example.literacy");
        assertEquals(DownloadInfo.DownloadType.APK, info.getType());
        // Waits at most 200 passes of 25 ms, about five seconds, for the download to finish,
        // idling the main looper so state changes are posted.
        for (int i = 0; i < 200 && info.getState() != DownloadState.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(DownloadState.FINISHED, info.getState());
        Host.settle();
        // After the finish, the button's progress shows 100 before it is clicked again.
        assertEquals(100, page.pb_app_download.getProgress());
        page.pb_app_download.performClick();
        // Lets the debounced button take clicks again.
        Host.settle();
        // The second click starts a view intent for the finished APK with the package archive MIME
        // type.
        Intent installer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void detailBodyOffersSameAgeAppsFromTheAppTable() throws Exception {
        Gson gson = new Gson();
        // Gson's fromJson on a string parses leniently, which allows the unquoted names and single
        // quotes; both rows are saved before the page opens.
        gson.fromJson("{AppKey:'com.example.numbers',AppName:'数字王国',AgePlus:'3',Size:'1KB',app_is_recommend:'0'}", AppInfoBean.class).save();
        gson.fromJson("{AppKey:'com.example.older',AppName:'大孩子',AgePlus:'6',Size:'1KB',app_is_recommend:'0'}", AppInfoBean.class).save();
        AppDetailActivity page = openDetail("com.example.literacy");
        RecyclerView same = (RecyclerView) page.findViewById(R.id.rv_app_recommend);
        // Only the age-3 row matches the detail app's age sort, so the list holds one item and the
        // age-6 row is left out.
        assertEquals(1, same.getAdapter().getItemCount());
        // A measure and layout are needed before findViewHolderForAdapterPosition returns any
        // holder.
        same.measure(0, 0);
        same.layout(0, 0, 1080, 600);
        assertEquals("数字王国", ((TextView) same.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.appdetail_tv_recommend_name)).getText().toString());
    }

    private ActivityController<AppManagerActivity> openManager(AppDetailActivity from) throws InterruptedException {
        for (String[] pkg : new String[][]{{"com.example.literacy", "3"}, {"com.example.numbers", "1"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg[0];
            // First install times are days converted to milliseconds: day 3 is 259,200,000 and day
            // 1 is 86,400,000, so the literacy app counts as installed later.
            info.firstInstallTime = Long.parseLong(pkg[1]) * 86400000L;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The badged manager icon of the detail page leads to /appmanager/main.
        from.iv_download_manager.performClick();
        // Host waits for the started intent, and the test checks that the icon led to the manager
        // activity.
        Intent intent = Host.awaitStartedActivity(from);
        assertEquals(AppManagerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppManagerActivity> manager = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        // Lets the manager load the installed apps before the list is read.
        Host.settle();
        return manager;
    }

    private static String row(RecyclerView list, int position) {
        // Every call lays the list out at 1080 by 1600 so the holder for the asked position
        // exists, even after a sort change.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_tv_app_name)).getText().toString();
    }

    @Test
    public void appManagerListsInstalledAppsAndSortsThemByDateAndSize() throws Exception {
        ActivityController<AppManagerActivity> manager = openManager(openDetail("com.example.literacy"));
        RecyclerView list = (RecyclerView) manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_rv_app);
        // Only the two packages installed by openManager are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("识字乐园", row(list, 0));
        // The array mode text switches the date order, so the earlier-installed app comes first.
        manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_tv_arraymode).performClick();
        assertEquals("数字王国", row(list, 0));
        // By size, still smallest first; then biggest first.
        manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_tv_check_sort).performClick();
        // The size choice lives in the popup window that the sort button opened.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_ll_size).performClick();
        assertEquals("识字乐园", row(list, 0));
        // The array mode icon flips the size order in the same way the text flipped the date
        // order.
        manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_iv_arraymode).performClick();
        assertEquals("数字王国", row(list, 0));
        // The sort mode is read from prefs only after the activity is destroyed; the stored value
        // is 1 after choosing size.
        manager.pause().stop().destroy();
        assertEquals(1, new SharedPrefs(app, "user_config_preferences").getInt("sp_key_appmanager_installed_sort_mode", 0));
    }

    @Test
    public void appManagerUninstallsTheCheckedApps() throws Exception {
        ActivityController<AppManagerActivity> manager = openManager(openDetail("com.example.literacy"));
        RecyclerView list = (RecyclerView) manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_rv_app);
        // Called only for its layout, so the holder at position 1 exists for the check click.
        row(list, 0);
        // In the default order the row at position 1 is the numbers app, the one the delete intent
        // must name.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_iv_check).performClick();
        manager.get().findViewById(com.ralbetec.babybus.android.appmanager.R.id.appmanager_tv_uninstall).performClick();
        Intent delete = shadowOf(manager.get()).getNextStartedActivity();
        assertNotNull(delete);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstall starts a delete intent whose data is the package URI of the checked app.
        assertEquals("package:com.example.numbers", delete.getDataString());
    }
}
