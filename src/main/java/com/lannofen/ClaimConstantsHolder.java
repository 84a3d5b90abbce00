package com.lannofen;

/**
 * Final and empty: declares no members and cannot be subclassed.
 */
public final class ClaimConstantsHolder {}
