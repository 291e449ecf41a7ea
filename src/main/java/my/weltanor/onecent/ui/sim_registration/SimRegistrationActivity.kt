/*
 * Collects how a user wants to register a mobile line, then sends them to an ID scan or a SIM pack
 * choice, or updates their verified number over the network. Form state lives in the shared
 * MyApplication.userRegisterModel: onCreate replaces it with a fresh model, the type spinner fills
 * it as choices are made, and onPause copies the field values into it. The edit_mode and
 * external_user intent extras, together with MyApplication.userState.simRegStatus, decide which of
 * the next and scan buttons show. The view model's updateVerifiedUserResult drives the loading,
 * success and error display.
 */
package my.weltanor.onecent.ui.sim_registration

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout

import my.weltanor.onecent.R
import my.weltanor.onecent.ui.camera_scan.CameraActivity
import my.weltanor.onecent.ui.signup.SignUpActivity
import my.weltanor.onecent.ui.sim_pack.SimPackActivity
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.hide
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.PrefixEditText
import my.weltanor.onecent.utils.base.TelcoList
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.NewRegistrationRequestModel
import my.weltanor.onecent.utils.entities.PassportOrMyKAD
import my.weltanor.onecent.utils.entities.RegisterType
import my.weltanor.onecent.utils.entities.Success

