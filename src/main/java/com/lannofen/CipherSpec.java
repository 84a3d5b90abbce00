package com.lannofen;

import java.util.Arrays;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.TreeMap;

/**
 * <P>The {@link CipherSpec} class holds the algorithm, padding and mode of a cipher.</P>
 * <BR>
 */

public class CipherSpec implements Cloneable {

    /**
     * The name of the algorithm
     */
    public String algorithm;
    /**
     * The {@code Cipher} padding scheme
     */
    public String padding;
    /**
     * The {@code Cipher} operation mode
     */
    public String mode = "CBC";
    /**
     * The provider
     */
    public String provider;
    /**
     * The Initial Value - if {@code null} no IV set
     */
    public byte[] iv;
    /**
     * The actual algorithm instance - if {@code null} an attempt will be made to resolve it when needed
     */
    public transient Algorithm resolvedAlgorithm;

    /**
     * Initializes an empty Cipher data instance
     */
    public CipherSpec() {

    }


    /**
     * @param cipherDataString String data in the format
     *                         <code>&lt;algorithm&gt;-&lt;padding&gt;-&lt;op-mode&gt;</code>
     * @see #setAlgorithm(String)
     * @see #setPadding(String)
     * @see #setMode(String)
     */

    public CipherSpec(String cipherDataString) {
        // Throws if the string is null or does not split on '-' into exactly three parts.
        parse(cipherDataString);
    }

    // known algorithms, keyed by case-insensitive name
    public static final NavigableMap<String, Algorithm> ALGORITHMS_BY_NAME =
            new TreeMap<String, Algorithm>(String.CASE_INSENSITIVE_ORDER) {
                {
                    // Lookups are case-insensitive, so names differing only in case map to one
                    // entry.
                    for (Algorithm algo : new Algorithm[]{
                            StandardAlgorithm.STANDARD,
                            AlternateAlgorithm.ALTERNATE
                    }) {
                        put(algo.getName(), algo);
                    }
                }
            };

    /**
     * @param name Algorithm name - may be {@code null}/empty (in which case {@code null} is returned)
     * @return The resolved {@link Algorithm} object - {@code null} if not found
     */
    public static final Algorithm findAlgorithm(String name) {
        if (Strings.isEmpty(name)) {
            return null;
        } else {
            // Reads lock the map itself, so any writer must lock the same monitor.
            synchronized (ALGORITHMS_BY_NAME) {
                return ALGORITHMS_BY_NAME.get(name);
            }
        }
    }

    /**
     * @param <C> The generic {@link CipherSpec} instance type to be updated
     * @param c   The cipher data instance to update
     * @param s   String containing the encoded elements fields
     * @return The updated object
     */
    public static final <C extends CipherSpec> C parseSpec(C c, String s) {
        Preconditions.checkNotNull(s, "No encryption algorithm data");

        // Because '-' is the separator, none of the three values may contain it.
        String[] elements = Strings.split(s, '-');
        Preconditions.checkArgument(elements.length == 3, "Bad encryption alogrithm data: %s", s);
        c.setAlgorithm(elements[0]);
        c.setPadding(elements[1]);
        c.setMode(elements[2]);
        return c;
    }

    @Override
    public CipherSpec clone() {
        try {
            // NOTE: we force the clone into the same object type (if not the same object reference)
            CipherSpec sameObj = getClass().cast(super.clone());
            byte[] ivVal = sameObj.getIv();
            if (ivVal != null) {
                // The IV array is copied so the clone and the original never share it.
                // resolvedAlgorithm is still shared.
                sameObj.setIv(ivVal.clone());
            }


            return sameObj;
        } catch (CloneNotSupportedException e) {
            // Should not happen
            throw new RuntimeException("Failed to clone: " + toString());
        }
    }

    /**
     * @return The {@code Cipher} provider
     */
    public String getProvider() {
        return provider;
    }

    public Algorithm getResolvedAlgorithm() {
        return resolvedAlgorithm;
    }

    /**
     * @return The padding scheme
     */
    public String getPadding() {
        return padding;
    }


    /**
     * @param padding The padding scheme
     */
    public void setPadding(String padding) {
        this.padding = padding;
    }

    /**
     * @return The Initial Value - may be {@code null}
     */
    public byte[] getIv() {
        return iv;
    }

    /**
     * Resolves the algorithm instance based on {@link #getAlgorithm()} value
     *
     * @return The resolved {@link Algorithm} - {@code null} if cannot be resolved
     */
    public Algorithm resolveAlgorithm() {
        // A cached algorithm wins. A name lookup is not stored back.
        Algorithm algo = getResolvedAlgorithm();
        if (algo != null) {
            return algo;
        } else {
            return findAlgorithm(getAlgorithm());
        }
    }

    /**
     * @param ivValue The new Initial Value to be used
     */
    public void setIv(byte... ivValue) {
        // The array is kept by reference, so later changes by the caller show through.
        this.iv = ivValue;
    }

    /**
     * @param cipherDataString String data in the format
     *                         &lt;algorithm&gt;-&lt;padding&gt;-&lt;op-mode&gt;
     * @return The current instance setup according to the values retrieved
     * from the input string
     * @see #setAlgorithm(String)
     * @see #setPadding(String)
     * @see #setMode(String)
     */
    public CipherSpec parse(String cipherDataString) {
        return parseSpec(this, cipherDataString);
    }

    /**
     * @return The operation mode
     */
    public String getMode() {
        return mode;
    }

    /**
     * @param p The {@code Cipher} provider
     */
    public void setProvider(String p) {
        provider = p;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (getClass() != obj.getClass()) {
            return false;
        }

        CipherSpec other = (CipherSpec) obj;
        // resolvedAlgorithm takes no part in equality. Provider is compared with a different flag
        // than the other three strings.
        return (Strings.compareNullable(getAlgorithm(), other.getAlgorithm(), false) == 0)
                && (Strings.compareNullable(getPadding(), other.getPadding(), false) == 0)
                && (Strings.compareNullable(getMode(), other.getMode(), false) == 0)
                && (Strings.compareNullable(getProvider(), other.getProvider(), true) == 0)
                && Arrays.equals(getIv(), other.getIv());
    }

    @Override
    public int hashCode() {
        return Strings.hashNullable(getAlgorithm(), true)
                + Strings.hashNullable(getPadding(), true)
                + Strings.hashNullable(getMode(), true)
                + Objects.hashCode(getProvider())
                + Arrays.hashCode(getIv());
    }

    /**
     * Retrieves the currently set algorithm name
     *
     * @return Currently set algorithm - may be {@code null}
     */
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public String toString() {
        // Provider and IV are left out; the result matches the format that parse reads.
        return Strings.join(new String[]{getAlgorithm(), getPadding(), getMode()}, '-');
    }

    /**
     * Sets the algorithm name
     *
     * @param a The algorithm name
     */
    public void setAlgorithm(String a) {
        algorithm = a;
    }

    /**
     * Sets the operation Mode
     *
     * @param newMode The new operation mode
     */
    public void setMode(String newMode) {
        mode = newMode;
    }

}
