/*
 * Builds and shows a bottom-anchored, full-width dialog that lists WIFIBean entries in a vertical
 * RecyclerView with 1px dividers. Picking a row dismisses the dialog and hands the row's view to
 * the listener, with the row position stored as its tag. The cancel view dismisses the dialog and
 * hands itself to the listener through dismissAndNotify. The window is positioned only after
 * show(), once the content view is attached.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.ChooseWifiAdapter;
import com.brivatia.resource.bean.WIFIBean;

import app.ui.decor.DividerDecoration;

import java.util.List;

public class WifiChooseDialog {

    /**
     * Dismisses first, then forwards the clicked view; with a null listener it only closes the
     * dialog.
     */
    public static void dismissAndNotify(AlertDialog dlg, View v, DialogUtils.OnCommonDialogListener listener) {
        dlg.dismiss();
        if (null != listener) {
            listener.onClick(v);
        }
    }

    public static void showWifiChooser(Context context, List<WIFIBean> data, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.resource_module_dialog_for_choose_wifi, null);
        RecyclerView rvContent = view.findViewById(R.id.rv_wifi_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(linearLayoutManager);
        ChooseWifiAdapter adapter = new ChooseWifiAdapter(data);
        rvContent.setAdapter(adapter);
        rvContent.addItemDecoration(new DividerDecoration(1, Color.parseColor("#AEAEB0"), context));
        // Lists longer than five rows are capped at 300dp so the list scrolls instead of growing,
        // e.g. eight networks still give a 300dp list; five or fewer keep the layout's own height.
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout.
        if (data.size() > 5) {
            int height = DisplayUtils.dp2px(300, context);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) rvContent.getLayoutParams();
            layoutParam.height = height;
            rvContent.setLayoutParams(layoutParam);
            rvContent.requestLayout();
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The row index goes into the view's tag before the listener runs, so the caller reads the
        // chosen entry from getTag(), e.g. the third row arrives as tag 2.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            dialog.dismiss();
            if (null != listener) {
                view1.setTag(position);
                listener.onClick(view1);
            }
        });
        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        // Anchors the window to the bottom, full width and wrapping content height, using the
        // dialogOutAndAnimation style for its animations.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogOutAndAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
