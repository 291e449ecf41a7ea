/*
 * Presents an ad in a dialog-styled activity with its caption, its description and a poster
 * decoded from Base64, all taken from the parcelable "ad" extra. The close control dismisses it,
 * and "show more details" hands the same ad to AdPosterDetailsActivity.
 */
package my.weltanor.onecent.ui.ad_poster

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.AdsPosterModel

class AdPosterDialogActivity : BaseActivity(isDialog = true) {
    override fun onCreate(savedInstanceState: Bundle?) {
        needsAuthenticate = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_poster)
        val ad = intent.getParcelableExtra<AdsPosterModel>("ad")
        // Without an ad there is nothing to show, so the dialog closes before any view is filled.
        if (ad == null) {
            finish()
            return
        }
        findViewById<MyTextView>(R.id.adCaption).text = ad?.caption
        findViewById<MyTextView>(R.id.adMessage).text = ad?.description

        val imageBytes = Base64.decode(ad?.poster, Base64.DEFAULT)

        Glide.with(this)
            .asBitmap().load(imageBytes).fitCenter().into(findViewById<ImageView>(R.id.adPoster))

        findViewById<MyTextView>(R.id.close).setOnClickListener {
            finish()
        }
        findViewById<MyButton>(R.id.showMoreDetails).setOnClickListener {
            startActivity(
                Intent(this, AdPosterDetailsActivity::class.java)
                    .putExtra("ad",ad)
            )
            // Finishing after starting the details screen removes the dialog from the back stack,
            // so pressing back from the details goes past it.
            finish()
        }


    }
}
