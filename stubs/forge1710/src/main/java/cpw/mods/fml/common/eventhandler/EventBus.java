// Stand-in for the Forge 1.7.10 host class of this name: only the members the mod calls, doing plain work.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Hands each posted event to the public methods annotated {@link SubscribeEvent} on the registered objects
 * whose single parameter accepts it, by priority and then in registration order.
 */
public class EventBus {

    private static final class Listener {
        final Object owner;
        final Method method;
        final Class<?> type;
        final SubscribeEvent info;

        Listener(Object owner, Method method, SubscribeEvent info) {
            this.owner = owner;
            this.method = method;
            this.type = method.getParameterTypes()[0];
            this.info = info;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void register(Object target) {
        for (Listener l : listeners) if (l.owner == target) return;
        List<Listener> added = new ArrayList<>();
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            added.add(new Listener(target, m, info));
        }
        added.sort(Comparator.comparing(l -> l.method.getName()));
        listeners.addAll(added);
        listeners.sort(Comparator.comparingInt(l -> l.info.priority().ordinal()));
    }

    /** Returns true when the event was cancelled. */
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.info.receiveCanceled()) continue;
            try {
                l.method.invoke(l.owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
