/*
 * Writes messages to logcat under one tag at debug, info, warning or error level; log is the same
 * as debug.
 */
package logging

import android.util.Log

object AdLogger {
    private const val TAG = "Clnopt"

    fun log(msg: String) = debug(msg)

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
    }
}
