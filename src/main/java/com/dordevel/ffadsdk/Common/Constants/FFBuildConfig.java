package com.dordevel.ffadsdk.Common.Constants;

import java.net.URI;

/**
 * The ad server's addresses. One setting points them all at a server: the system property
 * "ffadsdk.server" or setServer, by default http://127.0.0.1:8931 on this machine. Addresses of
 * example hosts that the SDK names are sent there too, path kept.
 */
public class FFBuildConfig {
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8931";
    private static String server = System.getProperty("ffadsdk.server", DEFAULT_SERVER);
    private static String supportPlatform = "";

    public static void setServer(String base) {
        server = base;
    }

    public static String getServer() {
        return server;
    }

    public static String registerUrl() {
        return server + "/sdk/register";
    }

    public static String RegBaseUrl() {
        return server + "/sdk/reg";
    }

    public static String adUrl() {
        return server + "/sdk/ad";
    }

    public static String reportUrl() {
        return server + "/sdk/report";
    }

    public static void setSupportPlatform(String platforms) {
        supportPlatform = platforms;
    }

    public static String getSupportPlatform() {
        return supportPlatform;
    }

    /** An address on an example host goes to the setting's server instead. */
    public static String localize(String url) {
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host != null && (host.equals("example") || host.endsWith(".example")
                    || host.endsWith(".example.com") || host.equals("example.com"))) {
                String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
                if (uri.getRawQuery() != null) {
                    rest += "?" + uri.getRawQuery();
                }
                return server + rest;
            }
        } catch (Exception e) {
            // not a URI: left as it is
        }
        return url;
    }
}
