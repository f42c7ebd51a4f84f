/*
 * Abstract data-binding holder for a form with four EditTexts (host, nick, password, user name)
 * and an included title bar. The four label TextViews passed to the constructor are not kept.
 * mViewModel is the AddSambaViewModel that SambaAddBindingImpl writes in setViewModel and reads on
 * each pass and on each text change.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brivatia.resource.ui.samba.add.AddSambaViewModel;

public abstract class SambaAddBinding extends ViewDataBinding {

    public final EditText hostInput;

    public final EditText nickInput;

    public final EditText passwordInput;

    public final EditText usernameInput;

    public final TitleBarBinding titleBar;

    public AddSambaViewModel mViewModel;

    public SambaAddBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText hostInput, EditText nickInput, EditText passwordInput, EditText usernameInput, TitleBarBinding titleBar, TextView tvHost, TextView tvNick, TextView tvPass, TextView tvUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hostInput = hostInput;
        this.nickInput = nickInput;
        this.passwordInput = passwordInput;
        this.usernameInput = usernameInput;
        this.titleBar = titleBar;
    }

}
