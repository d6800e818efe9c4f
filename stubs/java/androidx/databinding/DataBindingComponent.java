// Stand-in for androidx.databinding.DataBindingComponent (the data binding runtime, not served).
// The data binding compiler generates it into the app; with no binding adapters it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
