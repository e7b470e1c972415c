/*
 * Stand-in for appcompat-v7's AlertDialog under its shrunk name c: its builder c.a keeps the
 * dialog's parts in the fields the app sets, and builds a framework AlertDialog from them.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class c {
    private c() { }

    /** What the builder holds: the Context, the message, both buttons and the cancel listener. */
    public static final class Params {
        public final Context a;
        public CharSequence message;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public DialogInterface.OnCancelListener p;

        Params(Context context) { a = context; }
    }

    public static final class a {
        public final Params a;

        public a(Context context) { a = new Params(context); }

        /** Sets the message. */
        public a b(CharSequence message) { a.message = message; return this; }

        public AlertDialog a() {
            return new AlertDialog.Builder(a.a).setMessage(a.message).setPositiveButton(a.i, a.j)
                    .setNegativeButton(a.k, a.l).setOnCancelListener(a.p).create();
        }
    }
}
