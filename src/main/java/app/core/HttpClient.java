/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8. It returns an empty string
 * when the status is not 200 or when any exception occurs. The same timeout, in milliseconds,
 * bounds both connecting and each read.
 */
package app.core;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    public static String httpGet(String httpUrl, int timeout) {
        String result = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.connect();
            // Only a 200 status reads the body; any other code leaves result as the empty string.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream is = connection.getInputStream()) {
                    result = readStream(is);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so a caller cannot tell a network failure from a 200
            // response with an empty body.
            e.printStackTrace();
            Log.w("DuckNet", "Response error:" + httpUrl);
        } finally {
            // The stream is closed and the connection released even when reading fails.
            if (connection != null) connection.disconnect();
        }
        return result;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all bytes at once,
     * so a multibyte character split across two chunks is still decoded correctly.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len != -1) {
                bos.write(buffer, 0, len);
            } else {
                bos.close();
                return new String(bos.toByteArray(), "UTF-8");
            }
        }
    }
}
