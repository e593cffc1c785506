/*
 * Starts a no-animation helper activity that initializes GTSDK with Bluetooth, audio-recording and
 * audio-settings permissions, then closes itself. Callers go through the companion's
 * startActivity; onCreate feeds the init request code straight into onActivityResult, whose init
 * branch calls GTSDK.INIT with a listener that only logs the outcome.
 */
package com.quadeno.passsdk_unity_wrapper.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import vng.com.gtsdk.GTSDK

class PassSdkWrapperActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result of the companion's start goes to the starting activity, so the init branch runs here.
        onActivityResult(REQUEST_CODE_INIT, RESULT_OK, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only REQUEST_CODE_INIT is handled, and any other request code does nothing.
        when (requestCode) {
            REQUEST_CODE_INIT -> {
                val gtPermission = ArrayList<String>()
                gtPermission.add(Manifest.permission.BLUETOOTH)
                gtPermission.add(Manifest.permission.RECORD_AUDIO)
                gtPermission.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                GTSDK.INIT(
                    this,
                    gtPermission,
                    object : GTSDK.GTSDKListener {
                        override fun onComplete() {
                            Log.d(TAG, "init onComplete:")
                        }

                        override fun onFail(code: Int, message: String?) {
                            Log.d(TAG, "init onFail:")
                        }
                    }
                )
                // finish runs as soon as INIT returns, not from onComplete or onFail.
                finish()
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_INIT = 1234
        private const val TAG = "PassSdkWrapperActivity"
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, PassSdkWrapperActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            // No result is set before finish, so the caller receives RESULT_CANCELED with request
            // code 1234.
            activity.startActivityForResult(intent, REQUEST_CODE_INIT)
        }
    }
}
