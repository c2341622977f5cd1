/*
 * Declares the backend's HTTP calls for Retrofit, each returning an RxJava Observable of
 * BaseResponse, together with the shared header map. Paths are resolved against the base URL that
 * RetrofitHelper configures, except in getVersion, whose @Url argument gives the whole address.
 */
package com.dravevel.android.emergency.http;

import com.dravevel.android.emergency.common.Utils;
import com.dravevel.android.emergency.index.entity.ResourceCountEntity;
import com.dravevel.android.emergency.login.entity.LoginEntity;
import com.dravevel.android.emergency.version.VersionCheck;
import com.example.tomasyb.baselib.net.entity.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's calls. Every REQUESTMAP entry travels with each request as a header.
 */
public interface HttpApiService {

    /**
     * Concurrent because LoginActivity writes it on the main thread while RetrofitHelper's
     * interceptor reads it on the io threads where requests run.
     */
    Map<String, String> REQUESTMAP = new ConcurrentHashMap<>();

    /**
     * phone and password are sent as form fields of the POST body.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginEntity>> login(@Field("phone") String phone, @Field("password") String password);

    @GET("region/default")
    Observable<BaseResponse<Utils.RegionEntity>> getRegion();

    @GET("resource/count")
    Observable<BaseResponse<ResourceCountEntity>> getResourceCount(@Query("region") String region);

    @GET
    Observable<BaseResponse<VersionCheck.VersionEntity>> getVersion(@Url String url, @Query("appid") String appId);
}
