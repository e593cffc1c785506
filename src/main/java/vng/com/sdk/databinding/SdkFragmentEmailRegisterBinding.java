/*
 * Creation runs through inflate then bind, or through bind alone for an already inflated tree.
 * bind looks up each of the five children and throws before construction if one is missing, so a
 * binding never holds a partial set of views.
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
 * The views of layout sdk_fragment_email_register.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentEmailRegisterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etEmail;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final Button btnRegister;
    public final TextView tvMessage;

    /**
     * The constructor is private, so instances come only from bind, which ensures every argument
     * is non-null.
     */
    private SdkFragmentEmailRegisterBinding(LinearLayout rootView, EditText etEmail, EditText etPassword, EditText etConfirmPassword, Button btnRegister, TextView tvMessage) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.btnRegister = btnRegister;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentEmailRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SdkFragmentEmailRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps the returned root the inflated
        // LinearLayout. The inflater's own attach mode would return the parent instead.
        View root = inflater.inflate(R.layout.sdk_fragment_email_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentEmailRegisterBinding bind(View rootView) {
        EditText etEmail = find(rootView, R.id.etEmail);
        EditText etPassword = find(rootView, R.id.etPassword);
        // Each of the three EditTexts needs its own id. bind checks only that the views are
        // present, not any relation between their texts.
        EditText etConfirmPassword = find(rootView, R.id.etConfirmPassword);
        Button btnRegister = find(rootView, R.id.btnRegister);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentEmailRegisterBinding((LinearLayout) rootView, etEmail, etPassword, etConfirmPassword, btnRegister, tvMessage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        // If the same id appears twice in the tree, the lookup keeps whichever match the search
        // reaches first.
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
