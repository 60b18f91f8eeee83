// Stand-in for the support library's AlertController: the dialog's message and its parameters.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class AlertController {
    /** The message. */
    public CharSequence f;
    /** The message view, once the dialog is created. */
    public TextView F;

    /** What a builder collects for its dialog. */
    public static class AlertParams {
        public final Context mContext;
        /** The title. */
        public CharSequence f;
        public CharSequence mMessage;
        /** The items, their listener, single choice and the checked item. */
        public CharSequence[] q;
        public DialogInterface.OnClickListener s;
        public boolean u;
        public int v = -1;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        /**
         * This stub only stores the context, unlike the support library, which also fetches a
         * layout inflater and marks the dialog cancelable.
         */
        public AlertParams(Context context) {
            mContext = context;
        }
    }
}
