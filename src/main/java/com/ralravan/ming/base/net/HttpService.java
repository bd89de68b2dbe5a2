/*
 * Retrofit interface for the app's HTTP calls. Each method takes its URL at call time through
 * @Url, either absolute or relative to the Retrofit base. Each returns an RxJava Observable of the
 * raw ResponseBody, so callers do their own parsing. Every method except uploadMorePic also takes
 * a per-call header map.
 */
package com.ralravan.ming.base.net;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求
 */

public interface HttpService {

    /**
     * Parameters go into the query string, so every value must be a String.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Parameters are sent as form-encoded fields in the request body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * The fixed JSON Content-Type and Accept headers are added to the caller's header map, and the
     * caller builds the RequestBody.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST
    Observable<ResponseBody> getJson(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody requestBody);

    /**
     * Sends a single multipart part built by the caller.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadPic(@Url String url, @HeaderMap Map<String, String> headers, @Part MultipartBody.Part file);

    /**
     * Without a header map, only headers added elsewhere in the client reach this request.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadMorePic(@Url String url, @Part List<MultipartBody.Part> files);
}
