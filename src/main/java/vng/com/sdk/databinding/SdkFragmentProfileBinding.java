/*
 * inflate inflates without attaching, adds the root to parent on request and passes it to bind.
 * bind resolves the close, switch-account, channel and user views in one constructor call.
 */
package vng.com.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import vng.com.sdk.R;

/**
 * The views of layout sdk_fragment_profile.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentProfileBinding {
    private final LinearLayout rootView;
    public final TextView btnClose;
    public final Button btnSwitchAccount;
    public final TextView tvChannel;
    public final TextView tvUser;

    private SdkFragmentProfileBinding(LinearLayout rootView, TextView btnClose, Button btnSwitchAccount, TextView tvChannel, TextView tvUser) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnSwitchAccount = btnSwitchAccount;
        this.tvChannel = tvChannel;
        this.tvUser = tvUser;
    }

    /**
     * This returns the inflated LinearLayout, not parent, even when the root was attached.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must be non-null or addView throws NullPointerException.
     */
    public static SdkFragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentProfileBinding bind(View rootView) {
        // Lookup order follows the argument list: btnClose, btnSwitchAccount, tvChannel, tvUser.
        // The first missing one ends binding, with its resource name in the message.
        return new SdkFragmentProfileBinding((LinearLayout) rootView, find(rootView, R.id.btnClose), find(rootView, R.id.btnSwitchAccount), find(rootView, R.id.tvChannel), find(rootView, R.id.tvUser));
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
