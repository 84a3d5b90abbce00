/*
 * Declares an empty class with no fields or methods.
 */
package com.brivitra.lowvaltranlibrary.comm;

public class HttpsRequestClass {
}
