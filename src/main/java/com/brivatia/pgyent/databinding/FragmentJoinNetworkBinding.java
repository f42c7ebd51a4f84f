/*
 * Binding for the join-network form: the constructor looks up each view once and keeps it in a
 * final field, and the included title bar is bound through TitleBarBinding. Nothing in the layout
 * is bound from data, so every binding hook is empty or returns false.
 */
package com.brivatia.pgyent.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TitleBarBinding;
import com.brivatia.pgyent.R;

/**
 * Holds the views of the join-network form that JoinNetworkUI looks up.
 */
public class FragmentJoinNetworkBinding extends ViewDataBinding {
  public final TitleBarBinding titleBar;
  public final Button btnJoin;
  public final LinearLayout layoutPassword;
  public final LinearLayout layoutAnswer;

  public FragmentJoinNetworkBinding(DataBindingComponent component, View root) {
    // 0 observed local fields, consistent with onFieldChange returning false.
    super(component, root, 0);
    // The title bar comes from the layout included under the title_layout id.
    this.titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_layout));
    this.btnJoin = root.findViewById(R.id.btn_join);
    this.layoutPassword = root.findViewById(R.id.layout_password);
    this.layoutAnswer = root.findViewById(R.id.layout_answer);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so nothing is stored.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
