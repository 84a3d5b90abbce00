/*
 * Produces a string describing the differences between two algorithm identifiers.
 */
package com.lannofen;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

public interface ValueDiffer {
    String diff(AlgorithmIdentifier keyRequest, AlgorithmIdentifier keyRequest2);
}
