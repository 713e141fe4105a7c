/*
 * Keeps one shared instance whose listeners each receive every posted event code with its optional
 * data. post is postWithData with null data.
 */
package app.support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the SDK's events to the listeners that the host game registered.
 */
public class EventPoster {

    public interface Listener {
        void onEvent(int event, Object data);
    }

    private static final EventPoster instance = new EventPoster();
    /**
     * A copy-on-write list, so a listener that registers during a post does not disturb that loop
     * and first hears the next event.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventPoster getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        // Nothing stops duplicates: a listener registered twice is called twice per event.
        listeners.add(listener);
    }

    public void post(int event) {
        postWithData(event, null);
    }

    public void postWithData(int event, Object data) {
        // Listeners run in registration order on the posting thread, and an exception from one
        // stops the rest from hearing this event.
        for (Listener listener : listeners) {
            listener.onEvent(event, data);
        }
    }
}
