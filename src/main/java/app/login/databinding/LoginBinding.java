/*
 * Abstract data-binding base for the login screen. It forwards the binding component, root view
 * and observed-field count to ViewDataBinding, and exposes each mapped view as a public final
 * field. It also holds a mutable view model reference that a subclass assigns. Subclasses choose
 * which mapped slot feeds each constructor parameter, and they move values between the view model
 * and the views.
 */
package app.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.pgyent.ui.fragment.login.LoginViewModel;

/**
 * Base binding for the login layout.
 * Holds its views and the bound view model.
 */
public abstract class LoginBinding extends ViewDataBinding {
  /**
   * This is the only field typed as a bare View; every other view field has a widget type.
   */
  public final View statusBarView;
  /**
   * The subclass keeps accountInput and passwordInput in two-way sync with the view model, while
   * phoneInput is only exposed.
   */
  public final EditTextView accountInput;
  public final EditTextView passwordInput;
  public final EditTextView phoneInput;
  public final FrameLayout pullDownLayout;
  public final ImageView agreeImage;
  public final ImageView accountIcon;
  public final ImageView pageIcon;
  public final ImageView eyeButton;
  public final ImageView wechatButton;
  public final ImageView passwordEyeImage;
  public final ImageView closeButton;
  public final ImageView helpButton;
  public final ImageView pullDownArrow;
  public final LinearLayout accountLayout;
  public final LinearLayout passwordLayout;
  public final RecyclerView historyList;
  public final TextView loginButton;
  public final TextView registerText;
  public final TextView forgotPasswordText;
  public final TextView agreementText;
  public final TextView functionDescText;
  public final TextView subtitleText;
  public final TextView actionLayout;
  public final TextView welcomeText;
  public final TextView privateSettingText;
  public final TextView switchText;
  public final TextView phoneLoginText;
  public final TextView agreementLink;
  public final TextView noticeText;
  public final TextView footerText;
  /**
   * This field is not final and is not set by this class. LoginBindingImpl.setViewModel assigns
   * it, and it stays null until a model is bound, so code that reads it checks for null first.
   */
  public LoginViewModel viewModel;

  /**
   * Parameter order differs from field declaration order: statusBarView is declared first but
   * comes last here. Callers must therefore pass views in this constructor's order, because every
   * argument is matched by position alone.
   */
  public LoginBinding(Object bindingComponent, View root, int localFieldCount, EditTextView accountInput, EditTextView passwordInput, EditTextView phoneInput, FrameLayout pullDownLayout, ImageView agreeImage, ImageView accountIcon, ImageView pageIcon, ImageView eyeButton, ImageView wechatButton, ImageView passwordEyeImage, ImageView closeButton, ImageView helpButton, ImageView pullDownArrow, LinearLayout accountLayout, LinearLayout passwordLayout, RecyclerView historyList, TextView loginButton, TextView registerText, TextView forgotPasswordText, TextView agreementText, TextView functionDescText, TextView subtitleText, TextView actionLayout, TextView welcomeText, TextView privateSettingText, TextView switchText, TextView phoneLoginText, TextView agreementLink, TextView noticeText, TextView footerText, View statusBarView) {
    // localFieldCount sizes the base class's table of observed fields. LoginBindingImpl passes 2,
    // one slot for the account LiveData and one for the password LiveData.
    super(bindingComponent, root, localFieldCount);
    this.statusBarView = statusBarView;
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.pullDownLayout = pullDownLayout;
    this.agreeImage = agreeImage;
    this.accountIcon = accountIcon;
    this.pageIcon = pageIcon;
    this.eyeButton = eyeButton;
    this.wechatButton = wechatButton;
    this.passwordEyeImage = passwordEyeImage;
    this.closeButton = closeButton;
    this.helpButton = helpButton;
    this.pullDownArrow = pullDownArrow;
    this.accountLayout = accountLayout;
    this.passwordLayout = passwordLayout;
    this.historyList = historyList;
    this.loginButton = loginButton;
    this.registerText = registerText;
    this.forgotPasswordText = forgotPasswordText;
    this.agreementText = agreementText;
    this.functionDescText = functionDescText;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.welcomeText = welcomeText;
    this.privateSettingText = privateSettingText;
    this.switchText = switchText;
    this.phoneLoginText = phoneLoginText;
    this.agreementLink = agreementLink;
    this.noticeText = noticeText;
    this.footerText = footerText;
  }

}
