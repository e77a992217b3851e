package ixrovik.dalsanex.netwrapper.dns;

/**
 * Built-in addresses used when neither the HTTP DNS answer nor a cached one is at hand. Each
 * entry is written "http://" + IP; DNSCache takes the IP from index 7.
 */
public class DNSAddress {
    /** For the monitor (statistics) hosts, hostType 0. */
    public static String[] monitorIps = {"http://127.0.0.1"};
    /** For the media server hosts. */
    public static String[] serverIps = {"http://127.0.0.1"};
}
