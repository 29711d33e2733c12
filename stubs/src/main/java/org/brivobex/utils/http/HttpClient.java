// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** HTTP POST of a JSON body; the answer's body as UTF-8 text. */
public final class HttpClient {

    private HttpClient() {
    }

    public static HttpClient getConfig() {
        return new HttpClient();
    }

    public HttpClient post() {
        return this;
    }

    public Response getResponse(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("POST " + url + " answered HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new Response(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }

    public static final class Response {

        private final String content;

        Response(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
