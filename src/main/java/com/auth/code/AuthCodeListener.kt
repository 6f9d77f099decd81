package com.auth.code

/**
 * Gets the outcome of the verification dialog: page results through secondVerify, and failures
 * of the dialog itself through error.
 */
interface AuthCodeListener {
    fun secondVerify(status: String, data: String)

    fun error(message: String)
}
