/*
 * Volley success callback for a share: it shows a toast naming the owner's object label and hides
 * the owner's progress bar.
 */
package com.fenrania.pam;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

class ShareResponseListener implements Response.Listener<String> {
    final ShareMethod owner;
    ShareResponseListener(ShareMethod owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(String response) {
        Toast.makeText(owner, owner.objectLabel + " successfully shared", Toast.LENGTH_LONG).show();
        owner.progressBarView.setVisibility(View.GONE);
    }
}
