/*
 * Binds an advert screen's views to an AdvertiseViewModel: the countdown LiveData is shown in
 * valueText in both directions, and two click targets forward to the view model. Changes are
 * recorded as bits in dirtyFlags (0x1 countdown value changed, 0x2 view model replaced, 0x4 full
 * invalidate) by onValueChanged, setViewModel and invalidateAll, each of which asks for a rebind.
 * executeBindings then takes and clears the bits and applies them. Editing valueText runs
 * textChangeListener, which writes the text back into the same LiveData. With no view model the
 * text is bound to null and clicks do nothing.
 */
package app.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.ui.listener.PositionClickListener;

import com.brivatia.pgyent.R;
import com.brivatia.pgyent.ui.fragment.advertise.AdvertiseViewModel;

@SuppressWarnings("unchecked")
public class AdvertiseBinding extends AdvertiseBindingBase implements PositionClickListener.PositionClickCallback {
  public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  /**
   * Maps layout ids to slots of the bindings array. Slot 0 is the root, and slots 1–3 have no id
   * entry here but are still filled by mapBindings.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.icon_left, 4);
    VIEWS_WITH_IDS.put(R.id.right_layout, 5);
    VIEWS_WITH_IDS.put(R.id.icon_right, 6);
  }

  // views
  public final ConstraintLayout rootLayout;

  public final TextView valueText;

  // listeners
  public final View.OnClickListener leftClickListener;

  public final View.OnClickListener rightClickListener;
  // Inverse Binding Event Handlers
  public androidx.databinding.InverseBindingListener textChangeListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of getViewModel().getCountdownText()
      //         is getViewModel().getCountdownText().setValue((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(valueText);
      // localize variables for thread safety
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel
      AdvertiseViewModel viewModel = mViewModel;
      // viewModel.getCountdownText()
      androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCountdownText = null;
      // viewModel != null
      viewModelJavaLangObjectNull = (viewModel) != (null);
      // viewModel.getCountdownText() != null
      boolean viewModelCountdownTextJavaLangObjectNull = false;



      // If there is no view model or no LiveData to receive it, the edit is dropped.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelCountdownText = viewModel.getCountdownText();

        viewModelCountdownTextJavaLangObjectNull = (viewModelCountdownText) != (null);
        if (viewModelCountdownTextJavaLangObjectNull) {




          // Observers of this LiveData include this binding, so the write sets 0x1 and leads to a
          // setText with the same string.
          viewModelCountdownText.setValue(((java.lang.String) callbackArg_0));
        }
      }
    }
  };
  // dirty flag
  public long dirtyFlags = -1L;

  public AdvertiseBinding(DataBindingComponent component, View view) {
    // Seven slots: the root plus six views.
    this(component, view, mapBindings(component, view, 7, INCLUDES, VIEWS_WITH_IDS));
  }

  public AdvertiseBinding(DataBindingComponent component, View root, Object[] bindings) {
    // The 1 is the count of observed fields; local field 0 is the countdown LiveData.
    super(component, root, 1
        , (LinearLayout) bindings[1]
        , (ImageView) bindings[4]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[5]
        , (TextView) bindings[3]
    );
    this.clickLayout.setTag(null);
    // root view
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.valueText = (TextView) bindings[2];
    this.valueText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    // listeners
    this.leftClickListener = new PositionClickListener(this, 1);
    this.rightClickListener = new PositionClickListener(this, 2);
    // Sets 0x4, so the first executeBindings installs the listeners and reads the countdown.
    invalidateAll();
  }

  /**
   * Field id 0 marks the countdown as changed and returns true so a rebind follows; any other
   * field id is ignored.
   */
  public final boolean onValueChanged(MutableLiveData<String> ViewModelCountdownText, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces any pending bits rather than adding to them. Nothing is lost, because 0x4
        // alone passes the 0x7 test in executeBindings. For example, pending 0x2 becomes 0x4, and
        // both the listener and text blocks still run.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Variable id 3 is the view model; for any other id nothing is stored and false is returned.
    if (3 == variableId) {
      setViewModel((AdvertiseViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(AdvertiseViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    // Uses the same id 3 so that property observers of this binding hear about the new view model.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onValueChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }

  @Override
  public final void onPositionClick(int id, View view) {
    // Case 1 comes from clickLayout and skips the ad; case 2 comes from actionText and reports an
    // ad click. A null view model makes either click a no-op.
    switch(id) {
      case 1: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AdvertiseViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



          viewModel.skipAd();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AdvertiseViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


          viewModel.onAdClick();
        }
        break;
      }
    }
  }
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so bits set by another thread during this pass
      // survive for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelCountdownTextGet = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelCountdownText = null;
    com.brivatia.pgyent.ui.fragment.advertise.AdvertiseViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.getCountdownText()
          viewModelCountdownText = viewModel.getCountdownText();
        }
        // Points local field 0 at the current LiveData, or at none when it is null, so a replaced
        // view model's LiveData no longer sets 0x1.
        updateLiveDataRegistration(0, viewModelCountdownText);


        if (viewModelCountdownText != null) {
          // read viewModel.getCountdownText().getValue()
          viewModelCountdownTextGet = viewModelCountdownText.getValue();
        }
    }
    // Runs only after invalidateAll, so listeners and the text watcher are attached once rather
    // than on every value change.
    if ((dirtyFlags & 0x4L) != 0) {

      this.clickLayout.setOnClickListener(leftClickListener);
      TextViewBindingAdapter.setTextWatcher(this.valueText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
      this.actionText.setOnClickListener(rightClickListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Runs for any of the three bits; a null view model or LiveData leaves the value null.
      TextViewBindingAdapter.setText(this.valueText, viewModelCountdownTextGet);
    }
  }
}
