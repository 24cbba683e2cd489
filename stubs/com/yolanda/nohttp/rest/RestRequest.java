// Stand-in for NoHttp 1.0 (yanzhenjie, not served): the members this app calls.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request whose response body the subclass turns into T. The body is the JSON set with
 * setDefineRequestBodyForJson if any, else the added parameters: multipart/form-data when a Binary
 * is among them, else form-urlencoded. A response code of 400 or more fails the request.
 */
public abstract class RestRequest<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<>();
    private String jsonBody;

    public RestRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
    }

    public void add(String key, Binary binary) {
        params.add(new Object[]{key, binary});
    }

    public void setDefineRequestBodyForJson(JSONObject jsonBody) {
        this.jsonBody = jsonBody.toString();
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    /**
     * This stub sends each request once over a plain HttpURLConnection and returns either the
     * parsed result or the exception. NoHttp's own executor also applies its cache modes and keeps
     * cookies in its cookie store, and this stub does neither.
     */
    Response<T> execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            writeBody(connection);
            int code = connection.getResponseCode();
            byte[] body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            Headers headers = new Headers(connection.getHeaderFields());
            connection.disconnect();
            if (code >= 400) throw new IOException("HTTP " + code + " from " + url);
            return new Response<>(parseResponse(headers, body), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    private void writeBody(HttpURLConnection connection) throws IOException {
        byte[] body;
        if (jsonBody != null) {
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            body = jsonBody.getBytes(StandardCharsets.UTF_8);
        } else if (hasBinary()) {
            String boundary = "----NoHttpStandIn" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Object[] param : params) {
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(param[0]).append('"');
                if (param[1] instanceof Binary) {
                    Binary binary = (Binary) param[1];
                    head.append("; filename=\"").append(binary.getFileName()).append("\"\r\nContent-Type: ").append(binary.getMimeType());
                    out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                    binary.writeTo(out);
                } else {
                    out.write(head.append("\r\n\r\n").append(param[1]).toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            body = out.toByteArray();
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            StringBuilder form = new StringBuilder();
            for (Object[] param : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=').append(URLEncoder.encode((String) param[1], "UTF-8"));
            }
            body = form.toString().getBytes(StandardCharsets.UTF_8);
        }
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    private boolean hasBinary() {
        for (Object[] param : params) if (param[1] instanceof Binary) return true;
        return false;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
