// Host stand-in: answers the app's bindService for its media browser service on Robolectric (on a device the system binds it).
package stubs.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserServiceCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class MediaServiceHost {

    /** The bound service, kept alive as the system does: its binder holds it only weakly. */
    private static Service running;

    private MediaServiceHost() {
    }

    /** Creates the service and hands its binder to the app's MediaBrowser connections. */
    public static <T extends Service> T provide(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(app, type));
        T service = Robolectric.buildService(type, intent).create().get();
        IBinder binder = service.onBind(intent);
        // The app binds no other service, so every bind gets this one.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        running = service;
        return service;
    }
}
