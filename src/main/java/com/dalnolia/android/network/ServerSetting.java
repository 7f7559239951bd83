package com.dalnolia.android.network;

/**
 * The one setting that points all of the app's hosts (api, CommandServlet, sync, downloads, file
 * storage, time server) at another server: the system property "dalnolia.server", a base such as
 * http://127.0.0.1:8080. Unset, every host stays as the code names it.
 */
public final class ServerSetting {
    public static final String PROPERTY = "dalnolia.server";

    private ServerSetting() {
    }

    /** The setting, or null when it is not given. */
    public static String server() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.isEmpty() ? null : server;
    }

    /** The url with its scheme, host and port taken from the setting, when the setting is given. */
    public static String url(String url) {
        String server = server();
        if (server == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    /** The host name of the setting (for the time server list), or null when it is not given. */
    public static String host() {
        String server = server();
        return server == null ? null : java.net.URI.create(server).getHost();
    }

    /** The system property giving the time server's UDP port (read with the setting's host). */
    public static final String TIME_PORT_PROPERTY = "dalnolia.timeserver.port";

    /** The time server's UDP port: the property's value when given, else the SNTP port 123. */
    public static int timePort() {
        String port = System.getProperty(TIME_PORT_PROPERTY);
        return port == null || port.isEmpty() ? 123 : Integer.parseInt(port);
    }
}
