// Stand-in for the Youku cloud SDK's player view (not served): no video service here, so it plays no picture; it runs a clock per vid and reports the player states (loading, prepared, started, completed).
package com.youku.cloud.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YoukuPlayerView extends FrameLayout {
    /** The stand-in's length of every vid. */
    public static final int DURATION_MS = 60000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener = new PlayerListener();
    private String vid;
    private boolean loading;
    private boolean prepared;
    private boolean playing;
    private boolean completed;
    private long startedAt;
    private int position;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            playing = false;
            completed = true;
            listener.onComplete();
        }
    };

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener == null ? new PlayerListener() : listener;
    }

    /**
     * The definition is ignored in this stub, while the SDK's view uses it to choose the stream it
     * plays.
     */
    public void setPreferVideoDefinition(VideoDefinition definition) {
    }

    /** play */
    public void a(String vid) {
        b(vid);
        // Preparation comes on the next main-loop turn with no stream fetched, so onPrepared and
        // onRealVideoStart follow onLoading almost at once, unlike the SDK, which prepares only
        // after loading the video.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                listener.onPrepared();
                loading = false;
                e();
                listener.onRealVideoStart();
            }
        });
    }

    /** cue */
    public void b(String vid) {
        g();
        this.vid = vid;
        position = 0;
        completed = false;
        loading = true;
        listener.onLoading();
    }

    /** seek */
    public void a(int ms) {
        position = Math.max(0, Math.min(ms, DURATION_MS));
        if (playing) {
            startedAt = SystemClock.uptimeMillis() - position;
            handler.removeCallbacks(end);
            handler.postDelayed(end, DURATION_MS - position);
        }
        listener.onSeekComplete();
    }

    /** destroy */
    public void c() {
        g();
    }

    /** on real start */
    public void d() {
    }

    /** start */
    public void e() {
        if (prepared && !playing && !completed) {
            playing = true;
            startedAt = SystemClock.uptimeMillis() - position;
            handler.postDelayed(end, DURATION_MS - position);
        }
    }

    /** pause */
    public void f() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(end);
        }
    }

    /** stop */
    public void g() {
        f();
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        loading = false;
    }

    /** release */
    public void h() {
        g();
        vid = null;
    }

    /** isPlaying */
    public boolean i() {
        return playing;
    }

    /** loading */
    public boolean j() {
        return loading;
    }

    /** prepared */
    public boolean k() {
        return prepared;
    }

    /** completed */
    public boolean l() {
        return completed;
    }

    public int getCurrentPosition() {
        return playing ? (int) Math.min(DURATION_MS, SystemClock.uptimeMillis() - startedAt) : position;
    }

    /**
     * Every vid gives the fixed DURATION_MS here once prepared or completed, where the SDK's view
     * reports the loaded video's own length.
     */
    public int getDuration() {
        return prepared || completed ? DURATION_MS : 0;
    }
}
