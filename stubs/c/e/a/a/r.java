// Stand-in for the HTTP client's SyncHttpClient: GETs a JSON array on the calling thread.
package c.e.a.a;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class r {
    /** GETs the address and hands the array to the handler; a failed request calls no handler. */
    public void a(String url, j handler) {
        int code;
        List<d.a.a.a.e> headers = new ArrayList<>();
        JSONArray array;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                code = connection.getResponseCode();
                if (code / 100 != 2)
                    return;
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
                    if (header.getKey() != null)
                        for (String value : header.getValue())
                            headers.add(new d.a.a.a.e(header.getKey(), value));
                try (InputStream in = connection.getInputStream()) {
                    array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        handler.a(code, headers.toArray(new d.a.a.a.e[0]), array);
    }
}
