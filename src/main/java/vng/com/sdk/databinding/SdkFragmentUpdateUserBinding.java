/*
 * Wraps the inflated update-user layout: a LinearLayout root holding the llFields container, the
 * btnUpdate button and the tvMessage text. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each child by ID through find and hands them to the private constructor,
 * so a binding exists only once all three views were found.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_fragment_update_user.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentUpdateUserBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout llFields;
    public final Button btnUpdate;
    public final TextView tvMessage;

    private SdkFragmentUpdateUserBinding(LinearLayout rootView, LinearLayout llFields, Button btnUpdate, TextView tvMessage) {
        this.rootView = rootView;
        this.llFields = llFields;
        this.btnUpdate = btnUpdate;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentUpdateUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached, so the parent only supplies layout params; when
     * attachToParent is true the root is added afterwards, so parent must then be non-null or
     * addView throws.
     */
    public static SdkFragmentUpdateUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_update_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentUpdateUserBinding bind(View rootView) {
        LinearLayout llFields = find(rootView, R.id.llFields);
        Button btnUpdate = find(rootView, R.id.btnUpdate);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        // The layout's top element must be a LinearLayout, or this cast throws ClassCastException.
        return new SdkFragmentUpdateUserBinding((LinearLayout) rootView, llFields, btnUpdate, tvMessage);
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
