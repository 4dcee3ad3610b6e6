/*
 * Field marker kept at runtime, so code can detect it on fields through reflection.
 */
package com.x.secret.browser.tool.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.FIELD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Exclude {
}
