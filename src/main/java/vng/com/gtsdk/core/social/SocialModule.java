package vng.com.gtsdk.core.social;

import android.content.Intent;
import java.util.HashMap;

/**
 * A social network's sign-in, as a login adapter uses it: login, and the result of the network's
 * own sign-in activity.
 */
public interface SocialModule {
    void login(SocialListener<HashMap<String, Object>> listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
