package com.fendatra.ultra.jaya.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call to the app's server: the pairs go as the query (GET) or as a form body (POST), and the
 * answer is read back as one JSON object. Follows the JVM's http.proxyHost/http.proxyPort.
 */
public class Database {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
            throws IOException, JSONException {
        String query = URLEncodedUtils.format(params, "UTF-8");
        boolean post = method.equalsIgnoreCase("POST");
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }
}
