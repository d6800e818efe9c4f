/*
 * Gives typed access to the views of R.layout.phone_contact_list: a LinearLayout, an ImageView, a
 * TextView, a ListView and a RelativeLayout, each held in a public final field that the protected
 * constructor sets. The static bind and inflate methods get an instance through ViewDataBinding
 * using that layout id. Overloads without a component pass DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated ones that take it.
 */
package com.fenrania.pam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenrania.pam.R;

public abstract class PhoneContactListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionBar;

    @NonNull
    public final ImageView backImageView;

    @NonNull
    public final TextView backTextView;

    @NonNull
    public final ListView listItem;

    @NonNull
    public final RelativeLayout relativeId;

    /**
     * Parameters are ordered alphabetically by field name, and a subclass must follow this order;
     * listItem comes before relativeId even though their slots in the implementation's view array
     * are 5 and 4.
     */
    protected PhoneContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout actionBar, ImageView backImageView, TextView backTextView, ListView listItem,
        RelativeLayout relativeId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.backImageView = backImageView;
        this.backTextView = backTextView;
        this.listItem = listItem;
        this.relativeId = relativeId;
    }

    /**
     * Binds a view tree inflated elsewhere, using the global default component, which may be null.
     */
    public static PhoneContactListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PhoneContactListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PhoneContactListBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The component is typed Object and is passed on unchanged with
        // R.layout.phone_contact_list; the returned ViewDataBinding is cast to this type.
        return (PhoneContactListBinding)bind(component, view, R.layout.phone_contact_list);
    }

    @Deprecated
    @NonNull
    public static PhoneContactListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PhoneContactListBinding)inflateInternal(inflater, R.layout.phone_contact_list, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the returned root is attached nowhere and its layout_
     * attributes are ignored.
     */
    @NonNull
    public static PhoneContactListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PhoneContactListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (PhoneContactListBinding)inflateInternal(inflater, R.layout.phone_contact_list, null, false, component);
    }
}
