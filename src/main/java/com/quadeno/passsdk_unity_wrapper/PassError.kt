/*
 * Holds an error's message, empty when the error or its message is null, and a code defaulting to
 * 0.
 */
package com.quadeno.passsdk_unity_wrapper

class PassError {
    var message: String;
    var code: Int = 0;
    constructor(error: Error?) {
        message = error?.message ?: ""
    }
    constructor(error: Error?, code: Int) {
        message = error?.message ?: ""
        this.code = code
    }
}
