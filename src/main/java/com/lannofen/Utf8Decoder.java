/*
 * Validates and decodes UTF-8 held in byte arrays, reading each byte through UnsafeUtil.getByte at
 * a numeric offset. partialIsValidUtf8 walks index to limit and returns 0 when every sequence is
 * complete. It returns -1 on an illegal sequence. If the input ends mid-sequence, it returns a
 * nonzero state built from the lead byte and any trailing bytes. decodeUtf8 turns a byte range
 * into a String through a char array sized to the byte count and throws InvalidDataException when
 * a multi-byte sequence is cut off.
 */
package com.lannofen;

/** UTF-8 validator and decoder working on byte arrays. */
public final class Utf8Decoder extends Utf8Processor {
    /**
     * remaining is the number of bytes left after the lead byte, and it selects which Utf8States
     * helper folds them into the state. Shown callers pass 0 or 1 for a three-byte lead and 0 to 2
     * for a four-byte lead.
     */
    public static int incompleteSequence(byte[] bytes, int state, long address, int remaining) {
        switch (remaining) {
            case 0:
                return Utf8States.incompleteState(state);
            case 1:
                byte byte1 = UnsafeUtil.getByte(bytes, address);
                return Utf8States.incompleteStateWithByte(state, byte1);
            case 2:
                byte byte2 = UnsafeUtil.getByte(bytes, address);
                byte byte3 = UnsafeUtil.getByte(bytes, address + 1);
                return Utf8States.incompleteStateWithBytes(state, byte2, byte3);
            default:
                throw new AssertionError();
        }
    }


