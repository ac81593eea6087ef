// Host stand-in: the host's part of a run on Robolectric, shared by the launcher and the tests: the stand-in server
// pointed at through the app's own host settings, and waiting for the main looper and the app's background work.
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralbetec.babybus.android.audio.MusicService;

import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    /**
     * Starts the stand-in server and points the app's host settings at it; also binds the app's music service, which
     * the system does on a device.
     */
    public static void pointAppAtStandInServer() {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        MediaServiceHost.provide(MusicService.class);
    }

    /** Runs the main looper until the app's background work has had time to answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one starts, waiting up to ten seconds; null if none. */
    public static Intent awaitStartedActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return null;
    }
}
