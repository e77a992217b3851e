/*
 * Immutable holder of one resolved address with its source kind and lifetime; only the address has
 * a getter.
 */
package com.evronia.yayagushi.dns;

/**
 * One resolved address of a host and how long it may be used.
 */
public class DnsModel {
    private final String ip;
    /**
     * 0-HTTP DNS解析，1-默认配置，2-静态IP
     */
    private final int type;
    // 有效期（秒）
    private final int ttl;

    public DnsModel(String ip, int type, int ttl) {
        this.ip = ip;
        this.type = type;
        this.ttl = ttl;
    }

    public String getIp() {
        return ip;
    }
}
