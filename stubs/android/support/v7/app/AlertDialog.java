// Stand-in for the old support library's AlertDialog, on the platform AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public Builder a(CharSequence[] items, boolean[] checked, DialogInterface.OnMultiChoiceClickListener listener) {
            builder.setMultiChoiceItems(items, checked, listener);
            return this;
        }

        public android.app.AlertDialog b() {
            return builder.create();
        }
    }
}
