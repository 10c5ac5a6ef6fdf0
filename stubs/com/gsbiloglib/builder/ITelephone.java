/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * supplies the user's telephone (may be null), asked again for every event.
 */
package com.gsbiloglib.builder;

public interface ITelephone {
    String telephone();
}
