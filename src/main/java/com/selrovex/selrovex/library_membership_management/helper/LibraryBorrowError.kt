/*
 * Holds an error code, error and error text, each copied once from the constructor arguments.
 */
package com.selrovex.selrovex.library_membership_management.helper

class LibraryBorrowError(error_code: String, error: String, error_text: String) {

    @JvmField
    var error_code: String = ""
    var error: String = ""
    var error_text: String = ""

    init {
        this.error_code = error_code
        this.error = error
        this.error_text = error_text
    }
}
