// Stand-in for AppUpdater (com.github.javiersantos.appupdater): the Play Store update check cannot be had here, so start() finds no update.
package com.github.javiersantos.appupdater

import android.content.Context

class AppUpdater(private val context: Context) {
    fun setButtonDoNotShowAgain(text: String) = this
    fun setButtonDismiss(text: String) = this
    fun setCancelable(b: Boolean) = this
    fun start() {}
}
