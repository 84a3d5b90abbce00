package com.lannofen;

/**
 * Describes, as text, the difference between two key requests.
 */
public interface ValueDiffer {
    String diff(KeyRequest keyRequest, KeyRequest keyRequest2);
}
