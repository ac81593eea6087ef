/*
 * Exercises the network layer through ListenColumnPresenter and ApiClient against the local
 * server. Before each test, setUp points the app at the server, clears its request log and
 * attaches a FakeColumnView that records view states, columns and errors. await polls the main
 * looper until the view has an answer, giving up after 10 s. The tests cover a normal load with
 * its path and headers, a cached answer when the server fails, an API error that reaches the view
 * despite a cached answer, and a dynamic-header annotation replaced by signed headers from a
 * BaseXXTeaHeader subclass.
 */
package com.ralbetec.babybus.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.android.listen.main.column.ListenColumnBean;
import com.ralbetec.babybus.android.listen.main.column.ListenColumnContract;
import com.ralbetec.babybus.android.listen.main.column.ListenColumnPresenter;
import com.ralbetec.babybus.core.network.header.BaseXXTeaHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private final FakeColumnView view = new FakeColumnView();
    private final ListenColumnPresenter presenter = new ListenColumnPresenter();

    @Before
    public void setUp() {
        StubServer.startAndPoint(RuntimeEnvironment.getApplication());
        StubServer.reset();
        presenter.attachView(view);
    }

    @Test
    public void presenterLoadsColumnsFromTheServerThroughTheHostReplacement() {
        // With true passed here, the view sees loading and then content.
        presenter.loadColumns(true);
        await();

        // The recorded error is the assertion message, so a failed load shows what went wrong.
        assertEquals(String.valueOf(view.error), "[loading, content]", view.states.toString());
        List<String> names = new ArrayList<>();
        for (ListenColumnBean column : view.columns) {
            names.add(column.getName());
        }
        assertEquals("[推荐, 儿歌, 故事, 国学]", names.toString());
        assertEquals(1, view.columns.get(0).getIsRecommend());
        assertEquals(2, view.columns.get(1).getStyle());
        StubServer.LoggedRequest request = StubServer.requests().get(0);
        assertEquals("/Audio120/GetColumnList", request.path);
        // The request reached the local server, and X-Original-Host carries the host the app
        // itself addressed.
        assertEquals("api-business.apphost.example", request.header("X-Original-Host"));
        assertNull(request.header("dynamic-header"));
        assertEquals("3658", request.header("ProductID"));
        assertNotNull(request.header("AnalysisDeviceID"));
    }

    @Test
    public void firstRemoteAnswersFromCacheWhenTheServerFails() {
        presenter.loadColumns(false);
        await();
        // The first load has already stored an answer; from now on the server replies 500 with an
        // empty body, and columns is cleared so only the second load can fill it.
        StubServer.get().route("Audio120/GetColumnList", ex -> ex.reply(500, "text/plain", new byte[0]));
        view.columns = null;

        presenter.loadColumns(false);
        await();

        assertEquals(4, view.columns.size());
        assertNull(view.error);
        // The second load still went to the server, and its failure was answered from the cache
        // with all 4 columns and no error.
        assertEquals(2, StubServer.requests().size());
    }

    @Test
    public void serverErrorReachesTheViewAsApiExceptionEvenWithACachedAnswer() {
        presenter.loadColumns(false);
        await();
        // Now the server answers with API error 4001; columns and states are cleared so only this
        // load's outcome is seen.
        StubServer.get().route("Audio120/GetColumnList", ex -> ex.replyError(4001, "column list closed"));
        view.columns = null;
        view.states.clear();

        presenter.loadColumns(true);
        await();

        // Despite the answer cached by the first load, no columns are shown and the view gets the
        // error's code and message.
        assertNull(view.columns);
        assertEquals("[loading, error]", view.states.toString());
        assertEquals(4001, view.error.code);
        assertEquals("column list closed", view.error.message);
    }

    @Test
    public void dynamicHeaderIsReplacedBySignedHeaders() {
        SignedApi api = ApiClient.getInstance().create(SignedApi.class);
        assertTrue(api.columns().blockingFirst().isSuccess());

        StubServer.LoggedRequest request = StubServer.requests().get(0);
        assertNull(request.header("dynamic-header"));
        assertEquals("3658", request.header("ProductID"));
        assertEquals("device$sign", request.header("AnalysisDeviceID"));
        assertNotNull(request.header("Timestamp"));
        // The signature must be exactly 32 lowercase hex characters.
        assertTrue(request.header("Signature").matches("[0-9a-f]{32}"));
        // Neither the secret key nor the XXTEA key string from TestHeader may appear in any header
        // value.
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            assertTrue(!header.getValue().contains("hidden-secret") && !header.getValue().contains("hidden-xxtea"));
        }
    }

    interface SignedApi {
        /**
         * The dynamic-header value is TestHeader's binary class name, with $ for the nested class;
         * the request must carry TestHeader's signed headers instead of this one.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.core.network.NetworkLayerTest$TestHeader")
        @POST("Audio120/GetColumnList")
        Observable<ApiResponse<List<ListenColumnBean>>> columns();
    }

    public static class TestHeader extends BaseXXTeaHeader {
        @Override
        public String getProductID() {
            return "3658";
        }

        @Override
        public String getSecretKey() {
            return "hidden-secret";
        }

        @Override
        public String getXXteaKey() {
            return "hidden-xxtea";
        }

        @Override
        public void appendOrEditParam(Map<String, String> headers) {
            // The value put here for AnalysisDeviceID must arrive in the request unchanged.
            headers.put("AnalysisDeviceID", "device$sign");
        }
    }

    /** Runs the main looper until the presenter has answered the view. */
    private void await() {
        // Resets the flag first, so an answer from an earlier load cannot end this wait.
        view.answered = false;
        long end = System.currentTimeMillis() + 10000;
        while (!view.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs anything posted after the answer, such as a view-state change queued
        // behind showColumns.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer", view.answered);
    }

    static class FakeColumnView implements ListenColumnContract.ColumnView<List<ListenColumnBean>> {
        final List<String> states = new ArrayList<>();
        List<ListenColumnBean> columns;
        ApiException error;
        /**
         * Volatile so a write from whichever thread calls the view is seen by the polling loop in
         * await.
         */
        volatile boolean answered;

        @Override
        public void showColumns(List<ListenColumnBean> columns) {
            this.columns = columns;
            // Both showColumns and showErr set answered, so a load ending either way stops await.
            answered = true;
        }

        @Override
        public void showLoadingView() {
            states.add("loading");
        }

        @Override
        public void showContentView() {
            states.add("content");
        }

        @Override
        public void showErrorView() {
            states.add("error");
        }

        @Override
        public void showErr(ApiException e) {
            error = e;
            answered = true;
        }
    }
}
