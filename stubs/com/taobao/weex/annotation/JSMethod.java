/*
 * Stand-in for the Weex engine's @JSMethod (com.taobao.weex.annotation, not served by Maven
 * Central): marks a module method that pages may call, and whether it runs on the UI thread.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    boolean uiThread() default true;
}
