package com.lannofen;

import android.os.Bundle;

/**
 * A client task that sends its Bundle to the client's service as a conditional user property,
 * stamped with the timestamp inherited from ClientTask.
 */
public final class SetUserPropertyTask extends ClientTask {
    public final MeasurementClient client;
    public final Bundle bundle;

    public SetUserPropertyTask(MeasurementClient client, Bundle bundle) {
        super(client, true);
        this.client = client;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        Checks.checkNotNull(MeasurementClient.getService(client)).setConditionalUserProperty(bundle, this.timestamp);
    }
}
