/*
 * Sends one encrypted request at a time and blocks the calling thread until the reply has been
 * turned into a string. Each send encrypts the payload with MobileEncrypter, Base64-encodes it
 * into a BaseRequest and posts it through the Retrofit interface from ServiceLocator. It then
 * waits on a semaphore that the Rx callback releases after storing either the decrypted reply or a
 * JSON error object in responseString. Both send methods are synchronized on the single shared
 * instance, so the semaphore, the flag and the response string serve one call at a time.
 */
package com.brivitra.lowvaltranlibrary.comm;

import android.content.Context;

import retrofit2.Response;
import com.google.android.gms.common.util.Base64Utils;
import com.google.gson.Gson;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import com.brivitra.lowvaltranlibrary.beans.BaseRequest;
import com.brivitra.lowvaltranlibrary.beans.BaseResponse;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.security.MobileEncrypter;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import rx.schedulers.Schedulers;

public class CommonRequestClass {

    /**
     * Captured from the first getInstance call only; later calls pass a context that is ignored.
     * It is handed to ServiceLocator on every send.
     */
    private static Context appContext;

    /**
     * Lazily created shared instance; getInstance is synchronized on the class, so concurrent
     * first calls still create just one.
     */
    private static CommonRequestClass theInstance = null;
    /**
     * Written by the Rx callback through setResponseString and read after semaphore.acquire
     * returns. It holds either the decrypted reply text or a JSON object with a code and a
     * message.
     */
    private String responseString;
    /**
     * Starts with zero permits, so acquire blocks until a callback releases one; every onNext
     * branch and onError release exactly once.
     */
    public final Semaphore semaphore = new Semaphore(0);
    /**
     * Set by the callback just before the release: true once a reply has passed both 200 checks,
     * false on the other paths.
     */
    public final AtomicBoolean succeeded = new AtomicBoolean();


    /**
     * Stores the context and builds the instance only when none exists yet.
     */
    public static synchronized CommonRequestClass getInstance(Context context) {
        if (theInstance == null) {
            appContext = context;
            theInstance = new CommonRequestClass();
        }
        return theInstance;
    }

    /**
     * Encrypts with the flag false, posts over API interface 1 and returns the reply text, or a
     * JSON object with code and message on failure. Exceptions thrown before the request is sent,
     * or an interrupt during the wait, propagate instead of becoming a JSON error.
     */
    public synchronized String sendRequest(String requestData) throws
            IOException,
            InterruptedException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        // Called on every send before encrypting; getBytes uses the platform default charset, and
        // the reply is decoded back with new String the same way.
        MobileEncrypter.initialize();
        byte[] data = MobileEncrypter.encrypt(requestData.getBytes(), false);
        BaseRequest request = new BaseRequest();
        // The ciphertext is Base64-encoded into dataHex; the reply's dataHex is Base64-decoded
        // before decryption.
        request.setDataHex(Base64Utils.encode(data));

