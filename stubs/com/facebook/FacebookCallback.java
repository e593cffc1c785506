// Stand-in for the Facebook SDK (see login.LoginManager): the answer of a Facebook screen.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
