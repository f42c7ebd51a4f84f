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
   * Declared first but passed as the last constructor argument. LoginBindingImpl fills it from
   * bindings slot 3.
   */
  public final View dividerView;
  /**
   * Only accountInput and passwordInput are bound both ways by LoginBindingImpl. The other views
   * are only held for callers.
   */
  public final EditTextView accountInput;
  public final EditTextView passwordInput;
  public final EditTextView captchaInput;
  public final FrameLayout progressContainer;
  public final ImageView avatarImage;
  public final ImageView clearAccountButton;
  public final ImageView clearPasswordButton;
  public final ImageView eyeButton;
  public final ImageView qrCodeImage;
  public final ImageView logoImage;
  public final ImageView closeButton;
  public final ImageView backButton;
  public final ImageView helpButton;
  public final LinearLayout accountLayout;
  public final LinearLayout passwordLayout;
  public final RecyclerView historyList;
  public final TextView loginButton;
  public final TextView registerText;
  public final TextView forgotPasswordText;
  public final TextView agreementText;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView actionLayout;
  public final TextView errorText;
  public final TextView tipText;
  public final TextView switchText;
  public final TextView hintText;
  public final TextView countdownText;
  public final TextView noticeText;
  public final TextView footerText;
  /**
   * LoginBindingImpl.setViewModel also marks the binding dirty, so assigning this field directly
   * does not trigger a rebind.
   */
  public LoginViewModel viewModel;

  public LoginBinding(Object bindingComponent, View root, int localFieldCount, EditTextView accountInput, EditTextView passwordInput, EditTextView captchaInput, FrameLayout progressContainer, ImageView avatarImage, ImageView clearAccountButton, ImageView clearPasswordButton, ImageView eyeButton, ImageView qrCodeImage, ImageView logoImage, ImageView closeButton, ImageView backButton, ImageView helpButton, LinearLayout accountLayout, LinearLayout passwordLayout, RecyclerView historyList, TextView loginButton, TextView registerText, TextView forgotPasswordText, TextView agreementText, TextView titleText, TextView subtitleText, TextView actionLayout, TextView errorText, TextView tipText, TextView switchText, TextView hintText, TextView countdownText, TextView noticeText, TextView footerText, View dividerView) {
    // localFieldCount is 2 in LoginBindingImpl, one observed slot for the account and one for the
    // password. Argument order must match the positional casts there, or views land in the wrong
    // fields or a cast fails.
    super(bindingComponent, root, localFieldCount);
    this.dividerView = dividerView;
    this.accountInput = accountInput;
    this.passwordInput = passwordInput;
    this.captchaInput = captchaInput;
    this.progressContainer = progressContainer;
    this.avatarImage = avatarImage;
    this.clearAccountButton = clearAccountButton;
    this.clearPasswordButton = clearPasswordButton;
    this.eyeButton = eyeButton;
    this.qrCodeImage = qrCodeImage;
    this.logoImage = logoImage;
    this.closeButton = closeButton;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.accountLayout = accountLayout;
    this.passwordLayout = passwordLayout;
    this.historyList = historyList;
    this.loginButton = loginButton;
    this.registerText = registerText;
    this.forgotPasswordText = forgotPasswordText;
    this.agreementText = agreementText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.errorText = errorText;
    this.tipText = tipText;
    this.switchText = switchText;
    this.hintText = hintText;
    this.countdownText = countdownText;
    this.noticeText = noticeText;
    this.footerText = footerText;
  }

}
