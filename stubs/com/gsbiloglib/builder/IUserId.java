/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * supplies the user id stamped on each recorded event, asked again for every event.
 */
package com.gsbiloglib.builder;

public interface IUserId {
    String getUserId();
}