        // Network work runs on the io scheduler and callbacks run on the Android main thread,
        // which must stay free to run them while this thread waits in acquire.
        ServiceLocator.getInstance(appContext).getApiInterface(1).sendRequest(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BaseResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Network or conversion failures arrive here instead of in onNext; they are
                    // reported as code "404" with the exception's own message.
                    @Override
                    public void onError(Throwable e) {
                        CommonResponse response = new CommonResponse();
                        response.setCode("404");
                        response.setMessage(e.getMessage());
                        setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                        succeeded.set(false);
                        semaphore.release();
                    }

                    @Override
                    public void onNext(Response<BaseResponse> credentialsApiResponse) {
                        // Retrofit gives a null body for non-2xx HTTP statuses, so those replies
                        // fall through to the last branch.
                        BaseResponse baseResponse = credentialsApiResponse.body();
                        // Success needs both HTTP 200 and a body code of 200; for example, HTTP
                        // 200 with body code 500 takes the next branch.
                        if (baseResponse != null && credentialsApiResponse.code() == 200 && baseResponse.getCode() == 200) {
                            try {
                                // Base64-decodes dataHex and decrypts it to get the reply text.
                                byte[] data = MobileEncrypter.decrypt(Base64Utils.decode(baseResponse.getDataHex()));
                                setResponseString(CommonRequestClass.this, new String(data));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A reply that can't be decoded or decrypted fails the request.
                                setResponseString(CommonRequestClass.this, "{\"code\":\"404\",\"message\":\"Something went wrong\"}");
                            } finally {
                                // Runs after the catch too, so a reply that fails to decrypt still
                                // releases the waiting thread, with the error JSON stored.
                                succeeded.set(true);
                                semaphore.release();
                            }
                        } else if (baseResponse != null && baseResponse.getCode() == 500) {
                            CommonResponse response = new CommonResponse();
                            response.setCode(String.valueOf(credentialsApiResponse.code()));
                            response.setMessage(baseResponse.getErrorMessage());
                            setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                            succeeded.set(false);
                            semaphore.release();
                        } else {
                            // Covers every other case, for example HTTP 404 with no body, or HTTP
                            // 200 with body code 401; with a null body, the CommonResponse is
                            // serialized with no code or message set.
                            CommonResponse response = new CommonResponse();
                            if (baseResponse != null) {
                                response.setCode(String.valueOf(baseResponse.getCode()));
                                response.setMessage(baseResponse.getErrorMessage());
                            }
                            setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                            succeeded.set(false);
                            semaphore.release();
                        }
                    }
                });

        //Wait until the async request finish
        semaphore.acquire();
        if (succeeded.get()) {
            return responseString;
        }
        return responseString;
    }


    /**
     * Same flow as sendRequest, but encrypts with the flag true, posts over API interface 0 and
     * reports transport failures with fixed text instead of the exception message.
     */
    public synchronized String sendSecureRequest(String requestData) throws
            IOException,
            InterruptedException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        MobileEncrypter.initialize();
        byte[] data = MobileEncrypter.encrypt(requestData.getBytes(), true);
        BaseRequest request = new BaseRequest();
        request.setDataHex(Base64Utils.encode(data));
        MobileEncrypter.decrypt(Base64Utils.decode(request.getDataHex()));

        ServiceLocator.getInstance(appContext).getApiInterface(0).sendRequest(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<BaseResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Unlike sendRequest, the exception's message is dropped and replaced by a
                    // fixed one, still under code "404".
                    @Override
                    public void onError(Throwable e) {
                        CommonResponse response = new CommonResponse();
                        response.setCode("404");
                        response.setMessage("Something went wrong");
                        setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                        succeeded.set(false);
                        semaphore.release();
                    }

                    @Override
                    public void onNext(Response<BaseResponse> credentialsApiResponse) {
                        BaseResponse baseResponse = credentialsApiResponse.body();
                        if (credentialsApiResponse.code() == 200 && baseResponse != null && baseResponse.getCode() == 200) {
                            try {
                                byte[] data = MobileEncrypter.decrypt(Base64Utils.decode(baseResponse.getDataHex()));
                                setResponseString(CommonRequestClass.this, new String(data));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A reply that can't be decoded or decrypted fails the request.
                                setResponseString(CommonRequestClass.this, "{\"code\":\"404\",\"message\":\"Something went wrong\"}");
                            } finally {
                                succeeded.set(true);
                                semaphore.release();
                            }
                        } else if (baseResponse != null && baseResponse.getCode() == 500) {
                            // As in sendRequest, the stored code is the HTTP status rather than
                            // the body's 500.
                            CommonResponse response = new CommonResponse();
                            response.setCode(String.valueOf(credentialsApiResponse.code()));
                            response.setMessage(baseResponse.getErrorMessage());
                            setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                            succeeded.set(false);
                            semaphore.release();
                        } else {
                            CommonResponse response = new CommonResponse();
                            String msg;
                            if (baseResponse != null) {
                                response.setCode(String.valueOf(baseResponse.getCode()));
                                msg = baseResponse.getErrorMessage();
                            }else {
                                // Unlike sendRequest, a null body gets an explicit "404" code and
                                // a fixed message.
                                response.setCode("404");
                                msg = "Something went wrong!";
                            }
                            response.setMessage(msg);
                            setResponseString(CommonRequestClass.this, new Gson().toJson(response));
                            succeeded.set(false);
                            semaphore.release();
                        }
                    }
                });

        //Wait until the async request finish
        semaphore.acquire();
        if (succeeded.get()) {
            return responseString;
        }
        return responseString;
    }
    /**
     * Static helper through which the anonymous observers write the shared field; it returns the
     * value it stored.
     */
    public static String setResponseString(CommonRequestClass crc, String responseString) {
        crc.responseString = responseString;
        return responseString;
    }
}
