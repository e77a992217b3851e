/*
 * Value holder for one probe response. The constructor fills status, headers and body, and
 * domainip stays null until a caller assigns it after construction.
 */
package com.evronia.yayagushi.model;

import java.io.Serializable;

/**
 * What a HEAD request to a play url answered: the HTTP status, the headers as JSON, the start of
 * the body, and the IP the host resolved to (set afterwards).
 */
public class ResponseBean implements Serializable {
    private static final long serialVersionUID = -2167360125873417352L;

    public int httpStatus;
    public String httpHead;
    public String httpBody;
    public String domainip;

    public ResponseBean(int httpStatus, String httpHead, String httpBody) {
        this.httpStatus = httpStatus;
        this.httpHead = httpHead;
        this.httpBody = httpBody;
    }
}
