/*
 * Builds a secure-account screen that lays out channel buttons two per row. A tap on a known login
 * channel opens a LinkingViewController. The constructor inflates the layout, stores the session
 * ID, user and listener, then calls initUI to fill the content container. The stored values go
 * unchanged into the linking screen that onClick presents.
 */
package vng.com.gtsdk.core.login.SecureAccount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.enums.LoginButtonMode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.LinkingListener;
import vng.com.gtsdk.core.login.LinkingViewController;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.GTLoginButton;

public class SecureAccountViewController extends ViewController implements View.OnClickListener {

    /**
     * Container inside the inflated layout; initUI appends one horizontal row to it for every pair
     * of channels.
     */
    private final LinearLayout llContent;
    private final String mSecureSessionID;
    private final UserInfo mUserInfo;
    private final LinkingListener mLinkingListner;

    @Override
    public void setupLocalizable() {
    }

    /**
     * The super call must come first because it supplies the view that llContent is looked up in,
     * and initUI needs llContent.
     */
    public SecureAccountViewController(ArrayList<String> channelBtn, String secureSessionID, UserInfo userInfo, final LinkingListener linkingListener) {
        super(R.layout.pass_secure_account_view_controller);
        llContent = view.findViewById(R.id.content);
        mSecureSessionID = secureSessionID;
        mUserInfo = userInfo;
        mLinkingListner = linkingListener;
        initUI(channelBtn);
    }

    private void initUI(ArrayList<String> channelBtn) {
        // Steps by two, so each pass builds one row; five channels give i = 0, 2, 4 and rows of 2,
        // 2 and 1 buttons.
        for (int i = 0; i < channelBtn.size(); i+=2 ) {

            LinearLayout llSection = new LinearLayout(Utils.getActivity());
            llSection.setOrientation(LinearLayout.HORIZONTAL);
            llSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Weight 1 makes the buttons in a row share its width equally, at 40 density-scaled
            // pixels high with 5-pixel margins; the one params object is reused for both buttons
            // of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (GTSDK.shared.density * 40), 1);
            int padding = (int) (GTSDK.shared.density * 5);
            layoutParams.setMargins(padding, padding, padding, padding);

            int count = 0;
            // Stopping at the list size lets the last row of an odd-length list hold a single
            // button.
            for (int j = i; j < i+2 && j != channelBtn.size(); j++) {
                String channel = channelBtn.get(j);
                // i/2 is the row number and count is the position within the row (0 or 1), both
                // handed to the button.
                llSection.addView(createButton(channel,i/2,count), layoutParams);
                count ++;
            }
            LinearLayout.LayoutParams layoutSection = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llContent.addView(llSection, layoutSection);
        }
    }

    /**
     * A channel with LoginInfo becomes a GTLoginButton; any other channel gets the inflated icon
     * layout with the channel name as its title.
     */
    private LinearLayout createButton(String channel,int line,int index) {
        LinearLayout button;

        LoginInfo loginInfo = Utils.getLoginInfoFromName(channel);

        if (loginInfo != null) {
            button = new GTLoginButton(Utils.getActivity(), loginInfo, LoginButtonMode.DEFAULT,line,index);
        }
        else {
            button = (LinearLayout) Utils.createView(R.layout.pass_secure_button_icon);
            TextView lblTitle = button.findViewById(R.id.lblTitle);
            lblTitle.setText(channel);
        }

        int idChannel = SecureChannel.getButtonID(channel);
        button.setId(idChannel);

        // Buttons whose id equals OTHER_ID get no click listener, so tapping them does nothing.
        if (idChannel != SecureChannelEnum.OTHER_ID.value()) {
            button.setOnClickListener(this);
        }
        return button;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views that are not GTLoginButton are ignored.
        if (v instanceof GTLoginButton){
            GTLoginButton button = (GTLoginButton) v;
            SecureChannel channel = SecureChannel.create(button.loginInfo.name.toLowerCase());
            LinkingViewController linkingViewController = new LinkingViewController(mUserInfo,mSecureSessionID,channel,mLinkingListner);
            GTSDK.shared.presentController(linkingViewController);
        }
    }
}
