/*
 * Single-method callback through which a NavDirectionOSM result reaches its receiver.
 */
package com.fenrania.pam;

public interface GetDirectionsOSM$AsyncResponse {
    void processFinish(NavDirectionOSM output);
}