class SimRegistrationActivity : BaseActivity() {
    var viewModel: SimRegistrationViewModel? = null
    /**
     * Read from the external_user extra; initViews also reads it to force the scan buttons
     * visible, so it must be set before initViews runs.
     */
    var isExternalUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sim_registration)
        viewModel =
            ViewModelProvider(this).get(SimRegistrationViewModel::class.java)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        // A new model is created each time the screen is created, so values kept from an earlier
        // pass through this screen are dropped; onPause refills it later.
        MyApplication.userRegisterModel = NewRegistrationRequestModel()
        MyApplication.userRegisterModel.isInEditMode =
            intent.getBooleanExtra("edit_mode", false)

        isExternalUser = intent.getBooleanExtra("external_user", false)

        // External users get a fixed registration type, the first RegisterType constant, with the
        // type spinner locked and the phone field hidden. Edit mode is forced here before
        // initViews runs, so the Without SIM choice is left out and the simRegStatus button rules
        // apply. initViews then overrides those rules to show only the scan buttons.
        if (isExternalUser) {
            hide(findViewById<TextInputLayout>(R.id.phoneNumberContainer))
            findViewById<CustomSpinnerView>(R.id.registerType).isEnabled = false
            MyApplication.userRegisterModel.mobileRegType = RegisterType.values()[0].name
            findViewById<CustomSpinnerView>(R.id.registerType).setHint("Register SIM Card")
            MyApplication.userRegisterModel.isInEditMode = true
        }

        // Must run after the edit mode and external user flags are final, because both shape the
        // spinner items and the button visibility.
        initViews()

        // idType is stored before validation, so it stays set even when the form is rejected. If
        // the form passes, the camera screen gets the PassportOrMyKAD ordinal under type and this
        // screen finishes, which triggers onPause and saveTheState.
        findViewById<LinearLayout>(R.id.scanPassport).setOnClickListener {
            MyApplication.userRegisterModel.idType = PassportOrMyKAD.PASSPORT.name
            if (formIsValid()) {
                startActivity(
                    Intent(mActivity, CameraActivity::class.java).putExtra(
                        "type",
                        PassportOrMyKAD.PASSPORT.ordinal
                    )
                )
                finish()
            }
        }
        // Same flow as the passport button, but with MYKAD.
        findViewById<LinearLayout>(R.id.scanMyKad).setOnClickListener {
            MyApplication.userRegisterModel.idType = PassportOrMyKAD.MYKAD.name
            if (formIsValid()) {
                startActivity(
                    Intent(mActivity, CameraActivity::class.java).putExtra(
                        "type",
                        PassportOrMyKAD.MYKAD.ordinal
                    )
                )
                finish()
            }
        }
        // item.id is a RegisterType ordinal, as set in initViews, so values()[item.id] maps the
        // choice back to its constant. Each type enables only the inputs it needs: only PORT_IN
        // enables the previous telco spinner, and the mobile field is open for PORT_IN and
        // WITH_SIM. initViews never offers PORT_IN, so that branch is reached only if the item
        // list is changed.
        findViewById<CustomSpinnerView>(R.id.registerType).selectHandler = (object :
            CustomSpinnerView.OnSpinnerSelectedItemListener {
            override fun onItemSelected(item: SpinnerDialogFragment.SpinnerDataModel) {
                MyApplication.userRegisterModel.mobileRegType =
                    RegisterType.values()[item.id].name
                when (RegisterType.values()[item.id]) {
                    RegisterType.NEW_SIM -> {
                        findViewById<CustomSpinnerView>(R.id.previousTelco).isEnabled =
                            false
                        findViewById<PrefixEditText>(R.id.mobile).isEnabled = false
                    }

                    RegisterType.PORT_IN -> {
                        findViewById<CustomSpinnerView>(R.id.previousTelco).isEnabled =
                            true
                        findViewById<PrefixEditText>(R.id.mobile).isEnabled = true
                    }

                    RegisterType.WITHOUT_SIM -> {
                        findViewById<CustomSpinnerView>(R.id.previousTelco).isEnabled =
                            false
                        findViewById<PrefixEditText>(R.id.mobile).isEnabled = false
                    }

                    RegisterType.WITH_SIM -> {
                        findViewById<CustomSpinnerView>(R.id.previousTelco).isEnabled =
                            false
                        findViewById<PrefixEditText>(R.id.mobile).isEnabled = true
                    }
                }
            }
        })

        findViewById<CustomSpinnerView>(R.id.previousTelco).selectHandler = (object :
            CustomSpinnerView.OnSpinnerSelectedItemListener {
            override fun onItemSelected(item: SpinnerDialogFragment.SpinnerDataModel) {

            }
        })
        // Handles the results of updateVerifiedUser: the next button shows a spinner while
        // loading, and success shows a message and closes the screen after finishAfterWhile with
        // 1000.
        viewModel?.updateVerifiedUserResult?.observe(this, Observer {
            when (it) {
                is Loading -> {
                    loading(true)
                    findViewById<CustomButton>(R.id.next).showLoading(true)
                }

                is Success -> {
                    loading(false)
                    findViewById<CustomButton>(R.id.next).showLoading(false)
                    AppUtils.showAlert(mActivity, null, "Mobile has been changed.", false)
                    finishAfterWhile(this, 1000)
                }

                is ErrorIn -> {
                    loading(false)
                    findViewById<CustomButton>(R.id.next).showLoading(false)
                    // A null message falls back to the register_error string inside onError.
                    onError(it.message)
                }
            }
        })
    }

    /**
     * Only the scan buttons check this. A type must be chosen, and WITH_SIM also needs non-empty
     * mobile text; other types pass with the mobile field empty. For an external user the type is
     * preset in onCreate, so the first check passes.
     */
    private fun formIsValid(): Boolean {
        if (MyApplication.userRegisterModel.mobileRegType == null) {
            onError("Select registration type")
            return false
        }
        if (MyApplication.userRegisterModel.mobileRegType == RegisterType.WITH_SIM.name && findViewById<PrefixEditText>(
                R.id.mobile
            ).text.toString().isEmpty()
        ) {
            onError("Mobile is Mandatory on registration")
            return false
        }
        return true
    }

    /**
     * Spinner ids are RegisterType ordinals, so the selection handler can index values() with
     * them. The labels do not follow the constant names: for example, "Register With SIM Card"
     * maps to NEW_SIM.
     */
    private fun initViews() {
        findViewById<CustomSpinnerView>(R.id.registerType).items = (ArrayList<SpinnerDialogFragment.SpinnerDataModel>().also {
            it.add(
                SpinnerDialogFragment.SpinnerDataModel(
                    "Register With SIM Card",
                    id = RegisterType.NEW_SIM.ordinal
                )
            )
            // Edit mode, which includes every external user, leaves out the Without SIM choice.
            if (!MyApplication.userRegisterModel.isInEditMode)
                it.add(
                    SpinnerDialogFragment.SpinnerDataModel(
                        "Register Without SIM",
                        id = RegisterType.WITHOUT_SIM.ordinal
                    )
                )

            it.add(
                SpinnerDialogFragment.SpinnerDataModel(
                    "Register With Activated SIM Card",
                    id = RegisterType.WITH_SIM.ordinal
                )
            )
        })

        // Telco items keep TelcoList's own ids rather than list positions.
        findViewById<CustomSpinnerView>(R.id.previousTelco).items = (TelcoList.list.map {
            SpinnerDialogFragment.SpinnerDataModel(
                it.telco,
                id = it.id
            )
        })

        // Both inputs start disabled until a type is chosen in the spinner.
        findViewById<CustomSpinnerView>(R.id.previousTelco).isEnabled = false
        findViewById<PrefixEditText>(R.id.mobile).isEnabled = false

        // in edit mode the visible buttons depend on the SIM registration status
        if (MyApplication.userRegisterModel.isInEditMode) {
            log(MyApplication.userState.toString(), "user__")

            // OLD, and any status other than VERIFIED, show the scan buttons and hide next;
            // VERIFIED shows only next, which updates the number. Outside edit mode none of these
            // views are touched, so the layout's own visibility applies.
            if (MyApplication.userState.simRegStatus == "OLD") {
                show(findViewById<CustomButton>(R.id.next), false)

                show(findViewById<LinearLayout>(R.id.scanPassport), true)
                show(findViewById<LinearLayout>(R.id.scanMyKad), true)


            } else if (MyApplication.userState.simRegStatus == "VERIFIED") {
                show(findViewById<LinearLayout>(R.id.scanPassport), false)
                show(findViewById<LinearLayout>(R.id.scanMyKad), false)
                show(findViewById<CustomButton>(R.id.next), true)
            } else {
                show(findViewById<CustomButton>(R.id.next), false)

                show(findViewById<LinearLayout>(R.id.scanPassport), true)
                show(findViewById<LinearLayout>(R.id.scanMyKad), true)
            }

        }


        // Runs after the edit mode block and wins over it, so external users see the scan buttons
        // and never next.
        if (isExternalUser) {
            show(findViewById<CustomButton>(R.id.next), false)

            show(findViewById<LinearLayout>(R.id.scanPassport), true)
            show(findViewById<LinearLayout>(R.id.scanMyKad), true)
        }

        findViewById<CustomButton>(R.id.next).setOnClickListener {
            // Only WITH_SIM and NEW_SIM act; any other type, or no type at all, makes next do
            // nothing.
            when (MyApplication.userRegisterModel.mobileRegType) {
                RegisterType.WITH_SIM.name -> {
                    // This check rejects fewer than two characters, which is stricter than the
                    // empty check in formIsValid.
                    if (findViewById<PrefixEditText>(R.id.mobile).text.toString().length < 2)
                        findViewById<PrefixEditText>(R.id.mobile).error =
                            "Mobile is mandatory"
                    else
                        viewModel?.updateVerifiedUser("+60" + Gen.clearMobileNumber(findViewById<PrefixEditText>(R.id.mobile).text.toString()))
                }

                RegisterType.NEW_SIM.name -> {
                    startActivity(Intent(mActivity, SimPackActivity::class.java))
                }
            }

        }
    }

    fun onError(msg: String?) {
        AppUtils.showAlert(mActivity, null, msg ?: getString(R.string.register_error), true)
    }


    /**
     * Copies the form into the shared model. With nothing selected, the type falls back to the
     * ordinal of SignUpActivity.RegisterType.SDC, used as an index into this screen's
     * RegisterType. msisdn and mobile get the same +60 value, which is built even when the field
     * is empty.
     */
    private fun saveTheState() {
        MyApplication.userRegisterModel.registerType =
            RegisterType.values()[findViewById<CustomSpinnerView>(R.id.registerType).selectedItem?.id
                ?: SignUpActivity.RegisterType.SDC.ordinal].name
        MyApplication.userRegisterModel.donorTelco =
            findViewById<CustomSpinnerView>(R.id.previousTelco).getText()
        MyApplication.userRegisterModel.msisdn =
            "+60" + Gen.clearMobileNumber(findViewById<PrefixEditText>(R.id.mobile).text.toString())
        MyApplication.userRegisterModel.mobile =
            "+60" + Gen.clearMobileNumber(findViewById<PrefixEditText>(R.id.mobile).text.toString())
        // In edit mode the current username is recorded as the login.
        if (MyApplication.userRegisterModel.isInEditMode) {
            MyApplication.userRegisterModel.login = MyApplication.userState.username
        }
    }

    /**
     * Saving on pause means the model holds the form values whenever this screen leaves the
     * foreground, including when it finishes after a scan button.
     */
    override fun onPause() {
        super.onPause()
        saveTheState()
    }
}
