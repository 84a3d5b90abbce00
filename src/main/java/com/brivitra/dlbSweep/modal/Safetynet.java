package com.brivitra.dlbSweep.modal;

/**
 * Declares fields only, with no constructor, getters or setters.
 */
public class Safetynet {
  private boolean ctsProfileMatch;
  private Long timestampMs;
  private String[] apkCertificateDigestSha256;
  private String nonce;
  private String apkPackageName;
  private String apkDigestSha256;
  private boolean basicIntegrity;

}
