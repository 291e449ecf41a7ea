/*
 * Shows the request-money alert screen. It passes true to BaseActivity and only inflates
 * activity_request_money_alert, with no logic of its own.
 */
package my.weltanor.onecent.ui.request_money_alert

import android.os.Bundle

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseActivity

class RequestMoneyAlertDialogActivity : BaseActivity(true) {

    /* =================================
               OVERRIDDEN FUNCTIONS
       ================================= */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_money_alert)
    }
}
