package vng.com.gtsdk.core.line.listener;

/**
 * The choice a login adapter's warning dialog hands back: go on as guest, or with LINE.
 */
public interface WarningLoginDialogListener {
    void onLoginGuest();

    void onLoginLine();
}
