/*
 * Routes every start of the app to MainActivity, passing a launch argument plus the incoming
 * intent's extras and an invite player name taken from the intent's data path. onCreate stops
 * early without permissions, ends the whole process when the intent has an EXIT extra, and
 * otherwise launches "CardRoom" and then opens the database. onChildClick reuses the same launch
 * path with the "item" value of the tapped list child. Because launch reads the activity's own
 * intent each time, it clears that intent's data once the player name has been forwarded.
 */
package com.engine

import android.app.ExpandableListActivity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ExpandableListView
import com.privoza.android.dcg_database.MySQLiteHelper
import com.privoza.android.dcg_utils.DCGLog
import com.privoza.android.dcg_utils.DCGMasterUtils
import kotlin.system.exitProcess

class LauncherActivity : ExpandableListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Make sure permissions are granted first
        if (!DCGMasterUtils.arePermissionsGranted(this)) {
            // Nothing is launched and the database is not opened in this case.
            return
        }

        // An EXIT extra closes all activities and ends the process
        if (intent.getBooleanExtra("EXIT", false)) {
            DCGLog.d("LauncherActivity", "onBackPressed")
            finishAffinity()
            // finishAffinity only finishes activities, so the process is ended explicitly
            // afterwards.
            exitProcess(0)
        } else {
            launch("CardRoom")


            // Make sure database tables are created
            val dbHelper = MySQLiteHelper(this)
            dbHelper.writableDatabase
            dbHelper.close()

        }
    }

    // Called from expandable lists
    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // The cast expects each child to be a map of strings. A child with no "item" key yields
        // null, and launch then returns without starting anything.
        val map = expandableListAdapter.getChild(groupPosition, childPosition) as Map<String, String>
        val argument = map["item"]
        launch(argument)
        // Returning true marks the click as handled.
        return true
    }

    private fun launch(argument: String?) {
        if (argument == null)
            return

        var launchThisArgument = argument
        DCGLog.d("DCGLog", "launchThisArgument $launchThisArgument")

        // Launch MainActivity with the argument and the incoming intent's extras
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        // Dotted names become script paths: "game.as" gives "WelneRixPlayer:Scripts/game.as",
        // "main.lua" gives "WelneRixPlayer:LuaScripts/main.lua"; "CardRoom" passes unchanged.
        if (launchThisArgument.contains('.')) {
            if (launchThisArgument.endsWith(".as"))
                launchThisArgument = "WelneRixPlayer:Scripts/" + launchThisArgument
            else
                launchThisArgument = "WelneRixPlayer:LuaScripts/" + launchThisArgument
        }
        mainActivityIntent.putExtra("argument", launchThisArgument)


        // Forward invite data from the incoming intent
        val extras = intent.extras
        val data = intent.data

        if (extras != null) {
            val keys = extras.keySet()
            val it = keys.iterator()

            DCGLog.i("DCG:intentExtras", "Dumping Intent start")
            while (it.hasNext()) {
                val key = it.next()
                // Keys already set on the new intent, such as "argument", are never overwritten.
                // Each forwarded value is sent as its toString form.
                if (extras.containsKey(key) && extras.get(key) != null && !mainActivityIntent.hasExtra(key)) {
                    mainActivityIntent.putExtra(key, extras.get(key).toString())
                    Log.d("DCGInvite", "[" + key + "=" + extras.get(key) + "]")
                }
            }
            DCGLog.i("DCGInvite", "Dumping Intent end")
        }

        // A unique action keeps the extras from being merged with an earlier intent
        mainActivityIntent.setAction(SystemClock.currentThreadTimeMillis().toString())


        if (data != null) {
            val path = data.path
            if (!TextUtils.isEmpty(path)) {
                val uppercase = path!!.toUpperCase()
                // Any path containing "null" in any letter case is ignored.
                if (!uppercase.contains("NULL")) {
                    // For example, the path "/player42" gives "player42".
                    val userToAdd = path.replace("/", "")
                    DCGLog.d("DCGInvite ", "UserToAdd:$userToAdd")
                    mainActivityIntent.putExtra("player_display_name", userToAdd)
                    mainActivityIntent.putExtra("dcg_add_player", userToAdd)
                    // Clearing the data means a later launch from a list click does not add the
                    // same player again.
                    intent.data = null
                }
            }
        }

        startActivity(mainActivityIntent)

    }

}