    @Override
    public final int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
        // OR-ing the three values is negative exactly when one of them is, so one test checks
        // index >= 0, limit >= 0 and limit <= length. For example, length 10 with limit 12 gives
        // -2 and throws.
        if ((index | limit | bytes.length - limit) < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("Array length=%d, index=%d, limit=%d", bytes.length, index, limit));
        }
        long offset = index;
        int remaining = (int) (limit - offset);

        // For 16 or more bytes, the leading ASCII bytes (non-negative as signed bytes) are counted
        // and skipped in one pass before the full checks begin.
        if (remaining >= 16) {
            // Optimize for interior runs of ASCII bytes.
            int ascii = 0;
            long i = offset;
            for (int t = remaining; t > 0; t--) {
                if (UnsafeUtil.getByte(bytes, i++) < 0) {
                    break;
                }
                ascii++;
            }
            remaining -= ascii;
            offset += ascii;
        }

        while (true) {
            byte firstByte = 0;
            while (true) {
                // Running out exactly on a sequence boundary means the whole range was well
                // formed.
                if (remaining < 1) {
                    return 0;
                }
                remaining--;
                firstByte = UnsafeUtil.getByte(bytes, offset++);
                if (firstByte >= 0) {
                    continue;
                }
                break;
            }

            // Comparisons are on signed bytes: 0xE0 is -32, so leads 0x80 to 0xDF land here. The
            // remaining check runs before the 0xC2 test, so a lone 0x80 or 0xC1 at the very end
            // returns that byte instead of -1.
            if (firstByte < (byte) 0xE0) {
                // Needs at least one more byte.
                if (remaining < 1) {
                    return firstByte;
                }
                remaining--;
                if (firstByte < (byte) 0xC2) {
                    // Illegal
                    return -1;
                }

                // Must be followed by a legal continuation byte.
                byte trailingByte = UnsafeUtil.getByte(bytes, offset++);
                // -65 is 0xBF; continuation bytes 0x80 to 0xBF are -128 to -65, so any larger
                // value is not a continuation.
                if (trailingByte > -65) {
                    return -1;
                }
            } else if (firstByte < (byte) 0xF0) {
                // Needs at least two more bytes.
                if (remaining < 2) {
                    return incompleteSequence(bytes, firstByte, offset, remaining);
                }
                remaining -= 2;

                byte secondByte = UnsafeUtil.getByte(bytes, offset++);
                // Must be followed by two legal continuation bytes.
                if (secondByte > -65
                        || (firstByte == (byte) 0xE0 && secondByte < (byte) 0xA0)
                        || (firstByte == (byte) 0xED && secondByte >= (byte) 0xA0)) {
                    return -1;
                }
                byte thirdByte = UnsafeUtil.getByte(bytes, offset++);
                if (thirdByte > -65) {
                    return -1;
                }
            } else {
                // Needs at least three more bytes.
                if (remaining < 3) {
                    return incompleteSequence(bytes, firstByte, offset, remaining);
                }
                remaining -= 3;

                // Must be followed by three legal continuation bytes.
                byte b2 = UnsafeUtil.getByte(bytes, offset++);
                // The shift packs lead and second byte into a range test. For 0xF0 (-16), -16 <<
                // 28 is 0; second byte 0x90 (-112) gives 0 and passes, while 0x8F gives -1 and
                // fails. For 0xF4 the first term is 0x40000000, so 0x90 yields 1 and fails,
                // capping code points at U+10FFFF.
                if (b2 > -65 || (((firstByte << 28) + (b2 + 0x70)) >> 30) != 0) {
                    return -1;
                }
                byte b3 = UnsafeUtil.getByte(bytes, offset++);
                if (b3 > -65) {
                    return -1;
                }
                byte b4 = UnsafeUtil.getByte(bytes, offset++);
                if (b4 > -65) {
                    return -1;
                }
            }
        }
    }

    @Override
    public final String decodeUtf8(byte[] bytes, int index, int size) throws InvalidDataException {
        // Same OR trick: length - index - size is negative when the range runs past the array end.
        if ((index | size | bytes.length - index - size) < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("buffer length=%d, index=%d, size=%d", bytes.length, index, size));
        }

        int offset = index;
        final int limit = offset + size;

        // The longest possible resulting String is the same as the number of input bytes, when all
        // bytes are ASCII.
        char[] resultArr = new char[size];
        int resultPos = 0;

        // Leading run of ASCII bytes; stops at the first byte >= 0x80.
        while (offset < limit) {
            byte byte1 = UnsafeUtil.getByte(bytes, offset);
            if (!Utf8DecodeUtil.isOneByte(byte1)) {
                break;
            }
            offset++;
            Utf8DecodeUtil.handleOneByte(byte1, resultArr, resultPos++);
        }

        // Main loop; checking continuation bytes is left to the Utf8DecodeUtil handlers, and this
        // loop only guards against running past limit.
        byte byte1;
        while (offset < limit) {
            byte1 = UnsafeUtil.getByte(bytes, offset++);
            if (Utf8DecodeUtil.isOneByte(byte1)) {
                // 1 byte, 7 bits: 0xxxxxxx
                Utf8DecodeUtil.handleOneByte(byte1, resultArr, resultPos++);
                // Take care of further ASCII characters in the same run.
                while (offset < limit) {
                    byte b = UnsafeUtil.getByte(bytes, offset);
                    if (!Utf8DecodeUtil.isOneByte(b)) {
                        break;
                    }
                    offset++;
                    Utf8DecodeUtil.handleOneByte(b, resultArr, resultPos++);
                }
            } else if (Utf8DecodeUtil.isTwoBytes(byte1)) {
                // 2 bytes, 11 bits: 110xxxxx 10xxxxxx
                if (offset >= limit) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8DecodeUtil.handleTwoBytes(byte1, UnsafeUtil.getByte(bytes, offset++), resultArr, resultPos++);
            } else if (Utf8DecodeUtil.isThreeBytes(byte1)) {
                // 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
                if (offset >= limit - 1) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8DecodeUtil.handleThreeBytes(
                        byte1, UnsafeUtil.getByte(bytes, offset++), UnsafeUtil.getByte(bytes, offset++), resultArr, resultPos++);
            } else {
                // 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                if (offset >= limit - 2) {
                    throw InvalidDataException.invalidUtf8();
                }
                Utf8DecodeUtil.handleFourBytes(
                        byte1,
                        UnsafeUtil.getByte(bytes, offset++),
                        UnsafeUtil.getByte(bytes, offset++),
                        UnsafeUtil.getByte(bytes, offset++),
                        resultArr,
                        resultPos++);
                // 4-byte case requires two chars.
                resultPos++;
            }
        }

        // Only the filled prefix becomes the String; three bytes forming one three-byte character
        // give an array of 3 but a String of length 1.
        return new String(resultArr, 0, resultPos);
    }


}
