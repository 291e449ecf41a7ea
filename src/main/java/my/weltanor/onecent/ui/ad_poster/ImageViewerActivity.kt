/*
 * Displays only an ad's poster, full screen. The Base64 poster from the "ad" extra is decoded into
 * bytes that Glide draws into a PhotoView, which lets the user pinch-zoom and pan the image.
 */
package my.weltanor.onecent.ui.ad_poster

import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.entities.AdsPosterModel

class ImageViewerActivity : BaseActivity(isFullScreen = true) {
    override fun onCreate(savedInstanceState: Bundle?) {
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        val ad = intent.getParcelableExtra<AdsPosterModel>("ad")
        if (ad == null) {
            finish()
            return
        }

        val imageBytes = Base64.decode(ad?.poster, Base64.DEFAULT)

        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio;
        // any zooming then happens inside PhotoView.
        Glide.with(this)
            .asBitmap().load(imageBytes).fitCenter().into(findViewById<PhotoView>(R.id.image))


    }
}
