package com.evviria.android.utilities

/**
 * Receiver must be non-empty, since substring(0, 1) throws on "".
 */
fun String.upperCaseFirstLetter():String{
    return this.substring(0, 1).toUpperCase() + this.substring(1)
}
