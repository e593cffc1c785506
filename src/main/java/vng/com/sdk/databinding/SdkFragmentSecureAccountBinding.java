/*
 * inflate creates the tree, attaches it on request and delegates to bind. bind resolves all four
 * ids before the private constructor stores them in final fields.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import vng.com.sdk.R;

/**
 * The views of layout sdk_fragment_secure_account.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentSecureAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etEmail;
    public final Button btnSecure;
    /**
     * btnLater is declared TextView, not Button, so any TextView-based view at this id binds.
     */
    public final TextView btnLater;
    public final TextView tvMessage;

    private SdkFragmentSecureAccountBinding(LinearLayout rootView, EditText etEmail, Button btnSecure, TextView btnLater, TextView tvMessage) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.btnSecure = btnSecure;
        this.btnLater = btnLater;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentSecureAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentSecureAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Each inflate call builds a fresh view tree and a new binding over it. Calling bind again
        // on the same root gives a new binding over the same views.
        View root = inflater.inflate(R.layout.sdk_fragment_secure_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentSecureAccountBinding bind(View rootView) {
        EditText etEmail = find(rootView, R.id.etEmail);
        Button btnSecure = find(rootView, R.id.btnSecure);
        // The generic type comes from the local's declared type, so changing a type here and in
        // the constructor changes what the layout's view must be.
        TextView btnLater = find(rootView, R.id.btnLater);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentSecureAccountBinding((LinearLayout) rootView, etEmail, btnSecure, btnLater, tvMessage);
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
