/*
 * Runs the sign-up form for a new user, or edits an existing one. It can prefill the fields from a
 * scanned passport or MyKad passed in the intent, then checks the entries and copies them into the
 * shared MyApplication.userRegisterModel. onCreate wires the views and two observers: userState
 * fills the registration-plan spinner, and userResponse reports the result of a register or update
 * call. Tapping confirm runs validateForm. Depending on the mode it then finishes straight away,
 * calls updateUser, or opens the PIN bottom sheet, with a fee confirmation dialog first for SDE.
 * The sheet calls back onPinEntered, which calls register. onSuccess then opens SimPackActivity or
 * nothing, depending on mobileRegType, and closes this screen.
 */
package my.weltanor.onecent.ui.signup

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.pincode.PinCodeFragmentBottomSheet
import my.weltanor.onecent.ui.pincode.PinHandler
import my.weltanor.onecent.ui.sim_pack.SimPackActivity
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.BaseDialog
import my.weltanor.onecent.utils.base.MaskTextWatcher
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.RegionUtil
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.customViews.MyTextView
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.PassportOrMyKAD
import my.weltanor.onecent.utils.entities.RegisterPlanModel
import my.weltanor.onecent.utils.entities.Response
import my.weltanor.onecent.utils.entities.SimActivationRequestModel
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.mlkit.entities.MyKadResultEntity
import my.weltanor.onecent.utils.mlkit.entities.PassportResultEntity
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.isEmail
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.log
import my.weltanor.onecent.utils.show
import my.weltanor.onecent.utils.users.UserProvider

/**
 * Implements PinHandler so the PIN bottom sheet can hand the entered PIN back through
 * onPinEntered.
 */
class SignUpActivity : BaseActivity(), PinHandler {

    /**
     * Assigned only when userState delivers a non-empty plan list, so validateForm checks
     * isInitialized before reading it.
     */
    lateinit var registerPlans: List<RegisterPlanModel>
    /**
     * Holds the cost of the selected plan. It stays 0.0 while plans are unloaded, so the balance
     * check then passes for any balance of zero or more, including a missing user.
     */
    private var registerFeeReq: Double = 0.0

    /**
     * Kept so openPIN can dismiss the SDE fee dialog once its right button opens the PIN sheet.
     */
    private var confirmDialog: BaseDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        // Assigned before any observer or click handler uses the nullable viewModel field declared
        // at the bottom.
        viewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
        findViewById<CustomButton>(R.id.confirm).setOnClickListener {
            validateForm()
        }

        viewModel?.fetchUserState()

        // Hides the account-only fields when the shared model is in edit mode.
        initFormAsEditOrInsertMode()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // Both placement and keyInBy are prefilled with the logged-in user's walletName, and
        // validateForm later reads placement back into the model.
        findViewById<TextInputEditText>(R.id.placement).setText(UserProvider.getUser()?.walletName)
        findViewById<TextInputEditText>(R.id.keyInBy).setText(UserProvider.getUser()?.walletName)

        // Only Success is handled, and Loading and ErrorIn leave the spinner empty. Each plan
        // becomes an item labelled description, currency and cost, for example description Basic,
        // currency RM and cost 10.0 give "Basic (RM10.0)".
        viewModel?.userState?.observe(this, Observer {
            when (it) {
                is Loading -> {
                }
                is Success -> {
                    (it.data as? List<RegisterPlanModel>)?.also {
                        if (it.isNotEmpty()) {
                            registerPlans = it
                            findViewById<CustomSpinnerView>(R.id.registerType).items = (it.map {
                                SpinnerDialogFragment.SpinnerDataModel(
                                    "${it.description} (${RegionUtil.REGION.currency}${it.cost})",
                                    id = (if (it.code == RegisterType.SDC.name) RegisterType.SDC else RegisterType.SDE).ordinal,
                                    code = it.code
                                )
                            })
                        }
                    }
                }
                is ErrorIn -> {
                }
            }
        })

        // The hint is built from idType by lower-casing it and capitalising it, so "MYKAD" becomes
        // "Enter Mykad Number".
        findViewById<TextInputLayout>(R.id.passportMyKadInput).hint =
            "Enter ${MyApplication.userRegisterModel.idType?.toLowerCase()?.capitalize()} Number"
        // In MyKad mode the ID field takes at most 14 characters, made only of digits and dashes,
        // and is masked while typing. Nationality is preset to Malaysian.
        if (MyApplication.userRegisterModel.idType == PassportOrMyKAD.MYKAD.name) {
            findViewById<TextInputEditText>(R.id.myKadIC).filters =
                arrayOf(InputFilter.LengthFilter(14))
            findViewById<TextInputEditText>(R.id.myKadIC).keyListener =
                DigitsKeyListener.getInstance("0123456789-")
            findViewById<TextInputEditText>(R.id.myKadIC).addTextChangedListener(MaskTextWatcher.buildNIC())
            findViewById<TextInputEditText>(R.id.nationality).setText(getString(R.string.malaysian))
        }


