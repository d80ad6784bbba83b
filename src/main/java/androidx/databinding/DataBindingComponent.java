/*
 * The app's data-binding component, in the form the build generates: empty, as no binding adapter
 * of the app's layouts needs an instance.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
