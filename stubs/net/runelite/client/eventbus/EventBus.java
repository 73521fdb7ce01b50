// Stand-in for the host (client): delivers each posted event to the @Subscribe methods (private
// ones too) whose one parameter takes it, in priority order; a handler's exception is logged.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import gg.squire.client.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@Singleton
public class EventBus {
    private static final class Handler {
        final Object owner;
        final Method method;
        final float priority;

        Handler(Object owner, Method method, float priority) {
            this.owner = owner;
            this.method = method;
            this.priority = priority;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void register(Object owner) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null && m.getParameterCount() == 1) {
                    m.setAccessible(true);
                    handlers.add(new Handler(owner, m, s.priority()));
                }
            }
        }
        handlers.sort(Comparator.comparingDouble((Handler h) -> -h.priority));
    }

    public void unregister(Object owner) {
        handlers.removeIf(h -> h.owner == owner);
    }

    public void post(Object event) {
        for (Handler h : new ArrayList<>(handlers)) {
            // Matches supertypes too, so a handler taking Object gets every event, unlike the
            // client, which delivers only to handlers of the event's exact class.
            if (h.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    h.method.invoke(h.owner, event);
                } catch (InvocationTargetException e) {
                    // as the client does: a failing handler is logged and the others still run
                    Log.error(h.owner.getClass().getSimpleName() + "." + h.method.getName() + " failed: " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
