package com.lannofen;

public class GetRequest extends BaseRequest2
{

    /**
     * Creates new instance.
     *
     * @param config  The request configuration
     * @param builder The {@link Handler2} passed on to the base request
     */
    public GetRequest(RequestConfig config, Handler2 builder)
    {
        super(config, builder);
    }

    @Override
    public String getMethod() {
        // The HTTP method name is the only thing this class adds to the base request.
        return "GET";
    }
}
