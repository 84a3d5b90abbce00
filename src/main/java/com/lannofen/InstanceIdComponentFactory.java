/*
 * Builds a FirebaseInstanceId from three dependencies looked up by class in the component
 * container. INSTANCE is one shared, stateless factory.
 */
package com.lannofen;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdComponentFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new InstanceIdComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new FirebaseInstanceId(componentContainer.get(Handler2.class), componentContainer.get(HeartBeatInfo.class), componentContainer.get(Subscriber.class));
    }
}
