// Stand-in for AndroidEventBus's subscriber annotation, written from the app's callers.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives the events posted with this tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    /**
     * Unlike AndroidEventBus, where tag has a default and a thread mode can be chosen, this stub
     * requires the tag and always delivers on the main thread.
     */
    String tag();
}
