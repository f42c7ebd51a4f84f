package app.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import network.databinding.TitleBarBinding;

/**
 * toolbar is a nested TitleBarBinding built from one slot. guestMargin, textCombine, addText,
 * switchGuide, extraText and view6 are accepted but not stored.
 */
public abstract class GuidelineBindingBase extends ViewDataBinding {
  public final ImageView imageView;

  public final TitleBarBinding toolbar;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView textA;

  public final TextView textB;

  public final TextView textC;

  public final TextView textD;

  public final TextView textE;

  public final TextView textF;

  /**
   * Positional arguments. The order must match the casts in GuidelineBinding's constructor.
   */
  public GuidelineBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guestMargin, ImageView imageView, TitleBarBinding toolbar, TextView titleText,
      TextView textCombine, TextView subtitleText, TextView textA, TextView textB, TextView addText,
      TextView textC, TextView textD, TextView switchGuide, TextView textE, TextView textF,
      TextView extraText, View view6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.textD = textD;
    this.textE = textE;
    this.textF = textF;
  }
}
