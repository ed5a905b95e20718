/*
 * Shows a modal "About" alert dialog whose body is one multi-line text block giving the app
 * version, the bundled sunrise/sunset library and its license notice. onCreateDialog builds that
 * text line by line through appendLine, gives it to an AlertDialog builder and returns the created
 * dialog for the DialogFragment to display; the single button closes the fragment.
 */
package com.rennevan.twinday;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class AboutDialog extends DialogFragment {

    /**
     * Concatenates the two strings and adds a newline, so each call yields one finished line and
     * passing "" adds a blank separator line; for example appendLine("a\n", "b") returns "a\nb\n".
     */
    private String appendLine(String str1, String appendString) {
        return str1 + appendString + "\n";
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Starts empty so the first call produces just the version line; because every call ends
        // with a newline, the finished text always ends with one too.
        String message = "";

        message = appendLine(message, "TwinDay version 2.2");
        message = appendLine(message, "");
        message = appendLine(message, "This app uses the following open-source libraries:");
        message = appendLine(message, "Sunrise/SunsetLib - Java");
        message = appendLine(message, "");
        message = appendLine(message, "Copyright 2008-2009 Sam Placeholder / LuckyCatLabs.");
        message = appendLine(message, "");
        message = appendLine(message, "Licensed under the Apache License, Version 2.0 (the 'License');");
        message = appendLine(message, "you may not use this file except in compliance with the License.");
        message = appendLine(message, "You may obtain a copy of the License at");
        message = appendLine(message, "");
        message = appendLine(message, "http://www.apache.org/licenses/LICENSE-2.0");
        message = appendLine(message, "");
        message = appendLine(message, "Unless required by applicable law or agreed to in writing, software");
        message = appendLine(message, "distributed under the License is distributed on an 'AS IS' BASIS,");
        message = appendLine(message, "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.");
        message = appendLine(message, "See the License for the specific language governing permissions and");
        message = appendLine(message, "limitations under the License.");
        message = appendLine(message, "");
        message = appendLine(message, "Modifications copyright (C) 2017 <Jordan Sample>");
        message = appendLine(message, "");

        // The builder is created from getActivity(), and the dialog is assembled from the single message
        // string built above.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("About")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The only button just calls dismiss() on this fragment; the dialog has no other
                        // action.
                        AboutDialog.this.dismiss();
                    }
                });

        // The DialogFragment shows and manages whatever dialog is returned here.
        return builder.create();
    }
}
