package my.weltanor.onecent.utils

import android.content.Context
import android.net.Uri
import java.io.File

object FilePickUtils {
    /** A file path for the picked uri: file uris as they are, content uris copied into the cache. */
    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == "file") return uri.path ?: ""
        val out = File(context.cacheDir, "picked_${System.currentTimeMillis()}")
        context.contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } }
        return out.path
    }
}
