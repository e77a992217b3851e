/*
 * Holds the identifier string read by OaidUtils, turning null into "" so getOAID never returns
 * null.
 */
package dalsanex.ixrovik;

/**
 * The device's open anonymous device identifier, as the device's ID provider gave it; empty
 * when the device has none.
 */
public class OaidResult {
    private final String oaid;

    public OaidResult(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOAID() {
        return oaid;
    }
}
