/*
 * Holds two public static, non-final URL strings, so any code can reassign them at runtime.
 */
package com.brivitra.lowvaltranlibrary.comm;

public class ServerConfig {

    public static String BASE_URL = "https://www.ticketservice.example:443/txn/";
    public static String IMG_URL = "https://www.ticketservice.example:443/img_txn/";
}
