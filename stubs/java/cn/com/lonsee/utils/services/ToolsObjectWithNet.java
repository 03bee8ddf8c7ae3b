// Stand-in for the maker's utility library (not to be had here): written from this app's callers.
package cn.com.lonsee.utils.services;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Blocking form POST whose JSON reply is mapped onto a class with Gson. */
public class ToolsObjectWithNet {
    private static final int TIMEOUT_MS = 15000;

    public ToolsObjectWithNet() {
    }

    /**
     * POSTs keys[i]=values[i] (URL-encoded UTF-8, null as "") to url and parses the reply into
     * clazz. Returns null on any failure: I/O, a non-2xx status, or a reply that is not valid JSON.
     * Must not be called on the UI thread.
     */
    public <T> T getObjectFormNetByPost(Class<T> clazz, String url, String[] keys, String[] values) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (i > 0) {
                        body.append('&');
                    }
                    String v = values != null && i < values.length && values[i] != null ? values[i] : "";
                    body.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(v, "UTF-8"));
                }
            }
            byte[] out = body.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(out);
            } finally {
                os.close();
            }

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
            } finally {
                in.close();
            }
            return new Gson().fromJson(buf.toString("UTF-8"), clazz);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
