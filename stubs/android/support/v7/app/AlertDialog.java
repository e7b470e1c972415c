/*
 * Stand-in for appcompat-v7's AlertDialog: its Builder builds a framework AlertDialog, as
 * appcompat's own dialog needs appcompat's theme.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialog {
    private AlertDialog() { }

    public static final class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) { builder = new android.app.AlertDialog.Builder(context); }

        public Builder setMessage(CharSequence message) { builder.setMessage(message); return this; }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /**
         * Returns a framework dialog, unlike appcompat, whose Builder.create returns its own
         * AlertDialog type.
         */
        public android.app.AlertDialog create() { return builder.create(); }
    }
}
