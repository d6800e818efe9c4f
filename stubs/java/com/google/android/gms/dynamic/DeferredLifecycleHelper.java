// Stand-in for play-services-base: com.google.android.gms.dynamic.DeferredLifecycleHelper (holds a
// lifecycle delegate that a subclass creates when asked).
package com.google.android.gms.dynamic;

import android.os.Bundle;

public abstract class DeferredLifecycleHelper<T extends LifecycleDelegate> {
    private T delegate;

    public T getDelegate() {
        return delegate;
    }

    /** Asks the subclass for its delegate; it may hand it on later, or never. */
    public void onCreate(Bundle savedInstanceState) {
        if (delegate == null) {
            createDelegate(created -> delegate = created);
        }
    }

    protected abstract void createDelegate(OnDelegateCreatedListener<T> listener);
}
