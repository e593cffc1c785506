/*
 * Binds the in_app_message layout: a FrameLayout root holding a content FrameLayout and four
 * ViewStubs, each a placeholder that can be swapped for its own layout on demand. bind looks up
 * all five ids at once, so it has to run while the stubs are still in place, because a stub that
 * has already been inflated has left the tree.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import vng.com.sdk.R;

/**
 * The views of layout in_app_message.xml that the code binds, as Android's view binding makes them.
 */
public final class InAppMessageBinding {
    private final FrameLayout rootView;
    public final FrameLayout fltContent;
    /**
     * ViewStub.inflate replaces the stub in its parent, so each stub field can be inflated only
     * once, and a second call throws an IllegalStateException.
     */
    public final ViewStub stubFullModal;
    public final ViewStub stubHalfModal;
    public final ViewStub stubHeader;
    public final ViewStub stubWebView;
    /** The root itself. */
    public final FrameLayout rootContainer;

    private InAppMessageBinding(FrameLayout rootView, FrameLayout fltContent, ViewStub stubFullModal, ViewStub stubHalfModal, ViewStub stubHeader, ViewStub stubWebView) {
        this.rootView = rootView;
        this.fltContent = fltContent;
        this.rootContainer = rootView;
        this.stubFullModal = stubFullModal;
        this.stubHalfModal = stubHalfModal;
        this.stubHeader = stubHeader;
        this.stubWebView = stubWebView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static InAppMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InAppMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.in_app_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static InAppMessageBinding bind(View rootView) {
        // fltContent is looked up first, so its absence is reported ahead of any stub's.
        FrameLayout fltContent = find(rootView, R.id.fltContent);
        ViewStub stubFullModal = find(rootView, R.id.stubFullModal);
        ViewStub stubHalfModal = find(rootView, R.id.stubHalfModal);
        ViewStub stubHeader = find(rootView, R.id.stubHeader);
        ViewStub stubWebView = find(rootView, R.id.stubWebView);
        // The root must be a FrameLayout, or the cast throws a ClassCastException.
        return new InAppMessageBinding((FrameLayout) rootView, fltContent, stubFullModal, stubHalfModal, stubHeader, stubWebView);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName itself throws Resources.NotFoundException if id is not a known
            // resource.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
