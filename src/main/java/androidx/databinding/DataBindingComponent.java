package androidx.databinding;

/**
 * The component that bindings hand their instance binding adapters through (what data binding's
 * compiler writes); the app's adapters are static, so it has no members.
 */
public interface DataBindingComponent {
}
