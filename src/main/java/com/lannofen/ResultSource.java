/*
 * Declares one method, open, which returns a ParsedValue and may throw IOException.
 */
package com.lannofen;

import java.io.IOException;

public interface ResultSource {

    ParsedValue open() throws IOException;

}
