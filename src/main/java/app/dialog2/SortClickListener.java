/*
 * Handles a tap on the time sort row by passing the caller's listener and the six sort views to
 * SmbDialogs.onSortClick. That method notifies the listener and then redraws the indicators from
 * the saved preferences.
 */
package app.dialog2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatia.appcommon.dialog.DialogUtils;

public final class SortClickListener implements View.OnClickListener {
    public final DialogUtils.OnCommonDialogListener listener;
    public final TextView timeText;
    public final TextView nameText;
    public final TextView sizeText;
    public final ImageView timeIcon;
    public final ImageView nameIcon;
    public final ImageView sizeIcon;

    public SortClickListener(DialogUtils.OnCommonDialogListener listener, TextView timeText, TextView nameText, TextView sizeText, ImageView timeIcon, ImageView nameIcon, ImageView sizeIcon) {
        this.listener = listener;
        this.timeText = timeText;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.timeIcon = timeIcon;
        this.nameIcon = nameIcon;
        this.sizeIcon = sizeIcon;
    }

    /**
     * The tapped view is forwarded so the listener can read its id.
     */
    @Override public final void onClick(View v) {
        SmbDialogs.onSortClick(listener, timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon, v);
    }
}
