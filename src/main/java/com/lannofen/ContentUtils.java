/*
 * Static helpers for chaining output streams and parsing content. The stream helpers substitute a
 * NullOutputStream for missing sinks. The parsing and certificate helpers turn IO, cast and
 * argument failures into ChainedException.
 */
package com.lannofen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ContentUtils {
    /**
     * Folds each element's output stream into the accumulator with teeStreams. For a stream s and
     * elements A and B the result is tee(tee(s, A), B). An empty collection returns s unchanged,
     * even when s is null.
     */
    public static OutputStream chainOutputs(Collection collection, OutputStream outputStream) {
        Iterator<Certificate2> it = ((Collection<Certificate2>) collection).iterator();
        while (it.hasNext()) {
            outputStream = teeStreams(outputStream, it.next().getOutputStream());
        }
        return outputStream;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        return StreamBytes.toByteArray(inputStream);
    }

    /**
     * ClassCastException and IllegalArgumentException from getInstance both become the same
     * malformed-content error, while read failures keep a separate message.
     */
    public static ParsedContent parseContent(ContentSource contentSource) throws ChainedException {
        try {
            return ParsedContent.getInstance(contentSource.readObject());
        } catch (IOException e) {
            throw new ChainedException("IOException reading content.", e);
        } catch (ClassCastException e2) {
            throw new ChainedException("Malformed content.", e2);
        } catch (IllegalArgumentException e3) {
            throw new ChainedException("Malformed content.", e3);
        }
    }

    /**
     * If either side is null the other is returned through orNullSink. When both are null the
     * result is a NullOutputStream, so this never returns null.
     */
    public static OutputStream teeStreams(OutputStream outputStream, OutputStream outputStream2) {
        if (outputStream == null) {
            return orNullSink(outputStream2);
        }
        return outputStream2 == null ? orNullSink(outputStream) : new TeeOutputStream(outputStream, outputStream2);
    }

    public static ParsedContent parseBytes(byte[] bArr) throws ChainedException {
        return parseContent(new ContentSource(bArr));
    }

    public static List getCertificates(CertificateHolder certificateHolder) throws ChainedException {
        ArrayList arrayList = new ArrayList();
        try {
            Iterator it = ((Collection) certificateHolder.getMatches(null)).iterator();
            while (it.hasNext()) {
                arrayList.add(((CertificateEntry) it.next()).getCertificate());
            }
            return arrayList;
        } catch (ClassCastException e) {
            throw new ChainedException("error processing certs", e);
        }
    }

    /**
     * An element that is not a KeyEntry throws ClassCastException here unwrapped, unlike
     * getCertificates, which wraps it.
     */
    public static KeyChain buildKeyChain(List list) {
        KeyChainBuilder keyChainBuilder = new KeyChainBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            keyChainBuilder.add((KeyEntry) it.next());
        }
        return new KeyChainWrapper(keyChainBuilder);
    }

    public static OutputStream orNullSink(OutputStream outputStream) {
        return outputStream == null ? new NullOutputStream() : outputStream;
    }
}
