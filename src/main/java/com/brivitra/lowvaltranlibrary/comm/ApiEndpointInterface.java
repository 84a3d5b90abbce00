/*
 * Retrofit service: one POST to doProcess with a BaseRequest body, emitting the full Response so
 * callers can inspect the HTTP status.
 */
package com.brivitra.lowvaltranlibrary.comm;

import retrofit2.Response;
import retrofit2.http.Body;
import rx.Observable;
import retrofit2.http.POST;
import com.brivitra.lowvaltranlibrary.beans.BaseRequest;
import com.brivitra.lowvaltranlibrary.beans.BaseResponse;

public interface ApiEndpointInterface {

    @POST("doProcess")
    Observable<Response<BaseResponse>> sendRequest(@Body BaseRequest value);
}
