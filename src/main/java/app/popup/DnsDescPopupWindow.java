/*
 * Shows a full-width popup that holds a description bubble dropped below an anchor view. The
 * constructor inflates the layout and keeps its TextPopupwindowView. showDescAt fills that view,
 * then shows the popup. Tapping anywhere on the content dismisses it.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivatia.resource.R;
import com.brivatia.resource.widget.TextPopupwindowView;

public class DnsDescPopupWindow extends PopupWindow {

    public Activity activity;
    public TextPopupwindowView descView;

    public DnsDescPopupWindow(Activity context) {
        super(context);
        this.activity = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.resource_module_dialog_for_dns_desc, null);
        descView = contentView.findViewById(R.id.tv_dns_desc);
        // Any tap on the popup's own content closes it.
        contentView.setOnClickListener(view -> onContentClick(view));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // The transparent background leaves only the inflated bubble visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void onContentClick(View view) {
        dismiss();
    }

    /**
     * The bubble is laid out against the anchor and filled with the text before the popup is shown
     * beneath that anchor.
     */
    public void showDescAt(View v, String desc) {
        descView.layoutBubble(v, desc);
        showAsDropDown(v);
    }
}
