/*
 * Fetches a URL's body as one string with a plain GET, after passing the URL through
 * NetworkApi.redirect. Lines are joined with their breaks removed, so a multi-line JSON reply
 * arrives on one line. Any exception, including an error status that makes getInputStream throw,
 * yields null. The reader, stream and connection are closed on every path.
 */
package com.valtatec.mylibrary.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.valtatec.mylibrary.network.NetworkApi;

public class UrlFetcher {

    public static String fetchText(String urlString) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder result = null;
        try {
            URL url = new URL(NetworkApi.redirect(urlString));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            // The finally block still runs before this value is returned.
            return result.toString();
        } catch (Exception ignored) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after an exception was swallowed above.
        return null;
    }
}
