/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * supplies the project name stamped on each recorded event, asked again for every event.
 */
package com.gsbiloglib.builder;

public interface IProjectName {
    String projectName();
}
