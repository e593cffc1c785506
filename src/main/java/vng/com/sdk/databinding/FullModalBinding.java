/*
 * Binds the full_modal layout: a FrameLayout root holding a spacer, close and poster images, and
 * two LinearLayouts, each found by id. The inflate overloads create the root and pass it to bind,
 * and bind can also wrap a root inflated elsewhere, such as by a ViewStub.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import vng.com.sdk.R;

/**
 * The views of layout full_modal.xml that the code binds, as Android's view binding makes them.
 */
public final class FullModalBinding {
    private final FrameLayout rootView;
    /**
     * This is typed as a plain View, so the layout may use any view class for it.
     */
    public final View bottomSpacer;
    public final ImageView imgClose;
    public final ImageView imgPoster;
    public final LinearLayout llButtons;
    public final LinearLayout llRetry;

    private FullModalBinding(FrameLayout rootView, View bottomSpacer, ImageView imgClose, ImageView imgPoster, LinearLayout llButtons, LinearLayout llRetry) {
        this.rootView = rootView;
        this.bottomSpacer = bottomSpacer;
        this.imgClose = imgClose;
        this.imgPoster = imgPoster;
        this.llButtons = llButtons;
        this.llRetry = llRetry;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FullModalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FullModalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.full_modal, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or this throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static FullModalBinding bind(View rootView) {
        // Lookups run in field order, so if imgPoster and llRetry are both missing, the exception
        // names imgPoster.
        View bottomSpacer = find(rootView, R.id.bottomSpacer);
        ImageView imgClose = find(rootView, R.id.imgClose);
        ImageView imgPoster = find(rootView, R.id.imgPoster);
        LinearLayout llButtons = find(rootView, R.id.llButtons);
        LinearLayout llRetry = find(rootView, R.id.llRetry);
        return new FullModalBinding((FrameLayout) rootView, bottomSpacer, imgClose, imgPoster, llButtons, llRetry);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName gives the id's full package:type/entry name, so the message names
            // the id as it is written in resources.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The cast is unchecked, so a wrong view class shows up as a ClassCastException where bind
        // assigns the result.
        return (T) view;
    }
}
