package com.lorlarix.security;

/**
 * Unity 로 결과를 돌려주는 콜백 (Unity 의 AndroidJavaProxy 가 구현한다).
 * status 는 0 이 성공, errorCode 는 각 브리지의 ERR_* 값 또는 Play Integrity 오류 코드이며 성공 시 0.
 * 성공하면 result 에 결과, error 는 null. 실패하면 result 는 빈 문자열, error 에 원인.
 */
public interface BridgeCallback {
    void onResult(int status, int errorCode, String result, String error);
}
