/*
 * Returns a header value for a URI from a nested map, keyed first by the URI's full string and
 * then by the header name; the scheme and host arguments are not read.
 */
package com.lannofen;

import android.net.Uri;

import java.util.Map;

import javax.annotation.Nullable;

public final class UriHeaders {
  public final Map<String, Map<String, String>> headers;

  public UriHeaders(Map<String, Map<String, String>> headers) {
    this.headers = headers;
  }

  @Nullable
  public final String getHeader(
          @Nullable Uri uri,
          @Nullable String scheme,
          @Nullable String host,
          String headerName) {
    if (uri == null) {
      return null;
    }
    String uriString = uri.toString();
    // The lookup needs an exact string match, so a difference in letter case or a trailing slash
    // gives a different key.
    Map<String, String> headers = this.headers.get(uriString);
    if (headers == null) {
      return null;
    }
    // a null header name is looked up as "null"
    return headers.get(String.valueOf(headerName));
  }
}
