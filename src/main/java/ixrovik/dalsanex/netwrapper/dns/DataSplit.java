/*
 * Splits a decrypted reply "ip1;ip2,ttl" into its IP array and its integer ttl.
 */
package ixrovik.dalsanex.netwrapper.dns;

/**
 * 数据格式为: ip1;ip2;...,ttl
 * 第一段为域名的IP地址，如果有多个IP，采用英文分号进行分割
 * 第二段为ttl
 */
public class DataSplit {
    public static String[] splitIps(String s) {
        return s.split(",")[0].split(";");
    }

    public static int parseTtl(String s) {
        return Integer.valueOf(s.split(",")[1]);
    }
}
