/*
 * Runs a user-properties lookup as a task: fetchUserProperties hands the origin, name, scope flag
 * and callback to the service obtained from the context, and onComplete reports a null result to
 * that same callback.
 */
package com.lannofen;

public final class GetUserPropertiesTask extends BaseTask {
    public final UserPropertiesCallback callback;
    public final ServiceContext context;
    public final String name;
    public final String origin;
    public final boolean userScoped;

    public GetUserPropertiesTask(ServiceContext context, String origin, String name, boolean userScoped, UserPropertiesCallback callback) {
        super(context, true);
        this.context = context;
        this.origin = origin;
        this.name = name;
        this.userScoped = userScoped;
        this.callback = callback;
    }

    @Override
    public final void fetchUserProperties() {
        // The service is passed through checkNotNull before the call, so a missing service stops
        // the lookup here.
        Preconditions.checkNotNull(ServiceContext.getService(this.context))
                .getUserProperties(this.origin, this.name, this.userScoped, this.callback);
    }

    @Override
    public final void onComplete() {
        // Callers receive null here rather than any properties.
        this.callback.onResult(null);
    }
}
