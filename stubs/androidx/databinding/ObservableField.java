// Stand-in for androidx.databinding.ObservableField (data binding runtime, not served in the form the code uses).
package androidx.databinding;

/**
 * Holds one value and tells its callbacks when a different value is set.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
