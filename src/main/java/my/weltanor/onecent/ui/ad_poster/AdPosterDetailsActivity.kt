/*
 * Shows one ad in full: its caption, its description and a poster image. The ad comes from the
 * parcelable "ad" extra, and its poster is a Base64 string decoded to bytes for Glide. Tapping the
 * poster forwards the same ad to ImageViewerActivity. The back button or a missing extra closes
 * the screen.
 */
package my.weltanor.onecent.ui.ad_poster

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AdsPosterModel

class AdPosterDetailsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that any use of the flag during the base setup already sees
        // false.
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_poster_details)

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        val ad = intent.getParcelableExtra<AdsPosterModel>("ad")
        if (ad == null) {
            finish()
            return
        }



        findViewById<MyTextView>(R.id.adCaption).text = ad?.caption
        findViewById<MyTextView>(R.id.adMessage).text = ad?.description

        val imageBytes = Base64.decode(ad?.poster, Base64.DEFAULT)

        Glide.with(this)
            .asBitmap().load(imageBytes).fitCenter().into(findViewById<ImageView>(R.id.adPoster))


        findViewById<ImageView>(R.id.adPoster).setOnClickListener {
            startActivity(
                Intent(this, ImageViewerActivity::class.java)
                    .putExtra("ad",ad)
            )
        }


    }
}
