/*
 * Shared singleton Parser whose methods each forward to a matching ParserUtil helper and return
 * that helper's collection unchanged. The reader, buffered-reader, stream and input-stream
 * variants pass this parser itself, along with the name string, the extension registry and the
 * source. parseList passes only the text, registry and keys. The checked IOException and
 * GeneralSecurityException come straight from those helpers.
 */
package com.lannofen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.List;

public final class TextParser implements Parser {
      public static final TextParser INSTANCE = new TextParser();

      @Override
      public final Collection parseList(final String text, final ExtensionRegistry2 extensionRegistry, final List keys) {
         return ParserUtil.parseList(text, extensionRegistry, keys);
      }

      @Override
      public Collection parseReader(String s, ExtensionRegistry2 extensionRegistry, Reader reader) throws IOException, GeneralSecurityException {
         return ParserUtil.parseReader(this, s, extensionRegistry, reader);
      }

      @Override
      public Collection parseBufferedReader(String s, ExtensionRegistry2 extensionRegistry, BufferedReader bufferedReader) throws IOException, GeneralSecurityException {
         return ParserUtil.parseBufferedReader(this, s, extensionRegistry, bufferedReader);
      }

      @Override
      public Collection parseStream(String s, ExtensionRegistry2 extensionRegistry, InputStream inputStream, Charset charset) throws IOException, GeneralSecurityException {
         return ParserUtil.parseStream(this, s, extensionRegistry, inputStream, charset);
      }

      @Override
      public Collection parseInputStream(String s, ExtensionRegistry2 extensionRegistry, InputStream inputStream) throws IOException, GeneralSecurityException {
         return ParserUtil.parseInputStream(this, s, extensionRegistry, inputStream);
      }
}
