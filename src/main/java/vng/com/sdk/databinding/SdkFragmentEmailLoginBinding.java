/*
 * inflate creates the view tree without attaching it, optionally adds it to the parent and hands
 * the root to bind. bind resolves all six children by id before building the binding. Every field
 * is final and set once, so a binding keeps pointing at the same views for its whole life.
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
 * The views of layout sdk_fragment_email_login.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentEmailLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etEmail;
    public final EditText etPassword;
    public final Button btnLogin;
    public final TextView tvForgotPassword;
    public final TextView tvRegister;
    public final TextView tvMessage;

    private SdkFragmentEmailLoginBinding(LinearLayout rootView, EditText etEmail, EditText etPassword, Button btnLogin, TextView tvForgotPassword, TextView tvRegister, TextView tvMessage) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.btnLogin = btnLogin;
        this.tvForgotPassword = tvForgotPassword;
        this.tvRegister = tvRegister;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentEmailLoginBinding inflate(LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root gets no LayoutParams from a
        // container and needs them when it is added later.
        return inflate(inflater, null, false);
    }

    public static SdkFragmentEmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_email_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentEmailLoginBinding bind(View rootView) {
        // Each find either returns a non-null view or throws, so the constructor is reached only
        // when all six ids exist. If tvRegister is the only one missing, five lookups succeed and
        // the message names tvRegister.
        EditText etEmail = find(rootView, R.id.etEmail);
        EditText etPassword = find(rootView, R.id.etPassword);
        Button btnLogin = find(rootView, R.id.btnLogin);
        TextView tvForgotPassword = find(rootView, R.id.tvForgotPassword);
        TextView tvRegister = find(rootView, R.id.tvRegister);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentEmailLoginBinding((LinearLayout) rootView, etEmail, etPassword, btnLogin, tvForgotPassword, tvRegister, tvMessage);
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
