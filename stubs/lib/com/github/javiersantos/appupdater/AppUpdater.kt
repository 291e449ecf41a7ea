// Stand-in for AppUpdater (com.github.javiersantos.appupdater): the Play Store update check cannot be had here, so start() finds no update.
package com.github.javiersantos.appupdater

import android.content.Context

class AppUpdater(private val context: Context) {
    private var doNotShowAgain = ""
    private var dismiss = ""
    private var cancelable = true
    fun setButtonDoNotShowAgain(text: String) = apply { doNotShowAgain = text }
    fun setButtonDismiss(text: String) = apply { dismiss = text }
    fun setCancelable(b: Boolean) = apply { cancelable = b }
    fun start() {}
}
