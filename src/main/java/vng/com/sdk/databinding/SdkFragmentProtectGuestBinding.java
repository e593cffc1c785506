/*
 * Both inflate overloads funnel into bind, which checks every id and only then calls the private
 * constructor. A binding therefore has all four views or is never created.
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
 * The views of layout sdk_fragment_protect_guest.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentProtectGuestBinding implements ViewBinding {
    /**
     * rootView is private, so getRoot is the only way to reach it, and it returns the same object
     * bind received.
     */
    private final LinearLayout rootView;
    public final EditText etAccount;
    public final EditText etPassword;
    public final Button btnProtect;
    public final TextView tvMessage;

    private SdkFragmentProtectGuestBinding(LinearLayout rootView, EditText etAccount, EditText etPassword, Button btnProtect, TextView tvMessage) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.btnProtect = btnProtect;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentProtectGuestBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentProtectGuestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout resource is fixed here, so the root type and ids that bind expects must match
        // this layout.
        View root = inflater.inflate(R.layout.sdk_fragment_protect_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentProtectGuestBinding bind(View rootView) {
        EditText etAccount = find(rootView, R.id.etAccount);
        EditText etPassword = find(rootView, R.id.etPassword);
        Button btnProtect = find(rootView, R.id.btnProtect);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        // The root is cast last, after the four lookups, so a missing child is reported before a
        // wrong root type.
        return new SdkFragmentProtectGuestBinding((LinearLayout) rootView, etAccount, etPassword, btnProtect, tvMessage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // Throwing here instead of returning null means callers never need to null-check the
            // fields.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