        findViewById<SegmentTabLayout>(R.id.gender).setTabData(
            arrayOf("Male", "Female")
        )
        // Gender defaults to MALE in the shared model because onTabSelect fires only when the tab
        // changes. Tab position 0 means MALE and any other position means FEMALE.
        MyApplication.userRegisterModel.gender = "MALE"
        findViewById<SegmentTabLayout>(R.id.gender).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                MyApplication.userRegisterModel.gender = if (position == 0) "MALE" else "FEMALE"
            }

            override fun onTabReselect(position: Int) {

            }

        })

        // The picked date is written as yyyy-MM-dd. For MyKad users validateForm compares this
        // text as a plain string with fetchDateFromMyKad, so both must produce the same format.
        findViewById<ImageView>(R.id.openCalendar).setOnClickListener {
            TimeUtils.showDatePicker(this, getString(R.string.date_of_birth)) {
                findViewById<TextInputEditText>(R.id.birthday).setText(
                    TimeUtils.dateToFormat(
                        it,
                        "yyyy-MM-dd"
                    )
                )
            }
        }

        // Loading turns on both the screen and button loaders. onSuccess and onError both turn
        // them off again.
        viewModel?.userResponse?.observe(this, Observer {
            when (it) {
                is Success -> {
                    onSuccess()
                }
                is Loading -> {
                    loading(true)
                    findViewById<CustomButton>(R.id.confirm).showLoading(true)

                }
                is ErrorIn -> {
                    onError(it.message)
                }
            }
        })


        // Runs last so scanned values overwrite the defaults set above, such as the MALE gender
        // and the Malaysian nationality.
        fillByExtractedTexts()
    }

    /**
     * Reads the passport extra first and then the MyKad extra. When both are present, MyKad values
     * overwrite the passport ones for the shared fields, such as names, ID, country and
     * nationality.
     */
    private fun fillByExtractedTexts() {
        try {
            val passport = intent.getParcelableExtra<PassportResultEntity>("extracted_passport")
            log("mlkit__0", passport?.toString())
            if (passport != null) {
                findViewById<TextInputEditText>(R.id.firstName).setText(passport.FirstName)
                findViewById<TextInputEditText>(R.id.lastName).setText(passport.LastName)
                findViewById<TextInputEditText>(R.id.myKadIC).setText(passport.PassportNumber)
                findViewById<TextInputEditText>(R.id.country).setText(passport.IssuingCountry)
                findViewById<TextInputEditText>(R.id.nationality).setText(passport.Nationality)
                findViewById<TextInputEditText>(R.id.birthday).setText(passport.BirthDate)
                // Only the exact text "Male" selects tab 0. Any other value, null included,
                // selects tab 1 and sets FEMALE.
                if (passport.Gender == "Male") {
                    findViewById<SegmentTabLayout>(R.id.gender).currentTab = 0
                    MyApplication.userRegisterModel.gender = "MALE"
                } else {
                    findViewById<SegmentTabLayout>(R.id.gender).currentTab = 1
                    MyApplication.userRegisterModel.gender = "FEMALE"
                }
            }
        } catch (e: Exception) {
            log("mlkit__1", e.message)
            // a failed passport fill also skips the MyKad fill
            return
        }

        try {
            val mykad = intent.getParcelableExtra<MyKadResultEntity>("extracted_mykad")
            log("mlkit__3", mykad.toString())
            if (mykad != null) {
                findViewById<TextInputEditText>(R.id.firstName).setText(mykad.FirstName)
                findViewById<TextInputEditText>(R.id.lastName).setText(mykad.LastName)
                findViewById<TextInputEditText>(R.id.myKadIC).setText(mykad.ID)
                // Replaces each slash, dot, comma and parenthesis with a space. For example "12/3,
                // Jalan (A)." becomes "12 3  Jalan  A  ", and the length is unchanged.
                findViewById<TextInputEditText>(R.id.address).setText(
                    mykad.Address?.replace("/", " ")?.replace(".", " ")
                        ?.replace(",", " ")?.replace(")", " ")?.replace("(", " ")
                )
                findViewById<TextInputEditText>(R.id.state).setText(mykad.State)
                findViewById<TextInputEditText>(R.id.city).setText(mykad.City)
                findViewById<TextInputEditText>(R.id.country).setText("Malaysia")
                findViewById<TextInputEditText>(R.id.postalCode).setText(mykad.ZipCode)
                findViewById<TextInputEditText>(R.id.nationality).setText(getString(R.string.malaysian))
                // The birthday is derived from the ID number instead of a scanned date, so it
                // agrees with the MyKad birthday check in validateForm.
                findViewById<TextInputEditText>(R.id.birthday).setText(
                    TimeUtils.fetchDateFromMyKad(
                        mykad.ID
                    )
                )
                if (mykad.Gender == "Male") {
                    findViewById<SegmentTabLayout>(R.id.gender).currentTab = 0
                    MyApplication.userRegisterModel.gender = "MALE"
                } else {
                    findViewById<SegmentTabLayout>(R.id.gender).currentTab = 1
                    MyApplication.userRegisterModel.gender = "FEMALE"
                }
            }
        } catch (e: Exception) {
            log("mlkit__4", e.message)
        }

    }

    /**
     * Called after a successful register or update, and also straight from validateForm when
     * activateSimForMySelf is false. Any mobileRegType outside the listed names, null included,
     * only closes the screen.
     */
    private fun onSuccess() {
        loading(false)
        findViewById<CustomButton>(R.id.confirm).showLoading(false)
        when (MyApplication.userRegisterModel.mobileRegType) {
            my.weltanor.onecent.utils.entities.RegisterType.WITH_SIM.name, my.weltanor.onecent.utils.entities.RegisterType.WITHOUT_SIM.name -> {
            }
            my.weltanor.onecent.utils.entities.RegisterType.NEW_SIM.name -> {
                val message =
                    "Your user's data has been saved. Please register your SIM card by the next step."
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                // NEW_SIM passes a SimActivationRequestModel built from the shared model, with
                // icnumber falling back to "unknown" when idNumber is null. PORT_IN, below, starts
                // the same activity with no extra.
                startActivity(
                    Intent(
                        mActivity,
                        SimPackActivity::class.java
                    ).putExtra(
                        "sim_register_info",
                        SimActivationRequestModel(
                            "",
                            "",
                            fullname = MyApplication.userRegisterModel.firstName
                                    + " " + MyApplication.userRegisterModel.lastName,
                            icnumber = MyApplication.userRegisterModel.idNumber
                                ?: "unknown",
                            address = MyApplication.userRegisterModel.address,
                            city = MyApplication.userRegisterModel.city,
                            state = MyApplication.userRegisterModel.state,
                            country = MyApplication.userRegisterModel.country,
                            dob = MyApplication.userRegisterModel.dob,
                            email = MyApplication.userRegisterModel.email,
                            firstname = MyApplication.userRegisterModel.firstName,
                            lastname = MyApplication.userRegisterModel.lastName,
                            gender = MyApplication.userRegisterModel.gender,
                            idnumber = MyApplication.userRegisterModel.idNumber,
                            idtype = MyApplication.userRegisterModel.idType,
                            nationality = MyApplication.userRegisterModel.nationality,
                            postcode = MyApplication.userRegisterModel.postCode
                        )
                    )
                )
            }

            my.weltanor.onecent.utils.entities.RegisterType.PORT_IN.name -> {
                val message =
                    "Your user's data has been saved. Please register your SIM card by the next step."
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                startActivity(
                    Intent(
                        mActivity,
                        SimPackActivity::class.java
                    )
                )
            }
        }

        // Runs after every branch, so this screen is closed through finishAfterWhile with 1000
        // even when another activity was just started.
        finishAfterWhile(this, 1000)
    }

    /**
     * Uses the register_error string when the ErrorIn message is null.
     */
    private fun onError(message: String?) {
        loading(false)
        findViewById<CustomButton>(R.id.confirm).showLoading(false)
        AppUtils.showAlert(
            mActivity,
            null,
            message ?: getString(R.string.register_error),
            true
        )
    }

    /**
     * Local plan codes whose ordinals serve as spinner item ids. Reordering them changes which
     * plan an id points to. This is separate from the entities RegisterType used in onSuccess.
     */
    enum class RegisterType {
        SDC,
        SDE
    }

    /**
     * Checks run in order and the first failure marks its field or shows an alert, then returns.
     * In insert mode the plan, fee, balance, email and passwords are checked first. Both modes
     * then check the name and postcode fields and the MyKad birthday. After that all fields are
     * copied into the shared model and the request is dispatched.
     */
    private fun validateForm() {
        var registrationType: String? = null
        if (!MyApplication.userRegisterModel.isInEditMode) {
            // When nothing is selected the id falls back to SDC's ordinal, so registrationType
            // becomes "SDC".
            registrationType =
                RegisterType.values()[findViewById<CustomSpinnerView>(R.id.registerType).selectedItem?.id
                    ?: RegisterType.SDC.ordinal].name
            // Looks up the selected plan by code. With no match, for example no selection, the
            // alert shows and the return inside the inline run block leaves validateForm.
            if (::registerPlans.isInitialized) {
                registerFeeReq =
                    registerPlans.firstOrNull { it.code == findViewById<CustomSpinnerView>(R.id.registerType).selectedItem?.code }?.cost
                        ?: run {
                            AppUtils.showAlert(
                                mActivity,
                                null,
                                "Please select a Registration type",
                                true
                            )
                            return
                        }
            }

            // A missing user counts as balance 0.0. A balance of 5.0 against a fee of 10.0 stops
            // the form here.
            if ((UserProvider.getUser()?.balance ?: 0.0) < registerFeeReq) {
                AppUtils.showAlert(
                    mActivity, null, getString(
                        R.string.balance_not_enough_to_register
                    ), true
                )
                return
            }

            if (findViewById<TextInputEditText>(R.id.email).text.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.email).setError(getString(R.string.email_mandatory))
                return
            }

            if (!isEmail(findViewById<TextInputEditText>(R.id.email).text.toString())) {
                findViewById<TextInputEditText>(R.id.email).setError(getString(R.string.email_format_incorrect))
                return
            }

            if (findViewById<TextInputEditText>(R.id.password).text.isNullOrEmpty()) {
                findViewById<TextInputEditText>(R.id.password).setError("Password is mandatory")
                return
            }

            // The confirm field is read through its TextInputLayout, and any difference from the
            // password shows an error on that field.
            if (findViewById<TextInputEditText>(R.id.password).text.toString() !=
                findViewById<TextInputLayout>(R.id.confirmPasswordContainer).editText?.text.toString()
            ) {
                findViewById<TextInputLayout>(R.id.confirmPasswordContainer).editText?.setError("Passwords do not match")
                return
            }
        }



        // These checks also run in edit mode. There the username is prefilled from userState, so
        // its check passes even though the field is hidden.
        if (findViewById<TextInputEditText>(R.id.username).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.username).setError(getString(R.string.username_mandatory))
            return
        }

        if (findViewById<TextInputEditText>(R.id.firstName).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.firstName).setError(getString(R.string.first_name_mandatory))
            return
        }

        if (findViewById<TextInputEditText>(R.id.lastName).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.lastName).setError(getString(R.string.lastname_mandatory))
            return
        }

        if (findViewById<TextInputEditText>(R.id.postalCode).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.postalCode).setError(
                getString(
                    R.string.postalcode_mandatory
                )
            )
            return
        }

        // The postcode must be exactly five characters. The empty case has already returned above.
        if (findViewById<TextInputEditText>(R.id.postalCode).text?.length != 5) {
            findViewById<TextInputEditText>(R.id.postalCode).setError(
                getString(
                    R.string.postalcode_should_5_digits
                )
            )
            return
        }


        // For MyKad users the birthday field must equal the date derived from the typed ID, or the
        // form stops with an alert.
        if (MyApplication.userRegisterModel.idType == PassportOrMyKAD.MYKAD.name) {
            val birthdayByMyKad =
                TimeUtils.fetchDateFromMyKad(findViewById<TextInputEditText>(R.id.myKadIC).text?.toString())
            if (birthdayByMyKad != findViewById<TextInputEditText>(R.id.birthday).text.toString()) {
                val message = "BirthDay is not match with your MyKad information"
                findViewById<TextInputEditText>(R.id.birthday).error = message
                AppUtils.showAlert(mActivity, null, message, true)
                return
            }
        }

        // Dashes are stripped before storing, so "900101-01-1234" is stored as "900101011234".
        MyApplication.userRegisterModel.idNumber =
            findViewById<TextInputEditText>(R.id.myKadIC).text.toString().replace("-", "")
        MyApplication.userRegisterModel.email =
            findViewById<TextInputEditText>(R.id.email).text.toString()
        MyApplication.userRegisterModel.login =
            findViewById<TextInputEditText>(R.id.username).text.toString()
        MyApplication.userRegisterModel.keyinby = UserProvider.getUser()?.walletName
        MyApplication.userRegisterModel.password =
            findViewById<TextInputEditText>(R.id.password).text.toString()
        MyApplication.userRegisterModel.address =
            findViewById<TextInputEditText>(R.id.address).text.toString()
        MyApplication.userRegisterModel.dob =
            findViewById<TextInputEditText>(R.id.birthday).text.toString()
        MyApplication.userRegisterModel.nationality =
            findViewById<TextInputEditText>(R.id.nationality).text.toString()
        MyApplication.userRegisterModel.city =
            findViewById<TextInputEditText>(R.id.city).text.toString()
        MyApplication.userRegisterModel.placementAt =
            findViewById<TextInputEditText>(R.id.placement).text.toString()
        MyApplication.userRegisterModel.introducerBy =
            findViewById<TextInputEditText>(R.id.placement).text.toString()
        MyApplication.userRegisterModel.email =
            findViewById<TextInputEditText>(R.id.email).text.toString()
        MyApplication.userRegisterModel.postCode =
            findViewById<TextInputEditText>(R.id.postalCode).text.toString()
        MyApplication.userRegisterModel.lastName =
            findViewById<TextInputEditText>(R.id.lastName).text.toString()
        MyApplication.userRegisterModel.firstName =
            findViewById<TextInputEditText>(R.id.firstName).text.toString()
        MyApplication.userRegisterModel.state =
            findViewById<TextInputEditText>(R.id.state).text.toString()
        MyApplication.userRegisterModel.country =
            findViewById<TextInputEditText>(R.id.country).text.toString()
        // Stays null in edit mode because the plan is chosen only when inserting.
        MyApplication.userRegisterModel.registrationType = registrationType

        // When activateSimForMySelf is false, no server call or PIN is made, and onSuccess routes
        // and closes the screen straight away.
        if (!MyApplication.activateSimForMySelf) {
            onSuccess()
            return
        }

        if (MyApplication.userRegisterModel.isInEditMode) {
            viewModel?.updateUser(MyApplication.userRegisterModel)
        } else {
            // SDC goes straight to the PIN. Other plans first show the fee, for example "It will
            // deduct RM10.0 from your wallet.", and open the PIN only from the dialog's right
            // button.
            if (registrationType == RegisterType.SDC.name) {
                openPIN()
            } else {
                val message = "It will deduct RM${registerFeeReq} from your wallet."
                confirmDialog = BaseDialog(
                    mActivity, message, getString(R.string.cancel), "Ok, I got it"
                ).setRightClickEvent {
                    openPIN()
                }
                confirmDialog!!.show()
            }
        }
    }

    /**
     * Dismisses any open fee dialog, ignoring errors from that, then attaches this activity as the
     * PIN handler. The isAdded guard stops a sheet that is already attached from being shown
     * again.
     */
    private fun openPIN() {
        try {
            confirmDialog?.dismiss()
        } catch (e: Exception) {
        }
        val pinCodeFragmentBottomSheet = PinCodeFragmentBottomSheet.getInstance()
        pinCodeFragmentBottomSheet.pinHandler = this
        if (!pinCodeFragmentBottomSheet.isAdded)
            pinCodeFragmentBottomSheet.show(
                this.supportFragmentManager,
                PinCodeFragmentBottomSheet.tag
            )
    }

    /**
     * Shows the button loader and submits the shared model with the PIN. The userResponse observer
     * then handles the outcome.
     */
    override fun onPinEntered(pin: String) {
        super.onPinEntered(pin)
        findViewById<CustomButton>(R.id.confirm).showLoading(true)
        viewModel?.register(MyApplication.userRegisterModel, pin)
    }

    /**
     * Edit mode hides username, password, password rules, confirm password, introducer and plan
     * fields. validateForm skips their checks in that mode, and the hidden username is filled from
     * userState.
     */
    private fun initFormAsEditOrInsertMode() {
        if (MyApplication.userRegisterModel.isInEditMode) {
            findViewById<TextInputLayout>(R.id.usernameContainer).show(false)
            findViewById<TextInputEditText>(R.id.username).setText(MyApplication.userState.username)
            findViewById<TextInputLayout>(R.id.passwordContainer).show(false)
            findViewById<MyTextView>(R.id.passwordRules).show(false)
            findViewById<TextInputLayout>(R.id.confirmPasswordContainer).show(false)
            findViewById<TextInputLayout>(R.id.introduceContainer).show(false)
            findViewById<CustomSpinnerView>(R.id.registerType).show(false)
        }
    }

    /**
     * Nullable and assigned in onCreate, so every use goes through a safe call.
     */
    var viewModel: SignUpViewModel? = null
}
