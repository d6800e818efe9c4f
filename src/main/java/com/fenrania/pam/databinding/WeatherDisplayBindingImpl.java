/*
 * Concrete binding for weather_display, a layout with no variables or observed fields, so a
 * binding pass only clears a dirty flag. The public constructor has ViewDataBinding.mapBindings
 * walk the root into a 16-slot array. Slot 0 holds the root RelativeLayout and slots 1 to 15 hold
 * the views listed in sViewsWithIds. The private constructor casts those slots and hands them to
 * the parent's fields. invalidateAll sets mDirtyFlags and requests a rebind, executeBindings
 * resets it, and hasPendingBindings reports whether it is non-zero.
 */
package com.fenrania.pam.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public class WeatherDisplayBindingImpl extends WeatherDisplayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its array slot; the private constructor reads the same indices, so
        // adding or moving a view means changing both places together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 1);
        sViewsWithIds.put(R.id.backImageView, 2);
        sViewsWithIds.put(R.id.backTextView, 3);
        sViewsWithIds.put(R.id.layout1, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.temperature_name_text, 6);
        sViewsWithIds.put(R.id.temperature, 7);
        sViewsWithIds.put(R.id.wind_speed_text, 8);
        sViewsWithIds.put(R.id.wind_speed, 9);
        sViewsWithIds.put(R.id.wind_direction, 10);
        sViewsWithIds.put(R.id.humidity, 11);
        sViewsWithIds.put(R.id.temperature_graph, 12);
        sViewsWithIds.put(R.id.windspeed_graph, 13);
        sViewsWithIds.put(R.id.future_time_text_value, 14);
        sViewsWithIds.put(R.id.future_time_description_value, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout boundView0;

    public WeatherDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: fifteen id'd views in slots 1 to 15, plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private WeatherDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is not slot order. description is the fourth argument but slot 5, and
        // futureTimeDescriptionValue is the fifth but slot 15. A wrong index would throw
        // ClassCastException for the GraphView slots 12 and 13. Zero local fields are passed
        // because nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.jjoe64.graphview.GraphView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (com.jjoe64.graphview.GraphView) bindings[13]
            );
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on root.
        this.boundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used; setting it marks one pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view receives data, so a pass only resets the flag and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
