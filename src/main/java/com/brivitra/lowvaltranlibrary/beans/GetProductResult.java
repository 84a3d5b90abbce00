/*
 * Holds the outcome of a product query: a response string, a message and a product list, all set
 * only by the constructor. getProducts returns the same list instance it was given.
 */
package com.brivitra.lowvaltranlibrary.beans;

import java.util.ArrayList;

public class GetProductResult {

    private String message;
    private String response;
    private ArrayList<Product> products ;

    public GetProductResult(String response, String message, ArrayList<Product> products) {
        this.message = message;
        this.response = response;
        this.products = products;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
