/*
 * Callback contract reporting transferred bytes against the total length, plus completion.
 */
package com.tellalix.lib_qualerex.listener

public interface ProgressListener {
    fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)
}
