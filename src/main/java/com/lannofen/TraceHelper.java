/*
 * Wraps android.os.Trace; each beginSection needs a matching endSection on the same thread.
 */
package com.lannofen;

import android.os.Trace;

public final class TraceHelper {
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }
    public static void endSection() {
        Trace.endSection();
    }
}
