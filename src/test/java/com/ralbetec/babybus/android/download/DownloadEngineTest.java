/*
 * Drives the download manager against local HTTP endpoints to check two things. With three
 * downloads allowed to run, a fourth start waits until one of the three is stopped. A stopped
 * download whose file already holds bytes goes on with a Range request from that length. setUp
 * points the app at StubServer, clears its request log and builds the download store under a
 * nanoTime-based database name, so records do not carry over between tests. tearDown closes the
 * silent listening socket and every connection it accepted.
 */
package com.ralbetec.babybus.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/**
 * The download engine over HTTP: the running limit, and going on after a pause with a Range request.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    /**
     * Listening socket that accepts connections but never writes a reply, so downloads pointed at
     * it stay in STARTED.
     */
    private ServerSocket silent;
    /**
     * Accepted sockets are kept here so they stay open. The list is copy-on-write because the
     * acceptor thread adds to it while tearDown may iterate it.
     */
    private final List<Socket> held = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.startAndPoint(app);
        StubServer.reset();
        File dir = new File(app.getFilesDir(), "video_download");
        // The threes passed to setMaxThreads match the three STARTED downloads the first test
        // expects before the fourth has to wait.
        DownloadManager.DownloadInfoStore.with(app).setDbName("engine" + System.nanoTime() + ".db").setDbVersion(4)
                .setVideoPath(dir.getPath()).setMaxThreads(3, 3, 3).init();
    }

    @After
    public void tearDown() throws Exception {
        if (silent != null) {
            silent.close();
        }
        for (Socket s : held) {
            s.close();
        }
    }

    /**
     * Adds a WAITING record, reads it back from the manager and sets the URL on that same object.
     * Later state checks on the returned object therefore see the engine's changes.
     */
    private DownloadInfo add(String id, String url) throws Exception {
        DownloadManager.getInstance().addDownloadRecord(id, "v" + id, "", "", 1, "360", "", 0, DownloadState.WAITING);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(id);
        info.setDownloadUrl(url);
        return info;
    }

    /**
     * Polls every 25 ms for up to 200 rounds, about five seconds. The closing assert reports the
     * last state seen if the wait ran out.
     */
    private static void await(DownloadInfo info, DownloadState state) throws InterruptedException {
        for (int i = 0; i < 200 && info.getState() != state; i++) {
            Thread.sleep(25);
        }
        assertEquals(state, info.getState());
    }

    @Test
    public void runningLimitKeepsTheRestWaitingUntilOneStops() throws Exception {
        silent = new ServerSocket(0);
        // Accepts in a loop until tearDown closes the socket; accept then throws and the thread
        // ends. It is a daemon thread, so it cannot keep the JVM alive.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    held.add(silent.accept());
                }
            } catch (Exception ignored) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        String url = "http://127.0.0.1:" + silent.getLocalPort() + "/slow.mp4";
        List<DownloadInfo> infos = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            DownloadInfo info = add("90" + i, url);
            DownloadManager.getInstance().startDownload(info);
            infos.add(info);
        }
        // Starts are counted in call order: ids 901 to 903 take the three slots and 904 is left
        // WAITING.
        assertEquals(Arrays.asList(DownloadState.STARTED, DownloadState.STARTED, DownloadState.STARTED, DownloadState.WAITING),
                Arrays.asList(infos.get(0).getState(), infos.get(1).getState(), infos.get(2).getState(), infos.get(3).getState()));

        DownloadManager.getInstance().stopDownload("901");
        assertEquals(DownloadState.STOPPED, infos.get(0).getState());
        // Stopping 901 frees a slot, so 904 should move to STARTED without another call; await
        // polls until it does.
        await(infos.get(3), DownloadState.STARTED);
    }

    @Test
    public void stoppedDownloadGoesOnFromItsBytesWithRange() throws Exception {
        File source = StubServer.get().dataFile("download", "v101.mp4");
        DownloadInfo info = add("101", StubServer.start() + "/media/download/v101.mp4");
        // Pre-creates 10000 zero bytes at the path the engine saves id 101 to, as if an earlier
        // run had stopped there.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video_download/101.mp4");
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(new byte[10000]);
        }
        // Marked STOPPED so that this start resumes the existing file, which the asserts below
        // check byte by byte.
        info.setState(DownloadState.STOPPED);

        DownloadManager.getInstance().startDownload(info);
        await(info, DownloadState.FINISHED);

        byte[] all = Files.readAllBytes(source.toPath());
        byte[] got = Files.readAllBytes(target.toPath());
        assertEquals(all.length, got.length);
        // Worked example: a source of N bytes must yield a target of N bytes whose first 10000 are
        // still zero and whose rest equals source bytes 10000 to N. This shows the head was kept,
        // not fetched again.
        assertArrayEquals(new byte[10000], Arrays.copyOfRange(got, 0, 10000));
        assertArrayEquals(Arrays.copyOfRange(all, 10000, all.length), Arrays.copyOfRange(got, 10000, got.length));
        assertEquals(all.length, info.getProgress());
        boolean ranged = false;
        // The check passes if any logged request carried Range bytes=10000-, an open-ended range
        // from offset 10000 to the end.
        for (StubServer.LoggedRequest r : StubServer.requests()) {
            ranged |= "bytes=10000-".equals(r.header("Range"));
        }
        assertTrue(ranged);
    }
}
