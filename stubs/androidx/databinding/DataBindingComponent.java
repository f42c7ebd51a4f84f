// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served in the form the code uses).
package androidx.databinding;

/**
 * Holds the binding adapters of a binding. This app declares no instance adapters, so it has no
 * members.
 */
public interface DataBindingComponent {
}
