/*
 * Unpacks an invocation into a result: apply reads the value keyed by IOException.class, casts it
 * to Bundle (otherwise ClassCastException), and returns BundleStore.restore of source and that
 * bundle.
 */
package com.lannofen;

import android.os.Bundle;

import java.io.IOException;

public final class BundleResultAdapter implements InvocationFunction {
    public final BundleStore source;

    public BundleResultAdapter(BundleStore source) {
        this.source = source;
    }

    @Override
    public final Object apply(Invocation invocation) {
        Bundle bundle = (Bundle) invocation.get(IOException.class);
        return BundleStore.restore(this.source, bundle);
    }
}
