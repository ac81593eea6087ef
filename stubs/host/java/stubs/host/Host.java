// Host stand-in: the host's part of a run on Robolectric, shared by the launcher and the tests: the stand-in server
// pointed at through the app's own host settings, and waiting for the main looper and the app's background work.
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.google.gson.JsonArray;
import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.core.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    /**
     * Starts the stand-in server and points the app's host settings at it; also binds the app's music service, which
     * the system does on a device. ARouter keeps the context it was first initialised with, and on the host each test
     * has a new application, so routed screens start from the current one.
     */
    public static void pointAppAtStandInServer() {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        MediaServiceHost.provide(MusicService.class);
        try {
            ARouter.setLogger(new DefaultLogger());
            field(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext").set(null, RuntimeEnvironment.getApplication());
            // EventBus hands main-thread events to one handler, which stays "active" for good when a test ends with its
            // message still queued (the host drops the main looper's queue between tests): once this test's own events
            // have gone out, drop the old test's.
            shadowOf(Looper.getMainLooper()).idle();
            Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
            Object queue = field(poster.getClass(), "queue").get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue) != null) {
            }
            field(poster.getClass(), "handlerActive").set(poster, false);
            // ButterKnife ignores clicks until a task that its last click posted has run; such a task dropped with the
            // old test's queue would block every later click.
            field(DebouncingOnClickListener.class, "enabled").set(null, true);
            // The app's own tap guard keeps the last tap's time, while the host clock restarts with each test.
            field(ClickUtils.class, "lastClick").set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The paths of the routes that the app asks ARouter for and that have no table entry, from now on in this test. */
    public static List<String> recordMissingRoutes() {
        final List<String> paths = new ArrayList<>();
        ARouter.setLogger(new DefaultLogger() {
            @Override
            public void warning(String tag, String message) {
                paths.add(message.replaceAll(".*path \\[(.*?)\\].*", "$1"));
            }
        });
        return paths;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the app's background work has had time to answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until done holds, at most forty times. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Holds the stand-in's answers to path (an empty list) until the returned latch is counted down. */
    public static CountDownLatch holdEmptyReplies(String path) {
        CountDownLatch held = new CountDownLatch(1);
        StubServer.get().route(path, ex -> {
            try {
                held.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.replyData(new JsonArray());
        });
        return held;
    }

    /** The item view types of a list, in order, as "[8, 0, 3]". */
    public static String itemTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types.toString();
    }

    /** The next activity that the given one (or the application, for ARouter) starts, waiting up to ten seconds; null if none. */
    public static Intent awaitStartedActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                // ARouter starts a route without a context from the application.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return null;
    }
}
