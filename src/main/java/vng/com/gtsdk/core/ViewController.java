package vng.com.gtsdk.core;

import android.content.Intent;
import android.view.View;

import vng.com.gtsdk.core.helper.Utils;

/**
 * A screen of the older layer: a view inflated from its layout, which GTSDK presents.
 */
public class ViewController {
    protected View view;

    public ViewController() {
    }

    /** Inflates the layout and fills in the screen's texts. */
    public ViewController(int layoutID) {
        view = Utils.createView(layoutID);
        setupLocalizable();
    }

    public View getView() {
        return view;
    }

    /** Puts the screen's texts in the current language. */
    protected void setupLocalizable() {
    }

    /** A result of an activity the screen started, for screens that start one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
