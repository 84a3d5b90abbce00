package com.lannofen;

import java.lang.reflect.Array;

/**
 * A matrix over GF(2) whose rows are stored as packed int words.
 */
public class GF2Matrix
    extends Dimensions
{

    /**
     * the number of int words per row
     */
    public int wordsPerRow;

    /**
     * containing the row vectors of this matrix
     */
    public int[][] rows;

    /**
     * Constructor
     *
     * @param numColumns the number of columns
     * @param base       the packed rows; bits beyond the last column are cleared
     */
    public GF2Matrix(int numColumns,
                     int[][] base)
    {
        // check given array
        if (base[0].length != ((numColumns + 31) >> 5))
        {
            throw new ArithmeticException(
                    "Int array does not match given number of columns.");
        }
        // height holds the column count and width the row count, so each entry of rows is one row
        // of wordsPerRow words.
        height = numColumns;
        wordsPerRow = base[0].length;
        width = base.length;
        // Only the low rem bits of the last word are real columns; for example, 70 columns give
        // rem 6 and mask 0x3f, and rem 0 keeps the whole last word.
        int rem = numColumns & 0x1f;
        int cleaningMask = (rem == 0) ? 0xffffffff : (1 << rem) - 1;
        for (int i = 0; i < width; i++)
        {
            // This clears bits in the caller's array itself, because base is stored without
            // copying below.
            base[i][wordsPerRow - 1] &= cleaningMask;

        }
        rows = base;
    }

    /**
     * Copy constructor
     *
     * @param other other
     */
    public GF2Matrix(
            GF2Matrix other)
    {
        this.height = other.getHeight();
        this.width = other.getWidth();
        this.wordsPerRow = other.wordsPerRow;

        // Rows are deep-copied so that changing this matrix never changes the other one.
        this.rows = new int[other.rows.length][];
        for (int i = 0; i < rows.length; i++)
        {
            this.rows[i] = IntArrays.clone(other.rows[i]);
        }
    }

    /**
     * Creates a matrix from its encoded form.
     *
     * @param encoded The matrix data
     */
    public GF2Matrix(byte[] encoded)
    {

        // At least the 8 header bytes plus one data byte are needed.
        if (encoded.length < 9)
        {
            throw new ArithmeticException(
                    "given array is not an encoded matrix over GF(2)");
        }

        // read number of rows
        width = IntCodec.readInt(encoded, 0);
        // read number of columns
        height = IntCodec.readInt(encoded, 4);
        // read actual matrix
        if ((width <= 0)
                || (((height + 7) >>> 3) * width != encoded.length - 8))
        {
            throw new ArithmeticException(
                    "given array is not an encoded matrix over GF(2)");
        }

        // Each row takes ceil(height / 8) bytes in the encoding. For example, 70 columns give 9
        // bytes per row, so 3 rows need 8 + 27 = 35 bytes, and 3 words per row.
        wordsPerRow = (height + 31) >>> 5;
        rows = new int[width][wordsPerRow];

        int POS = 8;
        int numFullInts = height >> 5;
        int numRemainingBits = height & 0x1f;

        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < numFullInts; j++)
            {
                rows[i][j] = IntCodec.readInt(encoded, POS);
                POS += 4;
            }
            // Trailing columns are read as ceil(rem / 8) bytes, lowest byte first. For example,
            // rem 6 reads one byte.
            for (int k = 0; k < numRemainingBits; k += 8)
            {
                // The word starts at zero and the shifted bytes never overlap, so XOR acts as OR
                // here.
                rows[i][numFullInts] ^= (((int)encoded[POS]) & 0x00ff) << k;
                POS++;
            }
        }
    }

    /**
     * @return the encoded form of this matrix
     */
    public byte[] encode()
    {

        // The layout matches the byte[] constructor: two header ints, then each row as full words
        // followed by the trailing bytes.
        int numFullInts = height >>> 5;
        byte[] encoded;
        int numRemainingBits = height & 0x1f;
        encoded = new byte[8 + width * (((height + 7) >>> 3))];

        // write number of rows
        IntCodec.writeInt(width, encoded, 0);
        // write number of cols
        IntCodec.writeInt(height, encoded, 4);

        int position = 8;

        for (int p = 0; p < width; p++)
        {
            for (int j = 0; j < numFullInts; j++)
            {
                IntCodec.writeInt(rows[p][j], encoded, position);
                position += 4;

            }
            for (int k = 0; k < numRemainingBits; k += 8)
            {
                // Bytes are taken lowest first, matching the decoder's shift by k.
                encoded[position] = (byte)((rows[p][numFullInts] >>> k) & 0xFF);
                position++;
            }
        }

        return encoded;
    }

    /**
     * @param o the other matrix
     * @return true if o is equal to the this matrix.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof GF2Matrix))
        {
            return false;
        }
        GF2Matrix otherMatrix = (GF2Matrix)o;
        if (width != otherMatrix.width
                || height != otherMatrix.height
                || wordsPerRow != otherMatrix.wordsPerRow)
        {
            return false;
        }
        for (int p = 0; p < width; p++)
        {
            if (!IntArrays.areEqual(rows[p], otherMatrix.rows[p]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @return hash code
     */
    @Override
    public int hashCode()
    {
        // The hash covers the same fields that equals compares.
        int hash = width * 31 + height;

        hash = hash * 31 + wordsPerRow;
        for (int i = 0; i < width; i++)
        {
            hash = hash * 31 + ArrayHashes.hash(rows[i]);
        }
        return hash;
    }

    /**
     * @return a (more or less) human readable form of this matrix
     */
    @Override
    public String toString()
    {
        int i, j, k;
        // When the last word is partial it is printed separately below. Otherwise every word is
        // printed here and the loop below prints nothing.
        int rowLength = ((height & 0x1f) != 0) ? wordsPerRow - 1 : wordsPerRow;
        StringBuffer strbuf = new StringBuffer();
        for (i = 0; i < width; i++)
        {
            strbuf.append(i + ": ");

            for (j = 0; j < rowLength; j++)
            {
                int bits = rows[i][j];
                for (k = 0; k < 32; k++)
                {
                    if (((bits >>> k) & 1) == 0)
                    {
                        strbuf.append('0');
                    }
                    else
                    {
                        strbuf.append('1');
                    }
                }
                strbuf.append(' ');
            }

            int bits = rows[i][wordsPerRow - 1];
            for (k = 0; k < (height & 0x1f); k++)
            {
                if (((bits >>> k) & 1) == 0)
                {
                    strbuf.append('0');
                }
                else
                {
                    strbuf.append('1');
                }
            }

            strbuf.append('\n');
        }

        return strbuf.toString();
    }
}
