/*
 * Builds the linking screen from its layout and titles it with the linkWith string filled with the
 * channel's type name; the user, session id, channel and listener stay in public fields for
 * whatever drives the screen next.
 */
package vng.com.gtsdk.core.login;

import android.widget.TextView;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.SecureAccount.SecureChannel;
import vng.com.gtsdk.core.model.UserInfo;

/**
 * The screen linking the user's account (its secure session) with a channel: names the channel.
 */
public class LinkingViewController extends ViewController {
    public final UserInfo userInfo;
    public final String sessionId;
    public final SecureChannel channel;
    public final LinkingListener listener;

    /**
     * channel must not be null, since its type is read for the title while the view is built; a
     * channel made from an unknown name is titled with OTHER_ID.
     */
    public LinkingViewController(UserInfo userInfo, String sessionId, SecureChannel channel, LinkingListener listener) {
        super(R.layout.gt_linking_view_controller);
        this.userInfo = userInfo;
        this.sessionId = sessionId;
        this.channel = channel;
        this.listener = listener;
        ((TextView) view.findViewById(R.id.lblTitle)).setText(Utils.getContext().getString(R.string.linkWith, channel.type.name()));
    }
}
