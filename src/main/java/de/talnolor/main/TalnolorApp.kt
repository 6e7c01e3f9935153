package de.talnolor.main

import android.os.Bundle
import talnolor.BaseActivity

/**
 * The launcher activity: the app's screens with the navigation menus.
 */
class TalnolorApp : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareNavigation()
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }
}
