/*
 * Converts one byte on a channel into output; IDENTITY delegates to ByteTransformAdapter.adapt.
 */
package com.lannofen;

@FunctionalInterface
public interface ByteTransform {

    ByteTransform IDENTITY = ByteTransformAdapter::adapt;

    CryptoOutput transform(Channel parent, byte b);
}
