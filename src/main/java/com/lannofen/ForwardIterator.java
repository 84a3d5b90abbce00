package com.lannofen;

import java.util.Iterator;

/**
 * An iterator whose elements come from nextElement(); SimpleIterator's next() returns it.
 */
public interface ForwardIterator extends Iterator<Object> {
    Object nextElement();
}
