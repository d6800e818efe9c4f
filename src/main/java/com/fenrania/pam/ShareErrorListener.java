/*
 * Holds a ShareMethod owner and implements Volley's error callback for share requests.
 */
package com.fenrania.pam;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ShareErrorListener implements Response.ErrorListener {
    final ShareMethod owner;
    ShareErrorListener(ShareMethod owner){
        this.owner = owner;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
