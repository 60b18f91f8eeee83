/*
 * Native graphics mode and a 411x891 dp screen make drawing produce real pixels at a phone-like
 * size, and the console output lists every list row in aligned columns.
 */
package com.belbenex.covid19;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbenex.covid19.SN.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the app as the system does, prints its screen and saves it as target/launch.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launch extends AppTest {

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        System.out.println(activity.getTitle());
        System.out.println(((TextView) screen.findViewById(R.id.txtTitle)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.txtName)).getText());
        ListView list = screen.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // %-30s pads the name left-aligned to 30 characters and %8s right-aligns the value in
            // 8, so rows line up in the console.
            System.out.printf("%-30s %8s   %s%n", ((TextView) row.findViewById(R.id.txtDataName)).getText(),
                    ((TextView) row.findViewById(R.id.txtDataValue)).getText(),
                    ((TextView) row.findViewById(R.id.txtDataDetails)).getText());
        }
        // The decor view is already laid out after start, so the bitmap takes its width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream creates no folders, so this throws if target/ does not exist; the
        // quality value 100 is ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launch.png");
    }
}
