package com.welsatix.auth.service_api;

/**
 * The one place that applies the `api.server` setting (a Java system property such as
 * "http://127.0.0.1:8080") to the URLs written in the code.
 */
public class ApiServer {

    public static final String PROPERTY = "api.server";

    /**
     * Replaces scheme, host and port of url with the setting's, keeping path and query, e.g.
     * "https://api.backend.example/api/auth/signin" becomes "http://127.0.0.1:8080/api/auth/signin".
     * Unset or empty setting: url comes back unchanged.
     */
    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        // The path (or a query with no path) starts at the first '/', '?' or '#' after the host.
        int pathStart = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < pathStart) {
                pathStart = i;
            }
        }
        return server + url.substring(pathStart);
    }
}
