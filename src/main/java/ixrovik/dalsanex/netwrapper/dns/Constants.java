/*
 * Static DNS state shared by all DNSCache instances: candidate IPs, backups and save timestamp.
 */
package ixrovik.dalsanex.netwrapper.dns;

import java.util.ArrayList;

public class Constants {
    public static ArrayList<HttpDnsModule> hosts = new ArrayList<>();
    public static String[] backupIps = null;
    public static String saveTime = null;
}
