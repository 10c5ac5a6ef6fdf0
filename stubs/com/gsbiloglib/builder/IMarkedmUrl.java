/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * a marker for screens whose page is identified by the URL they host (RN and H5 containers).
 * The implementors override nothing from it.
 */
package com.gsbiloglib.builder;

public interface IMarkedmUrl {
}
