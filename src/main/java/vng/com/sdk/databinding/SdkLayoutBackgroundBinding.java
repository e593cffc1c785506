/*
 * Wraps the background layout: a ConstraintLayout root with a title, a loading spinner, the
 * flPanelContent frame for panel content, and nine TextViews such as close, cancel, continue,
 * help, language and support. It does not implement ViewBinding, so getRoot carries no @Override,
 * and only the three-argument inflate exists. bind resolves all eleven children through find and
 * passes them with the root to the constructor.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import vng.com.sdk.R;

/**
 * The views of layout sdk_layout_background.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkLayoutBackgroundBinding {
    private final ConstraintLayout rootView;
    public final TextView backLoginMethod;
    public final TextView btnCancel;
    public final TextView btnClose;
    public final TextView btnContinue;
    public final TextView btnHelp;
    public final TextView btnLanguage;
    public final FrameLayout flPanelContent;
    public final TextView otherLoginMethod;
    public final ProgressBar progressLoading;
    public final TextView tvTitle;
    public final TextView viewSupport;

    private SdkLayoutBackgroundBinding(ConstraintLayout rootView, TextView backLoginMethod, TextView btnCancel,
            TextView btnClose, TextView btnContinue, TextView btnHelp, TextView btnLanguage,
            FrameLayout flPanelContent, TextView otherLoginMethod, ProgressBar progressLoading,
            TextView tvTitle, TextView viewSupport) {
        this.rootView = rootView;
        this.backLoginMethod = backLoginMethod;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.btnHelp = btnHelp;
        this.btnLanguage = btnLanguage;
        this.flPanelContent = flPanelContent;
        this.otherLoginMethod = otherLoginMethod;
        this.progressLoading = progressLoading;
        this.tvTitle = tvTitle;
        this.viewSupport = viewSupport;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached so the parent supplies layout params, adds the root only when
     * attachToParent is true (parent must then not be null), then binds.
     */
    public static SdkLayoutBackgroundBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_layout_background, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkLayoutBackgroundBinding bind(View rootView) {
        // Arguments are evaluated left to right, so IDs are checked in constructor order and the
        // first missing one stops the bind; each find result takes the type of its matching
        // parameter, and a view of another class throws ClassCastException.
        return new SdkLayoutBackgroundBinding((ConstraintLayout) rootView,
                find(rootView, R.id.backLoginMethod), find(rootView, R.id.btnCancel), find(rootView, R.id.btnClose),
                find(rootView, R.id.btnContinue), find(rootView, R.id.btnHelp), find(rootView, R.id.btnLanguage),
                find(rootView, R.id.flPanelContent), find(rootView, R.id.otherLoginMethod),
                find(rootView, R.id.progressLoading), find(rootView, R.id.tvTitle), find(rootView, R.id.viewSupport));
    }

    /**
     * The cast is unchecked: find relies on the type the caller expects.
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
