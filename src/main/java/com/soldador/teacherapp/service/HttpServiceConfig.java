/*
 * Provides one static accessor for a base server string, which returns a fixed empty value.
 */
package com.soldador.teacherapp.service;

public class HttpServiceConfig {

    public static String getBeikeBaseServer() {
        return "";
    }
}
