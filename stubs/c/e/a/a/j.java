// Stand-in for the HTTP client's JsonHttpResponseHandler: receives a downloaded JSON array.
package c.e.a.a;

import org.json.JSONArray;

public class j {
    /** Called with the status, the headers and the array when a request succeeds. */
    public void a(int statusCode, d.a.a.a.e[] headers, JSONArray response) {
    }
}
