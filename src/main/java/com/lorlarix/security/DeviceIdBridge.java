package com.lorlarix.security;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * 디바이스·유저 식별 브리지. Android ID(SSAID)와 현재 프로세스의 OS 사용자 번호를
 * 정적 메소드 반환값으로 전달한다.
 */
public final class DeviceIdBridge {

    private static final String TAG = "!Unity! !LorlarixSecurity!";
    /** 안드로이드 멀티유저 UID 영역 크기 (UID / PER_USER_RANGE = osUser). */
    private static final int PER_USER_RANGE = 100000;

    private DeviceIdBridge() {}

    /**
     * Android ID(SSAID) 문자열.
     * @return SSAID, 없거나 실패하면 빈 문자열
     */
    public static String getSsaid() {
        try {
            // A null currentActivity throws here and is caught below, so callers get "" rather
            // than an exception.
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return ssaid != null ? ssaid : "";
        } catch (Throwable t) { // NoClassDefFoundError 포함
            Log.w(TAG, "getSsaid failed: " + t);
            return "";
        }
    }

    /** 안드로이드 멀티유저 환경에서 현재 프로세스 UID → osUser 변환.
     * @return osUser 값 */
    public static int getOsUser() {
        // Integer division keeps only the user number. UID 1010123 gives 10, and any app UID in
        // the primary user, such as 10123, gives 0.
        int osUser = android.os.Process.myUid() / PER_USER_RANGE;
        return osUser;
    }
}
