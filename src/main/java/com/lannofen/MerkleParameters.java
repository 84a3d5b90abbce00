/*
 * Derives the WOTS+ chain counts from the tree digest's length, with the Winternitz value w fixed
 * at 16, then uses the digest algorithm name, size, w and total length to look up an OID. All
 * values are fixed in the constructor and read back through getters.
 */
package com.lannofen;

import java.util.Objects;

/**
 * Holder for the Merkle parameters for WOTS+.
 */
public final class MerkleParameters {
    public final Digest treeDigest;
    public final int digestSize;
    public final int w;
    public final int len1;
    public final int len2;
    public final int len;
    public final ObjectIdentifier oid;

    public MerkleParameters(Digest treeDigest) {
        Objects.requireNonNull(treeDigest, "treeDigest == null");
        this.treeDigest = treeDigest;

        DigestAlgorithmId digestAlgo = DigestIdentifiers.identifierOf(treeDigest);
        this.digestSize = DigestMath.getDigestLength(digestAlgo);
        this.w = 16;
        // Divides the digest's bit count by log2(w) bits per chain, rounded up; a 32-byte digest
        // gives 256 / 4 = 64 chains.
        this.len1 = (int) Math.ceil((double) (digestSize * 8) / DigestMath.log2(w));
        // Sizes the checksum chains for the largest checksum, len1 * (w - 1); for len1 = 64 that
        // is 960, giving floor(9.9 / 4) + 1 = 3 chains, so len = 67.
        this.len2 =
                (int)
                        Math.floor(DigestMath.log2(len1 * (w - 1)) / DigestMath.log2(w))
                                + 1;
        this.len = len1 + len2;
        this.oid = OidLookup.find(digestAlgo.getAlgorithm(), digestSize, w, len);
        // An unmatched parameter set fails construction rather than leaving a null OID.
        if (this.oid == null) {
            throw new IllegalArgumentException("cannot find OID for digest algorithm: " + digestAlgo.getAlgorithm());
        }
    }

    public int getLen() {
        return len;
    }

    public int getDigestSize() {
        return digestSize;
    }

    public Digest getTreeDigest() {
        return treeDigest;
    }

    public int getW() {
        return w;
    }
}
