/*
 * Fetches a URL's response body as one string through HttpURLConnection on the caller's thread.
 * Connection and read errors are printed and swallowed, so the caller gets an empty string; only
 * closing the stream in the finally block can still throw.
 */
package com.fenrania.pam;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFetcher {

    public String fetchUrl(String uri)
            throws IOException {
        String result = "";
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();

            // Permits network I/O on the calling thread, including the UI thread, and the relaxed
            // policy stays in effect on that thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);

            conn.connect();

            is = conn.getInputStream();

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine drops line terminators and none are added back, so a body of lines "a" and
            // "b" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
