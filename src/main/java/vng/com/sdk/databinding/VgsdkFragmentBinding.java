/*
 * Wraps the vgsdk fragment layout: a FrameLayout root with the vgsdkWebView WebView and the
 * vgsdkBtnClose ImageView. The one-argument inflate delegates with no parent. Both overloads then
 * call bind, which resolves the two children through find and builds the binding from them and the
 * root.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout vgsdk_fragment.xml that the code binds, as Android's view binding makes them.
 */
public final class VgsdkFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView vgsdkBtnClose;
    public final WebView vgsdkWebView;

    private VgsdkFragmentBinding(FrameLayout rootView, ImageView vgsdkBtnClose, WebView vgsdkWebView) {
        this.rootView = rootView;
        this.vgsdkBtnClose = vgsdkBtnClose;
        this.vgsdkWebView = vgsdkWebView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static VgsdkFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches, and the parent only lends layout params; addView is called
     * separately when attachToParent is true, so a null parent is allowed only with false.
     */
    public static VgsdkFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vgsdk_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static VgsdkFragmentBinding bind(View rootView) {
        ImageView vgsdkBtnClose = find(rootView, R.id.vgsdkBtnClose);
        WebView vgsdkWebView = find(rootView, R.id.vgsdkWebView);
        // The FrameLayout cast fails with ClassCastException if the layout's root is another type.
        return new VgsdkFragmentBinding((FrameLayout) rootView, vgsdkBtnClose, vgsdkWebView);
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
