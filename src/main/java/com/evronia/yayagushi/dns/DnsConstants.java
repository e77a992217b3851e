/*
 * Fixed fallback server addresses, already carrying the http scheme, that DnsIpHelper.getStaticIps
 * wraps as DnsModel entries.
 */
package com.evronia.yayagushi.dns;

public class DnsConstants {
    public static final String[] SERVER_URLS =
            new String[] {
                    "http://203.0.113.73",
                    "http://203.0.113.74",
                    "http://203.0.113.75",
                    "http://203.0.113.77"
            };
}
