package vng.com.gtsdk.core.view;

/**
 * The older layer's alert (Utils.showAlert): the action its button runs.
 */
public class GTDialog {

    public interface GTDialogAction {
        void handle();
    }
}
