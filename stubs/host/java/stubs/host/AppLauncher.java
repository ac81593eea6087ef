// Host stand-in: starts the app on Robolectric (the host's stand-in) from its launcher activity as a device would,
// prints the texts on each screen and writes a screenshot PNG under target/screens/. With -Droute=/path it then
// opens that route from the running app through the app's own navigation. Run: mvn test -Dtest=AppLauncher
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // -Dscreen=h2000dp gives a taller screen, to see a whole page at once.
        if (!System.getProperty("screen", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers("+" + System.getProperty("screen"));
        }
        Host.pointAppAtStandInServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launcher);
        Activity main = screen;
        // A launch screen that finishes itself during setup is followed to the activity it
        // started, and the last screen that stays open becomes main.
        while (screen.isFinishing()) {
            screen = show(Host.awaitStartedActivity(screen));
            main = screen;
        }
        String route = System.getProperty("route", "");
        if (route.isEmpty()) {
            return;
        }
        View tab = main.getWindow().getDecorView().findViewWithTag(route);
        if (tab != null) {
            tab.performClick();
        } else {
            // -Dextras=album_id=202,page=首页 hands the route its extras; whole numbers go as ints.
            Bundle extras = new Bundle();
            for (String pair : System.getProperty("extras", "").split(",")) {
                String[] entry = pair.split("=", 2);
                if (entry.length == 2 && entry[1].matches("-?\\d+")) {
                    extras.putInt(entry[0], Integer.parseInt(entry[1]));
                } else if (entry.length == 2) {
                    extras.putString(entry[0], entry[1]);
                }
            }
            // ARouter's navigation creates and returns a fragment route's instance without showing
            // it, so the launcher places that fragment in the content view itself, tagged with the
            // route.
            Object page = ARouter.getInstance().build(route).with(extras).navigation(main);
            if (page instanceof Fragment) {
                ((AppCompatActivity) main).getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, (Fragment) page, route).commitAllowingStateLoss();
            }
        }
        Host.settle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        if (opened != null) {
            screen = show(opened);
        }
        print(screen, route.replace('/', '_'));
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        print(activity, type.getSimpleName());
        return activity;
    }

    private static void print(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " ===");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
