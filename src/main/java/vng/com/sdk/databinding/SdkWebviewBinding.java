/*
 * Wraps the web view layout: a RelativeLayout root holding a WebView and an imgClose ImageView.
 * inflate creates the tree, and bind looks up both children through find before building the
 * binding, so a binding always has both views.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_webview.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkWebviewBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView imgClose;
    public final WebView webview;

    private SdkWebviewBinding(RelativeLayout rootView, ImageView imgClose, WebView webview) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.webview = webview;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SdkWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added by hand only when attachToParent is true, which
     * needs a non-null parent.
     */
    public static SdkWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkWebviewBinding bind(View rootView) {
        ImageView imgClose = find(rootView, R.id.imgClose);
        WebView webview = find(rootView, R.id.webview);
        // rootView must be a RelativeLayout; any other root throws ClassCastException here.
        return new SdkWebviewBinding((RelativeLayout) rootView, imgClose, webview);
    }

    /**
     * Throws instead of returning null, so callers never receive a missing view.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
