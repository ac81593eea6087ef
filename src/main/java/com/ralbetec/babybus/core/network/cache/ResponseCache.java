/*
 * Wraps a request's Observable with an on-disk response cache. apply first adds a step that stores
 * each successful response through put, then merges cached data according to the policy, reading
 * it back through get. put and get are synchronized on the single instance, so a write and a read
 * of one file never overlap. Each file lives in the api-cache folder under the app's cache
 * directory, is named by the MD5 hex of its key, and holds the Gson JSON of the response for the
 * given Type.
 */
package com.ralbetec.babybus.core.network.cache;

import com.google.gson.Gson;
import com.ralbetec.babybus.core.CoreApp;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.cache.policy.CachePolicy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The successful responses, kept as JSON files (one per cache key) in the app's cache folder,
 * and the cache policies (see CachePolicy) applied to a request.
 */
public class ResponseCache {

    private static final ResponseCache INSTANCE = new ResponseCache();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson = new Gson();

    public static ResponseCache getInstance() {
        return INSTANCE;
    }

    private ResponseCache() {
    }

    public <T> Observable<ApiResponse<T>> apply(Observable<ApiResponse<T>> remote, CachePolicy policy,
                                                final String key, final Type type) {
        // Only responses with the success code are stored, so a server error answer never
        // overwrites a good cached one.
        final Observable<ApiResponse<T>> stored = remote.doOnNext(new Consumer<ApiResponse<T>>() {
            @Override
            public void accept(ApiResponse<T> response) {
                if (response.isSuccess()) {
                    put(key, response, type);
                }
            }
        });
        if (policy == CachePolicy.SPECIALCACHE) {
            // defer reads the cache when someone subscribes, not when apply is called, so each
            // subscription sees the latest stored response.
            return Observable.defer(new Callable<ObservableSource<ApiResponse<T>>>() {
                @Override
                public ObservableSource<ApiResponse<T>> call() {
                    ApiResponse<T> cached = ResponseCache.this.get(key, type);
                    if (cached == null) {
                        return stored;
                    }
                    // With a cached answer the subscriber gets it first, then the fresh one. A
                    // transport failure becomes an empty completion, so only the cached item
                    // arrives. Server error answers are items, not errors, so they still pass
                    // through.
                    return stored.onErrorResumeNext(Observable.<ApiResponse<T>>empty()).startWith(cached);
                }
            });
        }
        // For FIRSTREMOTE, only a thrown failure falls back to the cache, which is read at failure
        // time; with nothing cached, the original error goes on.
        return stored.onErrorResumeNext(new Function<Throwable, ObservableSource<ApiResponse<T>>>() {
            @Override
            public ObservableSource<ApiResponse<T>> apply(Throwable throwable) {
                ApiResponse<T> cached = ResponseCache.this.get(key, type);
                return cached != null ? Observable.just(cached) : Observable.<ApiResponse<T>>error(throwable);
            }
        });
    }

    /**
     * Overwrites the key's whole file. An IOException is printed and not passed on.
     */
    public synchronized void put(String key, Object response, Type type) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(gson.toJson(response, type).getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no file exists and when reading or parsing fails, so callers see a
     * broken file the same as a missing one.
     */
    public synchronized <T> ApiResponse<T> get(String key, Type type) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return gson.fromJson(new String(bytes, UTF_8), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        File dir = new File(CoreApp.getContext().getCacheDir(), "api-cache");
        dir.mkdirs();
        try {
            // BigInteger with signum 1 keeps a high first byte from making the number negative,
            // and %032x pads it to exactly 32 hex digits.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
