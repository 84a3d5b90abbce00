/*
 * Binds the base builder's self type to this class, so chained calls return it.
 */
package com.lannofen;

public final class ImageRequestBuilder<TranscodeType> extends RequestBuilderBase<ImageRequestBuilder<TranscodeType>, TranscodeType> {
}
