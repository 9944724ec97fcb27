// Stand-in for AndroidEventBus (org.simple.eventbus; not the real library): marks a one-parameter
// method of a registered object as a receiver of the events posted with its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * The tag the method receives. Without one the method receives the default tag.
     */
    String tag() default EventBus.DEFAULT_TAG;
}
