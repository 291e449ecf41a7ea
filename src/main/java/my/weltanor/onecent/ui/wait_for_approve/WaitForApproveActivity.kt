/*
 * Shows a waiting-for-approval screen with two ways out: OK only closes the activity, while the
 * log-off link closes it and then calls Gen.logOffUser.
 */
package my.weltanor.onecent.ui.wait_for_approve

import android.os.Bundle
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.customViews.MyButton
import my.weltanor.onecent.utils.customViews.MyTextView

class WaitForApproveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_for_approve)
        findViewById<MyButton>(R.id.ok).setOnClickListener {
            finish()
        }
        findViewById<MyTextView>(R.id.logOff).setOnClickListener {
            // finish only schedules closing, so the log-off call below still runs.
            finish()
            Gen.logOffUser()
        }
    }
}
