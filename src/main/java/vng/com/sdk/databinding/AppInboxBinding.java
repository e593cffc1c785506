/*
 * Gives typed access to the close image, message list and text view of the app_inbox layout,
 * either by inflating it or by wrapping a root that was already inflated. Both inflate overloads
 * end in bind, which looks up each id through find and fails at once rather than leaving a field
 * null.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import vng.com.sdk.R;

/**
 * The views of layout app_inbox.xml that the code binds, as Android's view binding makes them.
 */
public final class AppInboxBinding {
    private final LinearLayout rootView;
    public final ImageView imgClose;
    public final LinearLayout llMessages;
    public final TextView tvEmpty;

    private AppInboxBinding(LinearLayout rootView, ImageView imgClose, LinearLayout llMessages, TextView tvEmpty) {
        this.rootView = rootView;
        this.imgClose = imgClose;
        this.llMessages = llMessages;
        this.tvEmpty = tvEmpty;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AppInboxBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    public static AppInboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the root by hand returns the new root rather than
        // parent, while parent still shapes its layout params.
        View root = inflater.inflate(R.layout.app_inbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static AppInboxBinding bind(View rootView) {
        ImageView imgClose = find(rootView, R.id.imgClose);
        LinearLayout llMessages = find(rootView, R.id.llMessages);
        TextView tvEmpty = find(rootView, R.id.tvEmpty);
        // A root that is not a LinearLayout fails here with a ClassCastException.
        return new AppInboxBinding((LinearLayout) rootView, imgClose, llMessages, tvEmpty);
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
