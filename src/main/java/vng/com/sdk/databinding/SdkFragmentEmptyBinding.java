/*
 * inflate creates the FrameLayout root, attaching it to parent only when asked, and bind merely
 * casts it. No child views are exposed.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_fragment_empty.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentEmptyBinding implements ViewBinding {
    private final FrameLayout rootView;

    private SdkFragmentEmptyBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SdkFragmentEmptyBinding bind(View rootView) {
        // No ids are looked up, so this bind cannot fail for a missing view. It throws
        // ClassCastException only when the root is not a FrameLayout.
        return new SdkFragmentEmptyBinding((FrameLayout) rootView);
    }
}
