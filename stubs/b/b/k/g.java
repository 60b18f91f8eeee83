// Stand-in for the support library's AlertDialog, on the framework's AlertDialog.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class g extends AlertDialog {
    public final AlertController d = new AlertController();

    public g(Context context) {
        super(context);
    }

    /** Sets the message. */
    public void a(CharSequence message) {
        // Only stores the text for onCreate; unlike the support library's setMessage, a call after
        // showing leaves the shown message unchanged.
        d.f = message;
    }

    /** Sets a button. */
    public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(d.f);
        super.onCreate(savedInstanceState);
        d.F = findViewById(android.R.id.message);
    }

    public static class a {
        public final AlertController.AlertParams a;

        public a(Context context) {
            a = new AlertController.AlertParams(context);
        }

        /** Sets single-choice items with the checked one and their listener. */
        public a a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            a.q = items;
            a.v = checkedItem;
            a.s = listener;
            a.u = true;
            return this;
        }

        /** Creates the dialog. */
        public g a() {
            g dialog = new g(a.mContext);
            dialog.setTitle(a.f);
            dialog.a(a.mMessage);
            if (a.mPositiveButtonText != null)
                dialog.a(BUTTON_POSITIVE, a.mPositiveButtonText, a.mPositiveButtonListener);
            if (a.mNegativeButtonText != null)
                dialog.a(BUTTON_NEGATIVE, a.mNegativeButtonText, a.mNegativeButtonListener);
            if (a.q != null) {
                ListView list = new ListView(a.mContext);
                list.setAdapter(new ArrayAdapter<>(a.mContext, a.u ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1, a.q));
                if (a.u) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(a.v, true);
                }
                // The support library dismisses the dialog after a plain (not single-choice) item
                // is clicked; this stub never dismisses.
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (a.s != null)
                        a.s.onClick(dialog, position);
                });
                dialog.setView(list);
            }
            return dialog;
        }
    }
}
