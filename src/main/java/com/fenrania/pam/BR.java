package com.fenrania.pam;

/**
 * A convenient class to expose generated Data Binding enums.
 * <p>
 * You can refer to a generated property using the
 * {@link androidx.databinding.Bindable} annotation.
 * <pre>
 * For each Bindable property, a field is generated in the BR class during compilation.
 * &#64;Bindable public String getUserName() {
 *     return userName;
 * }
 * // BR.userName will be generated
 * </pre>
 * You can use these fields to have a granular control over the notification mechanism and better
 * performance. For instance, instead of calling notifyChange which will invalidate all bindings
 * of a variable, you can selectively invalidate bindings which only depends on a certain field.
 * <pre>
 * setName(newValue);// field update
 * // only update bindings that match the following field.
 * notifyPropertyChanged(BR.name);
 * </pre>
 * If you are using this field from a base Observable, you can use it as the {@code fieldId}
 * property in {@link Bindable}.
 */
public class BR {
    /**
     * Field id 0 stands for every bindable property, so notifying with it refreshes all bindings
     * of a variable rather than one property.
     */
    public static final int _all = 0;
}
