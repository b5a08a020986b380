package app.registry;

import handles.Handle;
import instances.InstanceFactory;

public abstract class InstanceHolder {

    /**
     * Created once, when this class is first used; JVM class initialization serializes it.
     */
    public static final Handle shared = InstanceFactory.create();
}
