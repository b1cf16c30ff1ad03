// Stand-in for AndroidEventBus (org.simple.eventbus), written from the app's callers.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivers posted events, on the main thread, to the registered objects' {@link Subcriber}
 * methods whose tag equals the post's tag and whose parameter type fits the event.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registers the subscriber's annotated methods, private ones and those of its superclasses
     * too. Registering an object twice has no further effect.
     */
    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.target == subscriber) {
                return;
            }
        }
        // The framework's own classes declare no subscribers, so the walk stops at them.
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subcriber annotation = method.getAnnotation(Subcriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i).target == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(Object event, String tag) {
        List<Subscription> receivers = new ArrayList<Subscription>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    receivers.add(s);
                }
            }
        }
        for (Subscription s : receivers) {
            // This stub reads only the annotation's tag and always runs receivers on the main
            // thread, at once when posted from it and through a Handler otherwise, whereas
            // AndroidEventBus also honours each subscriber's thread mode, such as delivery on the
            // posting thread or asynchronously.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                s.deliver(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Delivery(s, event));
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        /**
         * A null event fits any parameter that is not a primitive.
         */
        boolean accepts(Object event) {
            Class<?> type = method.getParameterTypes()[0];
            return event == null ? !type.isPrimitive() : box(type).isInstance(event);
        }

        void deliver(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new IllegalStateException(cause);
            }
        }
    }

    private static class Delivery implements Runnable {
        final Subscription subscription;
        final Object event;

        Delivery(Subscription subscription, Object event) {
            this.subscription = subscription;
            this.event = event;
        }

        @Override
        public void run() {
            subscription.deliver(event);
        }
    }
}
