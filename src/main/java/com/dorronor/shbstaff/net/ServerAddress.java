package com.dorronor.shbstaff.net;

import okhttp3.HttpUrl;

/**
 * The server the app talks to. With the system property "staff.server" set (for example
 * "http://127.0.0.1:8086/"), every server address gets that scheme, host and port; the path
 * stays. Unset, addresses stay as written.
 */
public class ServerAddress {

    public static String of(String address) {
        String server = System.getProperty("staff.server");
        HttpUrl from = HttpUrl.parse(address);
        HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (from == null || to == null) {
            return address;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
