/*
 * Shows a static card screen whose only behaviour is a back button that acts like the system back
 * press.
 */
package my.weltanor.onecent.ui.card_define

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_card_define.*
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.shared_view_models.UserStateViewModel

class CardDefineActivity : BaseActivity() {

    private var userModel: UserStateViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_card_define)
        back.setOnClickListener {
            onBackPressed()
        }
    }

}
