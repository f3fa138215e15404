/*
 * Stand-in for the Android support library's alert dialog, which Gallery89973 calls under the
 * obfuscated names android.support.v7.app.c and its builder c.a; only the members it uses. It hands
 * on to android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
    private final AlertDialog dialog;

    c(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        this.dialog.show();
    }

    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        // The message.
        public a b(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        // The positive button.
        public a a(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        // The negative button.
        public a b(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        // Creates the dialog.
        public c a() {
            return new c(this.builder.create());
        }
    }
}
