package com.valtatec.mylibrary.network;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services by base address index. Index 0 is the app's API host.
 */
public class NetworkApi {
    // System property ("http://host:port") that sends every request to that server, path and query kept
    public static final String SERVER_PROPERTY = "wapp.server";

    private static final String[] BASE_URLS = {"https://api.example/"};

    private static final Map<Integer, Retrofit> RETROFITS = new HashMap<>();

    private static INetworkRequiredInfo info;

    private static OkHttpClient client;

    public static void init(INetworkRequiredInfo networkRequiredInfo) {
        info = networkRequiredInfo;
    }

    public static INetworkRequiredInfo getInfo() {
        return info;
    }

    public static synchronized <T> T createService(Class<T> service, int index) {
        Retrofit retrofit = RETROFITS.get(index);
        if (retrofit == null) {
            if (client == null) {
                client = new OkHttpClient.Builder().addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl url = HttpUrl.get(redirect(request.url().toString()));
                    return chain.proceed(request.newBuilder().url(url).build());
                }).build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URLS[index])
                    .client(client)
                    .addConverterFactory(FASTJSON)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(index, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * The url with scheme, host and port of the server named by {@link #SERVER_PROPERTY}, when it is set.
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl source = url == null ? null : HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * For compose(): subscribes the request on the io thread and hands its result to the callback on the main thread.
     */
    public static <T> ObservableTransformer<T, T> wrap(ApiCallback<T> callback) {
        return upstream -> subscribe(upstream, callback::onSuccess, callback::onError);
    }

    /**
     * For compose(): subscribes the request on the io thread and hands its result to the observer on the main thread.
     */
    public static <T> ObservableTransformer<T, T> observe(NetworkObserver<T> observer) {
        return upstream -> subscribe(upstream, observer::onSuccess, observer::onError);
    }

    /**
     * For subscribe(): hands the result to the callback on the thread the caller observes on.
     */
    public static <T> Observer<T> wrap(NetworkCallback<T> callback) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T t) {
                callback.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    // Starts the request here; what compose() returns is empty, so nothing else subscribes it again
    private static <T> Observable<T> subscribe(Observable<T> upstream, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
        return Observable.empty();
    }

    // Reads fastjson types (JSONObject, JSONArray) with fastjson; everything else goes to Gson
    private static final Converter.Factory FASTJSON = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (!(type instanceof Class) || !JSON.class.isAssignableFrom((Class<?>) type)) {
                return null;
            }
            return body -> {
                try {
                    return JSON.parseObject(body.string(), type);
                } finally {
                    body.close();
                }
            };
        }
    };
}
