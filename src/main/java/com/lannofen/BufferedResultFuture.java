/*
 * Future that settles on an ApiResult. A successful result stores Boolean.TRUE and a failed one
 * stores its exception, both through the inherited setResult. The required buffer is kept
 * alongside and returned unchanged.
 */
package com.lannofen;

import java.util.Objects;

public class BufferedResultFuture extends AbstractFuture implements CompletionCallback<ApiResult> {

    public final FutureBuffer buffer;

    public BufferedResultFuture(Object source, FutureBuffer buffer) {
        super(source, null);
        Objects.requireNonNull(buffer, "No buffer provided");
        this.buffer = buffer;
    }

    public void setException(Throwable exception) {
        Objects.requireNonNull(exception, "No cause specified");
        setResult(exception);
    }

    public FutureBuffer getBuffer() {
        return buffer;
    }

    public void setSuccess() {
        setResult(Boolean.TRUE);
    }

    @Override
    public void onResult(ApiResult result) {
        if(result.isSuccess()) {
            setSuccess();
        } else {
            // A failed result must carry a non-null exception, or setException throws
            // NullPointerException.
            setException(result.getException());
        }
    }

}
