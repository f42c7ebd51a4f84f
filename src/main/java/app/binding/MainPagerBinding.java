/*
 * Abstract data-binding holder for a paged screen: a ViewPager, a SwitchIndicatorTitleBarView, a
 * back ImageView and left and right TextViews. The constructor stores all five once in final
 * fields, so a holder keeps pointing at the views it was built with. The superclass receives only
 * the root, the binding component and the local field count.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brivatia.resource.widget.SwitchIndicatorTitleBarView;

public abstract class MainPagerBinding extends ViewDataBinding {

    public final ImageView backButton;

    public final TextView leftText;

    public final ViewPager pager;

    public final TextView rightText;

    public final SwitchIndicatorTitleBarView titleBar;

    /**
     * container and labelText are taken but not kept.
     */
    public MainPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, ImageView backButton, SwitchIndicatorTitleBarView titleBar,
            TextView labelText, TextView leftText, TextView rightText, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleBar = titleBar;
        this.leftText = leftText;
        this.rightText = rightText;
        this.pager = pager;
    }

}
