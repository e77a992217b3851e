/*
 * Holds one cached DNS answer: the IP, when it was saved, its IP type and an isOk flag that starts
 * at 0. The host and retry-count setters accept values but store nothing, so those values cannot
 * be read back.
 */
package ixrovik.dalsanex.netwrapper.dns;

public class HttpDnsModule {

    public String ip;
    public long saveTime;
    public int ipType;
    public int isOk = 0;

    public String getIp() {
        return ip;
    }

    public int getIsOk() {
        return isOk;
    }

    public long  getSaveTime() {
        return saveTime;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }

    public void setSaveTime(long  saveTime) {
        this.saveTime = saveTime;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    // The host is not stored.
    public void setHost(String host) {
    }

    // The retry count is not stored.
    public void setRetryCount(int retryCount) {
    }
}
