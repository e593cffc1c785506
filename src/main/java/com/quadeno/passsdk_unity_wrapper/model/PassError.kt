/*
 * Holds an error message and code, keeping defaults "Undefined message" and 9000 when an argument
 * is null.
 */
package com.quadeno.passsdk_unity_wrapper.model

class PassError(message: String?, code: Int? = null) {
    private var message = "Undefined message"
    private var code = 9000

    init {
        if (message != null) {
            this.message = message
        }
        if (code != null) {
            this.code = code
        }
    }
}
