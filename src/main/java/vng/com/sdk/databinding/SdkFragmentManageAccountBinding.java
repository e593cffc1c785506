/*
 * The class offers only the three-argument inflate plus bind, and it does not declare ViewBinding,
 * so callers hold it by its own type. inflate adds the tree to parent on request and then binds
 * the close control, the two account Buttons and tvUser.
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
 * The views of layout sdk_fragment_manage_account.xml that the code binds, as Android's view binding makes them.
 */
public final class SdkFragmentManageAccountBinding {
    private final LinearLayout rootView;
    /**
     * The field is typed TextView, so the view at btnClose only has to be a TextView; a Button
     * also qualifies.
     */
    public final TextView btnClose;
    public final Button btnBindAccount;
    public final Button btnSwitchAccount;
    public final TextView tvUser;

    private SdkFragmentManageAccountBinding(LinearLayout rootView, TextView btnClose, Button btnBindAccount, Button btnSwitchAccount, TextView tvUser) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnBindAccount = btnBindAccount;
        this.btnSwitchAccount = btnSwitchAccount;
        this.tvUser = tvUser;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SdkFragmentManageAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sdk_fragment_manage_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    public static SdkFragmentManageAccountBinding bind(View rootView) {
        // Arguments are evaluated left to right, so the root cast comes first and a missing
        // btnClose is reported before the other ids. Each find result is cast to its constructor
        // parameter type.
        return new SdkFragmentManageAccountBinding((LinearLayout) rootView, find(rootView, R.id.btnClose), find(rootView, R.id.btnBindAccount), find(rootView, R.id.btnSwitchAccount), find(rootView, R.id.tvUser));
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
