/*
 * Abstract holder for the form layout's views, filled once by FormBinding's constructor and read
 * by callers through public final fields.
 */
package app.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.brivatia.pgyent.widget.VerifyCodeInput;

public abstract class FormBindingBase extends ViewDataBinding {
  public final LinearLayout formLayout;

  public final EditText inputEdit;

  public final VerifyCodeInput codeInput;

  public final Group groupPhone;

  public final Group groupEmail;

  public final Group groupCode;

  public final ImageView imageIcon;

  public final LinearLayout layoutSubmit;

  public final LinearLayout layoutCancel;

  public final TextView textTitle;

  public final TextView textHint;

  public final TextView textError;

  public final TextView textLabel;

  public final TextView textAction;

  public final TextView textSubtitle;

  public final TextView textNote;

  public final TextView textCounter;

  public final TextView textFooter;

  /**
   * Of the 22 views passed in, layoutPassword, layoutConfirm, layoutPhone and textSms are accepted
   * but not kept; the other 18 are stored as given.
   */
  public FormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout formLayout, EditText inputEdit, VerifyCodeInput codeInput, Group groupPhone,
      Group groupEmail, Group groupCode, ImageView imageIcon, LinearLayout layoutPassword,
      LinearLayout layoutConfirm, LinearLayout layoutPhone, LinearLayout layoutSubmit,
      LinearLayout layoutCancel, TextView textTitle, TextView textHint, TextView textError,
      TextView textLabel, TextView textAction, TextView textSubtitle, TextView textNote,
      TextView textSms, TextView textCounter, TextView textFooter) {
    // _localFieldCount goes straight to ViewDataBinding; FormBinding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.formLayout = formLayout;
    this.inputEdit = inputEdit;
    this.codeInput = codeInput;
    this.groupPhone = groupPhone;
    this.groupEmail = groupEmail;
    this.groupCode = groupCode;
    this.imageIcon = imageIcon;
    this.layoutSubmit = layoutSubmit;
    this.layoutCancel = layoutCancel;
    this.textTitle = textTitle;
    this.textHint = textHint;
    this.textError = textError;
    this.textLabel = textLabel;
    this.textAction = textAction;
    this.textSubtitle = textSubtitle;
    this.textNote = textNote;
    this.textCounter = textCounter;
    this.textFooter = textFooter;
  }
}
