package com.lannofen;

/**
 * Encoded names read by DeveloperOptionsChecker. The encoded name of the package entry whose CRC
 * getApkCrcHex reports is not in the source, so it is empty and getApkCrcHex gives "".
 */
public final class EncodedConstants {
    public static final String ENTRY_NAME = "";
}
