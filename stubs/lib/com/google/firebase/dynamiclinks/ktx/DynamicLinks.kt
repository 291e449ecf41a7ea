// Stand-in for firebase-dynamic-links-ktx (Firebase.dynamicLinks): Google's link service cannot be had, so links are built and read locally.
package com.google.firebase.dynamiclinks.ktx

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

object LocalDynamicLinks {
    /** The deep link carried in the `link` parameter of the intent's link, or null. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> {
        val deep = intent.data?.getQueryParameter("link")
        return Tasks.forResult(deep?.let { object : PendingDynamicLinkData(it, 0, 0L, null) {} })
    }

    fun createDynamicLink() = Builder()

    class Builder {
        private var link: Uri? = null
        private var prefix = ""
        fun setLink(uri: Uri) = apply { link = uri }
        fun setDomainUriPrefix(p: String) = apply { prefix = p }
        fun setAndroidParameters(p: DynamicLink.AndroidParameters) = this
        fun setIosParameters(p: DynamicLink.IosParameters) = this

        // Ignores the suffix and the platform parameters and shortens nothing, returning
        // prefix/?link=… at once; Firebase's builder gets a short link from its service instead.
        fun buildShortDynamicLink(suffix: Int): Task<ShortDynamicLink> {
            val uri = Uri.parse(prefix).buildUpon().path("/").appendQueryParameter("link", link.toString()).build()
            return Tasks.forResult(object : ShortDynamicLink {
                override fun getShortLink() = uri
                override fun getPreviewLink() = uri.buildUpon().appendQueryParameter("d", "1").build()
                override fun getWarnings() = emptyList<ShortDynamicLink.Warning>()
            })
        }
    }
}

val Firebase.dynamicLinks: LocalDynamicLinks get() = LocalDynamicLinks
