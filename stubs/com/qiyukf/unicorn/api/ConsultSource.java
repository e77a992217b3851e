// Plain stand-in for Qiyu's ConsultSource: where a customer-service chat was started from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String custom;
    /** The robot that answers first; 0 for none. */
    public long robotId;

    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
        // The sourceUrl and sourceTitle arguments are dropped here; Qiyu's ConsultSource keeps
        // both.
        this.custom = custom;
    }
}
