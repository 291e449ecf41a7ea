/*
 * Lets the user scan a SIM code, enter a phone number and submit either a telco registration or a
 * SIM activation, then shows the outcome in an alert. onActivityResult stores the prefixed scan in
 * id and copies it into userInfo, and the submit handler refuses to send until id is set. The
 * global MyApplication.activateSimForMySelf flag picks which SimPackViewModel call runs. Both
 * calls report back through telcoResponse, whose observer drives the loading state, the alert and
 * the submit button.
 */
package my.weltanor.onecent.ui.sim_pack

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.android.synthetic.main.activity_sim_pack.*
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.scanner.ScannerActivity
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.SimActivationRequestModel
import my.weltanor.onecent.utils.entities.SimPortInVo
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.entities.TelcoRequestEntity
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.log

class SimPackActivity : BaseActivity() {
    var viewModel: SimPackViewModel? = null
    var userInfo: SimActivationRequestModel? = null
    /**
     * Holds the scanned code with its prefix. It stays null until a scan returns RESULT_OK, and
     * submit is blocked while it is null.
     */
    var id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sim_pack)
        viewModel = ViewModelProvider(this).get(SimPackViewModel::class.java)
        // The as? cast leaves userInfo null when the extra is missing or has another type, and
        // every later userInfo?. write is then skipped.
        userInfo = (intent.getParcelableExtra("sim_register_info") as? SimActivationRequestModel?)
        back.setOnClickListener {
            onBackPressed()
        }
        scan.setOnClickListener {
            startActivityForResult(Intent(mActivity, ScannerActivity::class.java), Gen.QRREADER_REQUEST_CODE)

        }
        submit.setOnClickListener {
            userInfo?.simMobile = phoneNumber.value
            var phone = MyApplication.userRegisterModel.msisdn
            // A missing or short stored msisdn is replaced by the typed number. A null msisdn
            // counts as length 0, and since 0 < 5, a typed 123456789 becomes +60123456789.
            if (phone?.length ?: 0 < 5) {
                phone = "+60${phoneNumber.value}"
            }

            if (id == null) {
                registerError(getString(R.string.please_scan_simcode))
            } else {
                // The button is disabled before the request so a second tap can't start another
                // one. Only registerError turns it back on.
                submit.isEnabled = false
                log(MyApplication.activateSimForMySelf.toString(), "aaaaaaa")
                // When true, this builds a TelcoRequestEntity from one SimPortInVo of phone and
                // id, plus the stored donorTelco and login. When false, it sends userInfo with the
                // mobile number and codes set on it in this activity.
                if (MyApplication.activateSimForMySelf) {
                    viewModel?.register(
                        TelcoRequestEntity(
                            listOf(SimPortInVo(phone, id)),
                            MyApplication.userRegisterModel.donorTelco,
                            MyApplication.userRegisterModel.login
                        ),userInfo
                    )
                } else {
                    viewModel?.simActivation(userInfo)
                }
            }

        }
        // The observer is tied to this activity's lifecycle. Response subtypes other than these
        // three fall to the empty else branch.
        viewModel?.telcoResponse?.observe(this, { response ->

            when (response) {
                is Success -> {
                    registerSuccess()
                }
                is Loading -> {
                    submit.showLoading(true)
                    loading(true)
                }
                is ErrorIn -> {
                    registerError(response.message)
                }
                else -> {}
            }
        })
    }


    private fun registerError(msg: String?) {
        loading(false)
        submit.isEnabled = true
        submit.showLoading(false)
        AppUtils.showAlert(
            mActivity,
            null,
            (msg ?: getString(R.string.register_error)),
            true
        )
    }

    /**
     * Submit is left disabled here, so the completed form can't be sent again.
     */
    private fun registerSuccess() {
        loading(false)
        submit.showLoading(false)
        AppUtils.showAlert(mActivity, null, getString(R.string.register_success), false)
        finishAfterWhile(this, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Gen.QRREADER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result from the scanner request changes id, and a cancelled scan
                // keeps the previous code. A scanned 1234567 becomes 891234567.
                id = "89" + (data?.getStringExtra("text"))
                userInfo?.simSerial = id ?: "unknown"
                userInfo?.simNumber = id ?: "unknown"
                result.text = id
            }
        }
    }

}
