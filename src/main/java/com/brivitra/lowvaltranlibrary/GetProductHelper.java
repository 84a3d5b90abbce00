/*
 * Loads a product list and returns it as a GetProductResult holding a status, a message and a list
 * of Product. queryProducts blocks: it serializes the request to JSON, sends it, parses the reply
 * and converts the data into Product objects on success. fetchProducts runs queryProducts on a new
 * thread and posts the result to a QueryGetProductCompleteListener through a Handler bound to the
 * calling thread.
 */
package com.brivitra.lowvaltranlibrary;

import android.content.Context;
import android.os.Handler;

import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.beans.CommonResponse;
import com.brivitra.lowvaltranlibrary.beans.GetProductResult;
import com.brivitra.lowvaltranlibrary.beans.Product;
import com.brivitra.lowvaltranlibrary.comm.CommonRequestClass;
import com.brivitra.lowvaltranlibrary.comm.RequestMessages;
import com.brivitra.lowvaltranlibrary.comm.ResponseMessages;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;

import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class GetProductHelper {


    /**
     * Called once per fetchProducts call, on the handler's thread; the result is null if
     * queryProducts threw.
     */
    public interface QueryGetProductCompleteListener {
        void onProductsResult(GetProductResult results);
    }

    public Context mContext;
    /**
     * This initial null is always replaced by the constructor.
     */
    public String mSignatureBase64 = null;

    /**
     * Takes the context first and keeps its application context; a null context throws here.
     */
    public GetProductHelper(Context context, String signatureInBase64) {
        mContext =  context.getApplicationContext();
        mSignatureBase64 = signatureInBase64;
    }
    /**
     * Transport failures return "Error" with a readable message and a null list; parsing errors
     * are not caught and propagate.
     */
    public GetProductResult queryProducts(CommonRequest packet) {

        String responseMessage;
        try {
            String requestMessage = RequestMessages.getInstance().toJson(packet);

            responseMessage = CommonRequestClass.getInstance(mContext)
                    .sendSecureRequest(requestMessage);
        } catch (NoRouteToHostException e) {
            // NoRouteToHostException must be caught before its superclass SocketException, or this
            // catch would not compile.
            return new GetProductResult("Error","No route to host. Please try again later.",null);
        } catch (SocketException e) {
            return  new GetProductResult("Error","Network connection error. Please try again.",null);
        } catch (SocketTimeoutException e) {
            return new GetProductResult("Error","Network connection timeout. Please try again.",null);
        } catch (Exception e) {
            return  new GetProductResult("Error","An error occurred. Please try again.",null);
        }

        CommonResponse serviceResponse = ResponseMessages.getInstance()
                .parseResponse(responseMessage);

        // parseList reads the data as a Product array, and its elements are copied into a fresh
        // list.
        if (serviceResponse.getCode().equals("E000")) {
            ArrayList<Product> retProduct = new ArrayList<Product>();
            retProduct.clear();
            retProduct.addAll(CommonUtils.parseList(serviceResponse.getData(), Product[].class));
            // A success result has status "Success", message "Loaded" and the list.
            return  new GetProductResult("Success","Loaded",retProduct);
        }

        // Any code other than "E000" becomes "Error" with the server's code as the message, which
        // callers compare with "E054".
        return new  GetProductResult("Error",serviceResponse.getCode(),null);
    }

    public void fetchProducts(final CommonRequest requestPacket, final QueryGetProductCompleteListener listener) {
        // Binds to the calling thread's Looper, so fetchProducts needs a thread that has one, such
        // as the main thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Left null when queryProducts throws.
                GetProductResult serviceResult = null;
                try {
                    serviceResult = queryProducts(requestPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(listener!=null)
                {
                    // serviceResult is reassigned, so the Runnable captures this final copy
                    // instead.
                    final GetProductResult finalServiceResult = serviceResult;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProductsResult(finalServiceResult);
                        }
                    });
                }
            }
        }).start();
    }
}
