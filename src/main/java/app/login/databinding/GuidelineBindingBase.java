/*
 * Abstract holder for the guide layout: the subclass constructor passes in sixteen views plus a
 * nested title bar binding, and the class keeps a subset as public final fields.
 */
package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import network.databinding.TitleBarBinding;

/**
 * titleBar is a nested TitleBarBinding built from one slot. guestMargin, textCombine, addText,
 * switchGuide, extraText and view6 are accepted but not stored.
 */
public abstract class GuidelineBindingBase extends ViewDataBinding {
  /**
   * Each field is set once in the constructor and never reassigned; any of them is null if its
   * slot was empty.
   */
  public final ImageView statusImage;

  /**
   * Null when the title bar slot had no view, so callers must check it before reaching into it.
   */
  public final TitleBarBinding titleBar;

  public final TextView statusText;

  public final TextView closeButton;

  public final TextView memberText;

  public final TextView deviceNameText;

  public final TextView locationText;

  public final TextView timeText;

  public final TextView allowButton;

  public final TextView rejectButton;

  public GuidelineBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guestMargin, ImageView statusImage, TitleBarBinding titleBar, TextView statusText,
      TextView textCombine, TextView closeButton, TextView memberText, TextView deviceNameText,
      TextView addText, TextView locationText, TextView timeText, TextView switchGuide,
      TextView allowButton, TextView rejectButton, TextView extraText, View view6) {
    // The local field count goes to ViewDataBinding unchanged; GuidelineBinding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.statusImage = statusImage;
    this.titleBar = titleBar;
    this.statusText = statusText;
    this.closeButton = closeButton;
    this.memberText = memberText;
    this.deviceNameText = deviceNameText;
    this.locationText = locationText;
    this.timeText = timeText;
    this.allowButton = allowButton;
    this.rejectButton = rejectButton;
  }
}
