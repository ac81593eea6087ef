// Host stand-in: Robolectric shadow of MediaSessionManager, the system's session service as a session's controllers
// see it (Robolectric's stand-in drops all): a controller's command "x(pkg, args)" goes to the session's callback
// "onX(pkg, pid, uid, args)", the session's "setX(v)" is kept for the controllers' "getX()" and sent to their "onXChanged(v)".
package stubs.host;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(MediaSessionManager.class)
public class ShadowSessionRelay extends ShadowMediaSessionManager {

    /**
     * The framework's manager sends the callback, tag and session info to the system's session
     * service; this stub ignores tag and sessionInfo and keeps the session, its controller and
     * their values within the process.
     */
    @Implementation
    protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle sessionInfo) {
        Map<String, Object> values = new HashMap<>();
        List<ISessionControllerCallback> controllers = new CopyOnWriteArrayList<>();
        ISessionController rest = ReflectionHelpers.createDeepProxy(ISessionController.class);
        ISessionController controller = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if ("registerCallback".equals(name)) {
                        controllers.add((ISessionControllerCallback) args[1]);
                        return null;
                    } else if ("unregisterCallback".equals(name)) {
                        controllers.remove(args[0]);
                        return null;
                    } else if (name.startsWith("get") && values.containsKey(name.substring(3))) {
                        return values.get(name.substring(3));
                    }
                    Method target = relayTarget(method);
                    if (target == null) {
                        return method.invoke(rest, args);
                    }
                    Object[] relayed = new Object[args.length + 2];
                    relayed[0] = args[0];
                    // On a device the session service passes the pid and uid of the process that
                    // calls the controller; here they are always this process's own.
                    relayed[1] = Process.myPid();
                    relayed[2] = Process.myUid();
                    System.arraycopy(args, 1, relayed, 3, args.length - 1);
                    return target.invoke(callback, relayed);
                });
        ISession session = ReflectionHelpers.createDeepProxy(ISession.class);
        return (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[]{ISession.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ("getController".equals(name)) {
                        return controller;
                    } else if (name.startsWith("set") && args.length > 0) {
                        values.put(name.substring(3), args[0]);
                        for (ISessionControllerCallback c : controllers) {
                            for (Method m : ISessionControllerCallback.class.getMethods()) {
                                if (m.getName().equals("on" + name.substring(3) + "Changed") && m.getParameterCount() == 1) {
                                    m.invoke(c, args[0]);
                                }
                            }
                        }
                    }
                    return method.invoke(session, args);
                });
    }

    /** Lets the framework's own MediaController run (Robolectric's shadow keeps its own empty state). */
    @Implements(MediaController.class)
    public static class RealController {
    }

    /** The callback's "onX(String, int, int, ...)" for a controller's "x(String, ...)", or null. */
    private static Method relayTarget(Method command) {
        Class<?>[] params = command.getParameterTypes();
        if (params.length == 0 || params[0] != String.class) {
            return null;
        }
        Class<?>[] relayed = new Class<?>[params.length + 2];
        relayed[0] = String.class;
        relayed[1] = int.class;
        relayed[2] = int.class;
        System.arraycopy(params, 1, relayed, 3, params.length - 1);
        String name = command.getName();
        try {
            return ISessionCallback.class.getMethod("on" + Character.toUpperCase(name.charAt(0)) + name.substring(1), relayed);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
