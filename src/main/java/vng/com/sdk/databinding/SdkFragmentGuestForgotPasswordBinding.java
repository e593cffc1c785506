/*
 * inflate builds the view tree and passes it to bind. bind resolves the three ids and fails before
 * constructing if any is absent, so etAccount, btnSend and tvMessage never hold null.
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
 * The views of layout sdk_fragment_guest_forgot_password.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentGuestForgotPasswordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etAccount;
    public final Button btnSend;
    public final TextView tvMessage;

    private SdkFragmentGuestForgotPasswordBinding(LinearLayout rootView, EditText etAccount, Button btnSend, TextView tvMessage) {
        this.rootView = rootView;
        this.etAccount = etAccount;
        this.btnSend = btnSend;
        this.tvMessage = tvMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentGuestForgotPasswordBinding inflate(LayoutInflater inflater) {
        // This delegates with a null parent and attach false, so nothing is added to any container
        // and the caller must add getRoot() itself.
        return inflate(inflater, null, false);
    }

    public static SdkFragmentGuestForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_guest_forgot_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentGuestForgotPasswordBinding bind(View rootView) {
        // The order of the three lookups decides the error: a layout with no etAccount fails here,
        // before btnSend is searched.
        EditText etAccount = find(rootView, R.id.etAccount);
        Button btnSend = find(rootView, R.id.btnSend);
        TextView tvMessage = find(rootView, R.id.tvMessage);
        return new SdkFragmentGuestForgotPasswordBinding((LinearLayout) rootView, etAccount, btnSend, tvMessage);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the integer id into its package:type/name form, so the message
            // names the view rather than a number.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
