// Stand-in for the host (client): one config item; the method's default body is its default.
package net.runelite.client.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigItem {
    /**
     * Lacks the client's section, hidden and secret attributes.
     */
    String keyName();

    String name();

    String description() default "";

    int position() default 0;
}
