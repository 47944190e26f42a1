package com.engine

import android.os.Bundle
import android.view.ViewGroup
import com.github.welnerix.UrhoActivity

/**
 * The engine's activity. The launcher's "argument" extra names the program and its arguments,
 * split at ':': "CardRoom" runs program CardRoom with no arguments, and
 * "WelneRixPlayer:Scripts/game.as" runs WelneRixPlayer with Scripts/game.as.
 */
class MainActivity : UrhoActivity() {

    private val argumentParts: List<String>
        get() = intent.getStringExtra("argument")?.split(':') ?: emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAdView(findViewById<ViewGroup>(android.R.id.content))
    }

    // The app's native libraries, then the program, which the engine loads last and runs.
    override fun getLibraries(): Array<String> =
        (getLibraryNames(this) + argumentParts.take(1)).toTypedArray()

    override fun getArguments(): Array<String> = argumentParts.drop(1).toTypedArray()
}
