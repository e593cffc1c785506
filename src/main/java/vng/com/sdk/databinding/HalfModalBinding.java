/*
 * Binds the half_modal layout, whose LinearLayout root holds a spacer, banner and close images, a
 * LinearLayout, and title and body text views. Callers either inflate it, with or without a
 * parent, or pass an inflated root to bind. In both cases every field ends up non-null, since a
 * missing view throws before the constructor runs.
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
 * The views of layout half_modal.xml that the code binds, as Android's view binding makes them.
 */
public final class HalfModalBinding {
    private final LinearLayout rootView;
    public final View bottomSpacer;
    public final ImageView imgBanner;
    public final ImageView imgClose;
    public final LinearLayout llButtons;
    public final TextView tvBody;
    public final TextView tvTitle;

    private HalfModalBinding(LinearLayout rootView, View bottomSpacer, ImageView imgBanner, ImageView imgClose, LinearLayout llButtons, TextView tvBody, TextView tvTitle) {
        this.rootView = rootView;
        this.bottomSpacer = bottomSpacer;
        this.imgBanner = imgBanner;
        this.imgClose = imgClose;
        this.llButtons = llButtons;
        this.tvBody = tvBody;
        this.tvTitle = tvTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HalfModalBinding inflate(LayoutInflater inflater) {
        // This is the same as inflate(inflater, null, false): the root stays detached, and its
        // layout_ size attributes have no parent to apply to.
        return inflate(inflater, null, false);
    }

    public static HalfModalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.half_modal, parent, false);
        // The root is attached before bind runs, so if bind throws, the root is still left inside
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static HalfModalBinding bind(View rootView) {
        View bottomSpacer = find(rootView, R.id.bottomSpacer);
        ImageView imgBanner = find(rootView, R.id.imgBanner);
        ImageView imgClose = find(rootView, R.id.imgClose);
        LinearLayout llButtons = find(rootView, R.id.llButtons);
        TextView tvBody = find(rootView, R.id.tvBody);
        TextView tvTitle = find(rootView, R.id.tvTitle);
        // Views are passed in the constructor's order, and swapping two of the same type, such as
        // tvBody and tvTitle, would still compile without error.
        return new HalfModalBinding((LinearLayout) rootView, bottomSpacer, imgBanner, imgClose, llButtons, tvBody, tvTitle);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // Searches rootView itself and all its descendants, and with a repeated id the first match
        // in the tree is taken.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
