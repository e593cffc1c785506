package vng.com.gtsdk.core.usernotification.ViewController;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.ViewController;

/**
 * A web page screen: loads url in its web view; its close button completes it, a failed load of
 * the page is its error.
 */
public class UserNewNotificationViewController extends ViewController {

    public UserNewNotificationViewController(int layoutID, String url, final UserNotificationListener listener) {
        super(layoutID);
        WebView webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.onError(new Error(String.valueOf(error.getDescription())));
                }
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(v -> listener.onComplete());
        webView.loadUrl(url);
    }
}
