/*
 * Both inflate overloads end in bind, which casts the root and looks up fltContent, so a finished
 * binding always holds non-null views. A layout that lacks an expected view or root type makes
 * construction fail instead.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_activity_main.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkActivityMainBinding implements ViewBinding {
    private final RelativeLayout rootView;
    /**
     * This is the same object as rootView: bind casts the root itself rather than searching for it
     * by id.
     */
    public final RelativeLayout rootLayout;
    public final FrameLayout fltContent;

    private SdkActivityMainBinding(RelativeLayout rootView, RelativeLayout rootLayout, FrameLayout fltContent) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.fltContent = fltContent;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SdkActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attach false lets the inflater build LayoutParams for the
        // root from the parent. The explicit addView below then does the attaching, and
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.sdk_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkActivityMainBinding bind(View rootView) {
        // A root of any other type throws ClassCastException here, before fltContent is searched.
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        FrameLayout fltContent = find(rootView, R.id.fltContent);
        return new SdkActivityMainBinding((RelativeLayout) rootView, rootLayout, fltContent);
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
