/*
 * inflate builds and optionally attaches the tree and then calls bind. bind looks up llChannels
 * and tvMessage and fails with a NullPointerException naming the first missing one.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_fragment_support.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentSupportBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * llChannels is exposed as a LinearLayout, so callers can add or remove child views in it. It
     * starts with whatever children the layout declares.
     */
    public final LinearLayout llChannels;
    public final TextView tvMessage;

    private SdkFragmentSupportBinding(LinearLayout rootView, LinearLayout llChannels, TextView tvMessage) {
        this.rootView = rootView;
        this.llChannels = llChannels;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentSupportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentSupportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_support, parent, false);
        // addView without a LayoutParams argument keeps the root's existing params, which the
        // inflater derived from parent above.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentSupportBinding bind(View rootView) {
        // If both ids are absent, the message names llChannels, because it is searched first.
        LinearLayout llChannels = find(rootView, R.id.llChannels);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentSupportBinding((LinearLayout) rootView, llChannels, tvMessage);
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
