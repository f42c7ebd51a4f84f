/*
 * Shows a one-button result dialog built from the layout id passed in. That layout must contain
 * dialog_icon, dialog_primary_text, dialog_secondary_text and dialog_confirm: a missing confirm
 * button throws in the constructor, and a missing icon or text view throws in its setter. Callers
 * fill the icon and both texts by resource id and may set a listener.
 */
package com.brivatia.pgyent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatia.pgyent.R;

/**
 * Result dialog of the join-network form: an icon, a title, a message and one button. The button
 * closes the dialog and then tells the listener.
 */
public class JoinNetworkDialog extends Dialog {
    public ImageView iconView;
    public TextView primaryText;
    public TextView secondaryText;
    public OnJoinNetworkDialogClickListener listener;

    public JoinNetworkDialog(Context context, int layoutRes) {
        super(context);
        setContentView(layoutRes);
        iconView = findViewById(R.id.dialog_icon);
        primaryText = findViewById(R.id.dialog_primary_text);
        secondaryText = findViewById(R.id.dialog_secondary_text);
        // The dialog is dismissed first and only then is the listener called; with no listener
        // set, the button just closes the dialog.
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public void setIconRes(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setPrimaryText(int textRes) {
        primaryText.setText(textRes);
    }

    public void setSecondaryText(int textRes) {
        secondaryText.setText(textRes);
    }

    public void setOnJoinNetworkDialogClickListener(OnJoinNetworkDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnJoinNetworkDialogClickListener {
        void onClick();
    }
}
