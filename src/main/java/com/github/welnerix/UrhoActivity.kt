/*
 * Lists the app's native libraries as bare names, so "libMain.so" becomes "Main", sorted by file
 * name.
 */
package com.github.welnerix

import android.content.Context
import java.io.File
import org.libsdl.app.SDLActivity

/**
 * Parent of native WelneRix application
 */
open class UrhoActivity : SDLActivity() {
    companion object {

        private val regex = "^lib(.*)\\.so$".toRegex()

        @JvmStatic
        fun getLibraryNames(context: Context): List<String> {
            val nativeLibraryDir = File(context.applicationInfo.nativeLibraryDir)
            // The !! throws if the native library directory cannot be listed.
            return nativeLibraryDir.listFiles { _, it -> regex.matches(it) }!!.sortedBy { it.name }
                    .map { regex.find(it.name)?.groupValues?.last() ?: throw IllegalStateException() }
        }
    }
}
