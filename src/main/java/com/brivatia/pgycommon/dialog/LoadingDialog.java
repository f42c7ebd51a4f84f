/*
 * Builds its view in code: a horizontal row of a spinner and the message text, with 24 dp padding
 * around it and half that before the text.
 */
package com.brivatia.pgycommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinner and a message; touching outside does not close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        // dp to pixels: at density 2.0, 24 dp becomes 48 px, truncated to int.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setPadding(padding / 2, 0, 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
        // Only outside touches are ignored; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
