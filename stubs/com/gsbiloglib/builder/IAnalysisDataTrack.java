/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * the JSON parser the app lends the library. The library uses it to read recorded events back
 * from its log file (one JSON object per line) as DataTrackBean.
 */
package com.gsbiloglib.builder;

public interface IAnalysisDataTrack {
    DataTrackBean jsonToObject(String json, Class<DataTrackBean> aClass);
}
