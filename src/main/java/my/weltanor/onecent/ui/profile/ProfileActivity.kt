/*
 * Shows the profile screen by placing NProfileFragment over the activity's whole content view.
 */
package my.weltanor.onecent.ui.profile

import android.os.Bundle
import my.weltanor.onecent.utils.base.BaseActivity

/** Hosts NProfileFragment. */
class ProfileActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on restore, because the fragment manager brings back the earlier fragment by
        // itself.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, NProfileFragment()).commit()
    }
}
