/*
 * An RxThrowableException that also holds a ranking id. The id is fixed in the constructor and
 * read back through getRankId; status and message are handled by the parent.
 */
package com.evronia.yayagushi.server.error;

/**
 * A failed ranking list, carrying the id of the ranking it was loaded for, so the subscriber can
 * tell which of the side by side rankings failed.
 */
public class RankRxThrowableException extends RxThrowableException {
    private static final long serialVersionUID = 6071187765398390552L;

    private final long rankId;

    public RankRxThrowableException(int status, String msg, long rankId) {
        super(status, msg);
        this.rankId = rankId;
    }

    public long getRankId() {
        return rankId;
    }
}
