/*
 * Looks up a switch row's views by id under a given root, binds the included header through its
 * own class, and keeps the switch, the header binding and the description label; a missing view
 * makes bind throw a NullPointerException naming that view.
 */
package app.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class SwitchItemBinding {

  public final Switch btnSwitch;

  public final HeaderBarBinding titleLayout;

  public final TextView tvAutoDesc;

  public SwitchItemBinding(ConstraintLayout rootView, Switch btnSwitch,
      HeaderBarBinding titleLayout, TextView tvAutoDesc,
      View viewItemBg) {
    this.btnSwitch = btnSwitch;
    this.titleLayout = titleLayout;
    this.tvAutoDesc = tvAutoDesc;
  }

  public static SwitchItemBinding bind(View rootView) {
    int id;
    // The first failed lookup breaks out with id still holding that view's id, and views after it
    // are not searched.
    missingId: {
      id = R.id.btn_switch;
      Switch btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      HeaderBarBinding binding_titleLayout = HeaderBarBinding.bind(titleLayout);

      id = R.id.tv_auto_desc;
      TextView tvAutoDesc = rootView.findViewById(id);
      if (tvAutoDesc == null) {
        break missingId;
      }

      id = R.id.view_item_bg;
      View viewItemBg = rootView.findViewById(id);
      if (viewItemBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new SwitchItemBinding((ConstraintLayout) rootView, btnSwitch, binding_titleLayout,
          tvAutoDesc, viewItemBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
