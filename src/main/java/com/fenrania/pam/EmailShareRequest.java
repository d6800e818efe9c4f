/*
 * Builds a Volley string request whose POST parameters carry a stored file's text, a title, a
 * message and a recipient email, all taken from a ShareMethod owner. The owner and recipient are
 * fixed when the request is built. The file at owner.filePath is read only when Volley asks for
 * the parameters, so it must exist by the time the request is sent.
 */
package com.fenrania.pam;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class EmailShareRequest extends StringRequest {

    final ShareMethod owner;
    final String email;

    EmailShareRequest(ShareMethod owner, int post, String url, Response.Listener<String> sRL,
                      Response.ErrorListener eListener, String email) {
        super(post, url, sRL, eListener);
        this.owner = owner;
        this.email = email;
    }

    @Override
    protected Map<String,String> getParams() {
        File file = new File(owner.filePath);

        Map<String, String> params = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Set File from here
        BufferedReader br;
        try {
            // Each line gets a trailing newline, so CRLF endings become plain LF and any non-empty
            // file ends in a newline.
            br = new BufferedReader(new FileReader(file));
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append('\n');
                line = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            // On failure no body is built and the error is passed on to the error listener.
            Log.e("ShareMethod", "getParams: " + e.getMessage());
            throw new RuntimeException(e);
        }
        System.out.println("SQL statement is not executed!" + sb.toString());
        params.put("image", sb.toString());

        params.put("title", owner.userEmail + " " + "shared");
        params.put("message", owner.objectLabel);
        params.put("email", email);
        return params;
    }
}
