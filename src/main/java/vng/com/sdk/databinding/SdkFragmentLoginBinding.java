/*
 * The root is a FrameLayout holding a fltContent FrameLayout and a LayoutBackground view from the
 * sdk's own views package. inflate creates and optionally attaches the tree, then bind looks up
 * both children and builds a holder whose fields never change.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.LayoutBackground;

/**
 * The views of layout sdk_fragment_login.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentLoginBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout fltContent;
    public final LayoutBackground layoutBackground;

    private SdkFragmentLoginBinding(FrameLayout rootView, FrameLayout fltContent, LayoutBackground layoutBackground) {
        this.rootView = rootView;
        this.fltContent = fltContent;
        this.layoutBackground = layoutBackground;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_login, parent, false);
        // Attaching happens after inflation, so the root is already inside parent when bind runs.
        // bind still searches from the root, never from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentLoginBinding bind(View rootView) {
        FrameLayout fltContent = find(rootView, R.id.fltContent);
        // find infers LayoutBackground from this assignment, so the layout must declare that class
        // or a subclass at this id, or a ClassCastException is thrown here.
        LayoutBackground layoutBackground = find(rootView, R.id.layoutBackground);
        return new SdkFragmentLoginBinding((FrameLayout) rootView, fltContent, layoutBackground);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
