/*
 * Creation flows from inflate to bind, or straight to bind for a tree made elsewhere. bind
 * resolves the five ids in declaration order and throws at the first absent one.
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
 * The views of layout sdk_fragment_recovery_guest.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentRecoveryGuestBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etAccount;
    public final EditText etPassword;
    public final Button btnRestore;
    public final TextView tvForgotPassword;
    public final TextView tvMessage;

    private SdkFragmentRecoveryGuestBinding(LinearLayout rootView, EditText etAccount, EditText etPassword, Button btnRestore, TextView tvForgotPassword, TextView tvMessage) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.etPassword = etPassword;
        this.btnRestore = btnRestore;
        this.tvForgotPassword = tvForgotPassword;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentRecoveryGuestBinding inflate(LayoutInflater inflater) {
        // This is shorthand for a detached view: null parent and attach false, so the addView
        // branch is never taken.
        return inflate(inflater, null, false);
    }

    public static SdkFragmentRecoveryGuestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_recovery_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentRecoveryGuestBinding bind(View rootView) {
        // Since bind accepts any View, it can wrap a tree inflated another way, provided the tree
        // has these ids and a LinearLayout root.
        EditText etAccount = find(rootView, R.id.etAccount);
        EditText etPassword = find(rootView, R.id.etPassword);
        Button btnRestore = find(rootView, R.id.btnRestore);
        TextView tvForgotPassword = find(rootView, R.id.tvForgotPassword);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentRecoveryGuestBinding((LinearLayout) rootView, etAccount, etPassword, btnRestore, tvForgotPassword, tvMessage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // The search covers rootView itself as well as its children and returns null for an id it
        // does not find, which the check below turns into an exception.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
