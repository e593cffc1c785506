package com.quadeno.passsdk_unity_wrapper.model

class VGSDKManageAccountModel {
    /**
     * action is 0 closed, 1 account bound, 2 account switched; -1 and a null userInfo until set.
     */
    var action = -1
    var userInfo: PassUserInfo? = null
}
