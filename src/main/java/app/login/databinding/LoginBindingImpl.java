/*
 * Concrete binding that keeps the account and password inputs in two-way sync with LoginViewModel.
 * Construction maps the layout into 32 slots, hands them to LoginBinding, creates two inverse
 * listeners and schedules a full rebind. Every method shares one long of dirty bits under the
 * object lock: setViewModel, invalidateAll and the LiveData callbacks set bits, and
 * executeBindings takes and clears them. executeBindings then copies LiveData values into the
 * inputs and, on a full rebind, attaches the listeners that write typed text back.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.widget.EditTextView;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.ui.fragment.login.LoginViewModel;

public class LoginBindingImpl extends LoginBinding
 {
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps layout ids to binding slots 3 to 31. Slots 0 to 2 are not listed; the constructor reads
   * them as the root and the two inputs, then clears their tags.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ConstraintLayout rootLayout;
  public InverseBindingListener accountWatcher;
  public InverseBindingListener passwordWatcher;
  /**
   * Bit 1 means the account changed, 2 the password changed, 4 the view model was replaced and 8 a
   * full rebind is due. executeBindings tests these bits through the masks 13, 14 and 8.
   */
  public long dirtyFlags;

  static {
    LoginBindingImpl.sViewsWithIds.put(R.id.view_status_bar, 3);
    LoginBindingImpl.sViewsWithIds.put(R.id.img_page_icon, 4);
    LoginBindingImpl.sViewsWithIds.put(R.id.login_button, 5);
    LoginBindingImpl.sViewsWithIds.put(R.id.tv_account_welcome, 6);
    LoginBindingImpl.sViewsWithIds.put(R.id.tv_account_function_desc, 7);
    LoginBindingImpl.sViewsWithIds.put(R.id.img_account_icon, 8);
    LoginBindingImpl.sViewsWithIds.put(R.id.ll_login, 9);
    LoginBindingImpl.sViewsWithIds.put(R.id.fl_pull_down, 10);
    LoginBindingImpl.sViewsWithIds.put(R.id.iv_pull_down, 11);
    LoginBindingImpl.sViewsWithIds.put(R.id.ll_pwd_layout, 12);
    LoginBindingImpl.sViewsWithIds.put(R.id.img_pwd_eye, 13);
    LoginBindingImpl.sViewsWithIds.put(R.id.tv_account_login, 14);
    LoginBindingImpl.sViewsWithIds.put(R.id.tv_forget_pass, 15);
    LoginBindingImpl.sViewsWithIds.put(R.id.img_agree_account, 16);
    LoginBindingImpl.sViewsWithIds.put(R.id.agreement_text, 17);
    LoginBindingImpl.sViewsWithIds.put(R.id.account_login, 18);
    LoginBindingImpl.sViewsWithIds.put(R.id.forgotpassword, 19);
    LoginBindingImpl.sViewsWithIds.put(R.id.register_text, 20);
    LoginBindingImpl.sViewsWithIds.put(R.id.eye_button, 21);
    LoginBindingImpl.sViewsWithIds.put(R.id.helpquestion, 22);
    LoginBindingImpl.sViewsWithIds.put(R.id.action_layout, 23);
    LoginBindingImpl.sViewsWithIds.put(R.id.rv_accounts, 24);
    LoginBindingImpl.sViewsWithIds.put(R.id.et_phone, 25);
    LoginBindingImpl.sViewsWithIds.put(R.id.switch_text, 26);
    LoginBindingImpl.sViewsWithIds.put(R.id.close_button, 27);
    LoginBindingImpl.sViewsWithIds.put(R.id.footer_text, 28);
    LoginBindingImpl.sViewsWithIds.put(R.id.phone_login, 29);
    LoginBindingImpl.sViewsWithIds.put(R.id.notice_text, 30);
    LoginBindingImpl.sViewsWithIds.put(R.id.agreement, 31);
  }

  public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The slot count of 32 is the highest slot index, 31, plus one, so a view mapped to a higher
    // slot would need this count raised.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, LoginBindingImpl.sIncludes, LoginBindingImpl.sViewsWithIds));
  }

  public LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are handed to LoginBinding by position, and each cast throws ClassCastException if a
    // view has another type. For example, slot 5, mapped from R.id.login_button, becomes
    // wechatButton, and slot 18 becomes loginButton. The 2 is the number of observed LiveData
    // slots.
    super(bindingComponent, root, 2, ((EditTextView)bindings[1]), ((EditTextView)bindings[2]), ((EditTextView)bindings[25]), ((FrameLayout)bindings[10]), ((ImageView)bindings[16]), ((ImageView)bindings[8]), ((ImageView)bindings[4]), ((ImageView)bindings[21]), ((ImageView)bindings[5]), ((ImageView)bindings[13]), ((ImageView)bindings[27]), ((ImageView)bindings[22]), ((ImageView)bindings[11]), ((LinearLayout)bindings[9]), ((LinearLayout)bindings[12]), ((RecyclerView)bindings[24]), ((TextView)bindings[18]), ((TextView)bindings[20]), ((TextView)bindings[19]), ((TextView)bindings[17]), ((TextView)bindings[7]), ((TextView)bindings[14]), ((TextView)bindings[23]), ((TextView)bindings[6]), ((TextView)bindings[15]), ((TextView)bindings[26]), ((TextView)bindings[29]), ((TextView)bindings[31]), ((TextView)bindings[30]), ((TextView)bindings[28]), ((View)bindings[3]));
    // Writes the account text back into the view model
    this.accountWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String accountCopy;
            accountCopy = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.accountInput);
            LoginViewModel viewModel = LoginBindingImpl.this.viewModel;
            // If no view model is bound, or it returns no account LiveData, the typed text is
            // dropped instead of stored.
            if(viewModel != null) {
                MutableLiveData<String> accountLiveData = viewModel.getAccount();
                // hasLiveData only records the null check as 1 or 0; the empty branch leaves it at
                // 1.
                int hasLiveData = 1;
                if(accountLiveData != null) {
                }
                else {
                    hasLiveData = 0;
                }

                if(hasLiveData != 0) {
                    accountLiveData.setValue(accountCopy);
                }
            }
        }
    };
    // Writes the password text back into the view model
    this.passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordCopy;
            passwordCopy = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.passwordInput);
            LoginViewModel viewModel = LoginBindingImpl.this.viewModel;
            // This applies the same guard as the account listener, writing through the password
            // SingleLiveEvent only when both the model and the event exist.
            if(viewModel != null) {
                SingleLiveEvent<String> passwordEvent = viewModel.getPassword();
                int hasLiveData = 1;
                if(passwordEvent != null) {
                }
                else {
                    hasLiveData = 0;
                }

                if(hasLiveData != 0) {
                    passwordEvent.setValue(passwordCopy);
                }
            }
        }
    };
    // Setting -1 turns on every bit, but invalidateAll below replaces it with 8 before any binding
    // runs.
    this.dirtyFlags = -1;
    // The two inputs and the root layout have their tags cleared, and setRootTag then ties the
    // root view to this binding.
    this.accountInput.setTag(null);
    this.passwordInput.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    View view = root;
    this.setRootTag(view);
    // This sets only bit 8, so the first executeBindings reads both LiveData values and attaches
    // both text listeners.
    this.invalidateAll();
  }

  @Override  // androidx.databinding.ViewDataBinding
  public boolean setVariable(int variableId, Object variable) {
    // Only variable id 7 is accepted, and the value is cast to LoginViewModel, so an object of
    // another type throws ClassCastException. Any other id returns false to report that it was not
    // handled.
    if(7 == variableId) {
      this.setViewModel(((LoginViewModel)variable));
      return true;
    }

    return false;
  }

  /**
   * This assigns 8 rather than ORing it in. Bit 8 is inside both masks 13 and 14, so a full rebind
   * also refreshes both texts.
   */
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 8;
    }

    this.requestRebind();
  }

  public final boolean onChangeAccount(MutableLiveData<String> account, int fieldId) {
    // Only fieldId 0 marks the account dirty and returns true; any other field id is ignored and
    // returns false.
    if(fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1;
        return true;
      }
    }

    return false;
  }

  /**
   * Mirrors onChangeAccount for the password slot, setting bit 2.
   */
  public final boolean onChangePassword(SingleLiveEvent<String> password, int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2;
        return true;
      }
    }

    return false;
  }

  /**
   * The field is written before the flag so the next executeBindings sees the new model. Bit 4
   * re-reads and re-registers both LiveData but does not reattach the listeners, which read the
   * viewModel field afresh on every change.
   */
  public void setViewModel(LoginViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      this.dirtyFlags |= 4;
    }

    this.notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override  // androidx.databinding.ViewDataBinding
  public void executeBindings() {
    long flags = 0;
    // Taking and zeroing the flags in one locked step means changes that arrive while bindings run
    // set new bits for the next pass instead of being lost.
    synchronized(this) {
      flags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    String accountInputLiveDataValue = null;
    LiveData accountInputLiveData = null;
    String passwordInputLiveDataValue = null;
    LiveData passwordInputLiveData = null;
    LoginViewModel viewModel = this.viewModel;
    // 15 is the union of all four bits, so nothing is read when no bit is set.
    if((flags & 15) != 0) {
      // 13 covers bits 1, 4 and 8, and 14 covers bits 2, 4 and 8. After setViewModel only bit 4 is
      // set: 4 & 13 and 4 & 14 are both non-zero, so both texts refresh, while 4 & 8 is zero, so
      // the listeners are left alone.
      if((flags & 13) != 0) {
        if(viewModel != null) {
          accountInputLiveData = viewModel.getAccount();
        }

        // Slot 0 is pointed at the current account LiveData, or at null when there is no model.
        // Changes to it come back through onFieldChange case 0.
        this.updateLiveDataRegistration(0, accountInputLiveData);
        if(accountInputLiveData != null) {
          accountInputLiveDataValue = (String) accountInputLiveData.getValue();
        }
      }

      if((flags & 14) != 0) {
        if(viewModel != null) {
          passwordInputLiveData = viewModel.getPassword();
        }

        // Slot 1 works the same way for the password event and is routed through onFieldChange
        // case 1.
        this.updateLiveDataRegistration(1, passwordInputLiveData);
        if(passwordInputLiveData != null) {
          passwordInputLiveDataValue = (String) passwordInputLiveData.getValue();
        }
      }
    }

    String accountInputCopy = accountInputLiveDataValue;
    String passwordInputCopy = passwordInputLiveDataValue;
    // accountInputCopy stays null when there is no model or no LiveData, and that null is still
    // passed to setText.
    if((flags & 13) != 0) {
      TextViewBindingAdapter.setText(this.accountInput, accountInputCopy);
    }

    if((flags & 8) != 0) {
      // Only bit 8 attaches the inverse listeners. They are installed by the constructor's
      // invalidateAll and again on any later invalidateAll.
      TextViewBindingAdapter.setTextWatcher(this.accountInput, null, null, null, this.accountWatcher);
      TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, this.passwordWatcher);
    }

    if((flags & 14) != 0) {
      TextViewBindingAdapter.setText(this.passwordInput, passwordInputCopy);
    }
  }

  // Checks if any flags are dirty.
  @Override  // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the account and slot 1 the password, matching the slots used in executeBindings.
    // Other slots return false.
    switch(localFieldId) {
      case 0: {
        return this.onChangeAccount(((MutableLiveData)object), fieldId);
      }
      case 1: {
        return this.onChangePassword(((SingleLiveEvent)object), fieldId);
      }
    }

    return false;
  }
}
