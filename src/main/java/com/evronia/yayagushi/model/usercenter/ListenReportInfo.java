/*
 * Serializable listening summary: seconds played, finished count, month rank and server time.
 */
package com.evronia.yayagushi.model.usercenter;

import java.io.Serializable;

public class ListenReportInfo implements Serializable {
    public long playSeconds;
    public int listenOverCount;
    public int monthRank;
    public long serverTime;
}
