package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the loader API's event: the registered listeners, which the stand-in client runs.
 */
public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * Fabric's Event has no such list; listeners run through invoker().
     */
    public List<T> listeners() {
        return listeners;
    }
}
