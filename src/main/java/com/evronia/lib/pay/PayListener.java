/*
 * Failure callback shared by the channels; success callbacks are added per channel.
 */
package com.evronia.lib.pay;

public interface PayListener {

    void onFailure(PayFailError error);
}
