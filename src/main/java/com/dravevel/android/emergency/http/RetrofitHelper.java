/*
 * Builds the single Retrofit service that all screens call, once and on first use, with Gson for
 * bodies and RxJava 2 Observables for results. An OkHttp interceptor copies every
 * HttpApiService.REQUESTMAP entry onto each outgoing request. serviceUrl lets the api.host system
 * property send the calls to another host.
 */
package com.dravevel.android.emergency.http;

import com.dravevel.android.emergency.ProjectConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.Map;

public class RetrofitHelper {

    private static HttpApiService apiService;

    /**
     * Synchronized so that two threads asking at once cannot build two clients.
     */
    public static synchronized HttpApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder request = chain.request().newBuilder();
                    // The map is read at request time, not when the client is built, so the appKey
                    // that LoginActivity adds later still reaches every call.
                    for (Map.Entry<String, String> entry : HttpApiService.REQUESTMAP.entrySet()) {
                        request.header(entry.getKey(), entry.getValue());
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            apiService = new Retrofit.Builder()
                    .baseUrl(serviceUrl(ProjectConfig.BASE_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApiService.class);
        }
        return apiService;
    }

    /**
     * The "api.host" setting (such as http://127.0.0.1:8093) moves a service address to that host,
     * keeping its path.
     */
    public static String serviceUrl(String url) {
        String host = System.getProperty("api.host");
        // Only the encoded path of url survives: scheme, host and port come from api.host, and any
        // query of url is dropped. For example, a path of /api/ becomes the api.host value
        // followed by /api/, which keeps the trailing slash Retrofit requires of a base URL.
        return host == null ? url : host + HttpUrl.get(url).encodedPath();
    }
}
