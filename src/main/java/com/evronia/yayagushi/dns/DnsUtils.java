/*
 * Parses text "ip1;ip2,ttl": IPs before the first comma split on semicolons, and TTL after it.
 */
package com.evronia.yayagushi.dns;

public class DnsUtils {

    public static String[] parseIps(String info) {
        return info.split(",")[0].split(";");
    }

    public static int parseTtl(String info) {
        return Integer.valueOf(info.split(",")[1]);
    }
}
