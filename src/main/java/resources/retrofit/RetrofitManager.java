/*
 * Holds one OkHttp client and one Retrofit per base URL, all built lazily behind a synchronized
 * singleton. Services are created from the cached Retrofit and return bodies as plain strings or
 * as RxJava2 types. Callbacks for enqueued Calls are delivered on the main thread.
 */
package resources.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Stand-in for the maker's SDK Retrofit holder: one OkHttp client, one Retrofit per base URL
 * (String bodies, RxJava2 calls), Call callbacks delivered on the main thread.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private final Executor mainExecutor;

    private RetrofitManager() {
        // Every Retrofit shares this one client, and with it the connection pool and these
        // timeouts.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Posts each callback Runnable to a handler on the main looper.
        mainExecutor = handler::post;
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public synchronized Retrofit getRetrofit(String baseUrl) {
        // Keyed by the exact string, so two spellings of the same base URL get separate instances.
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(mainExecutor)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public <T> T create(String baseUrl, Class<T> service) {
        // Each call builds a new service proxy; only the Retrofit behind it is cached.
        return getRetrofit(baseUrl).create(service);
    }
}
