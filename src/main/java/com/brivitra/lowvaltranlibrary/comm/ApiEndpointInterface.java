package com.brivitra.lowvaltranlibrary.comm;

import com.lannofen.ApiResponse;
import com.lannofen.Body;
import com.lannofen.Observable;
import com.lannofen.Post;
import com.brivitra.lowvaltranlibrary.beans.BaseRequest;
import com.brivitra.lowvaltranlibrary.beans.BaseResponse;

public interface ApiEndpointInterface {

    /**
     * Every call posts to the one doProcess path, with the wrapped payload as the body.
     */
    @Post("doProcess")
    Observable<ApiResponse<BaseResponse>> sendRequest(@Body BaseRequest value);
}
