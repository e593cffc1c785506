package com.priterex.screenrecorderkit.videorecorder.internal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.priterex.screenrecorderkit.videorecorder.interfaces.IPermissionRequestCallback;
import com.priterex.screenrecorderkit.videorecorder.utils.Helper;

import java.util.ArrayList;

/**
 * A fragment without a view, added to the caller's activity so that the answer to the request comes
 * back to it and not to the activity. It is a framework Fragment because the host (Unity's activity)
 * is a plain Activity. It asks once, reports once and removes itself.
 */
public class PermissionRequestFragment extends Fragment {
    private static final String TAG = "PermissionRequestFragment";
    private static final int REQUEST_CODE = 1;

    private ArrayList<String> permissions;
    private IPermissionRequestCallback callback;

    public static void requestPermissions(Context ctx, ArrayList<String> permissions, IPermissionRequestCallback cb) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = permissions;
        fragment.callback = cb;

        Activity activity = (Activity)ctx;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getFragmentManager().beginTransaction().remove(this).commit();
        callback.onPermissionResult(Helper.verifyPermissions(grantResults));
    }
}
