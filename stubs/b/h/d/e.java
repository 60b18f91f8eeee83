// Stand-in for the support library's ShareCompat.IntentBuilder: builds an ACTION_SEND intent.
package b.h.d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class e {
    public final Context a;
    public final Intent b = new Intent(Intent.ACTION_SEND);
    /** The chooser title. */
    public CharSequence c;
    /** The to, cc and bcc addresses, and the streams. */
    public ArrayList<String> d, e, f;
    public ArrayList<Uri> g;

    /**
     * The component is ignored; ShareCompat's builder stores the calling package and activity in
     * the intent as extras.
     */
    public e(Context context, ComponentName activity) {
        a = context;
    }

    /** Adds the addresses to those the intent already holds under the extra. */
    public void a(String extra, ArrayList<String> addresses) {
        String[] current = b.getStringArrayExtra(extra);
        ArrayList<String> merged = new ArrayList<>();
        if (current != null)
            java.util.Collections.addAll(merged, current);
        merged.addAll(addresses);
        b.putExtra(extra, merged.toArray(new String[0]));
    }
}
