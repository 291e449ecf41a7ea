/*
 * Collects an international sign-up form, checks it field by field, builds an
 * InternationalRegisterRequestOTPModel and asks InternationalRegisterViewModel for an OTP. The
 * view model's otpResponse LiveData drives the UI: Loading shows progress, ErrorIn shows an alert,
 * and Success opens InternationalRegisterOTPDialogActivity with the stored request. A RESULT_OK
 * from that screen closes this task and starts DispatcherActivity. The country, phoneCode and
 * introducer fields are shared state. They are filled by the country spinner and a Firebase
 * dynamic link, and validateForm reads them when it builds the request.
 */
package my.weltanor.onecent.ui.international_register

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.flyco.tablayout.SegmentTabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import my.weltanor.onecent.R
import my.weltanor.onecent.ui.dispatcher.DispatcherActivity
import my.weltanor.onecent.ui.spinner.CustomSpinnerView
import my.weltanor.onecent.ui.spinner.SpinnerDialogFragment
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.TimeUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.base.Gen
import my.weltanor.onecent.utils.base.MyApplication
import my.weltanor.onecent.utils.base.PrefixEditText
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.entities.CountryModelX
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.InternationalRegisterRequestOTPModel
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.isEmail

class InternationalRegisterActivity : BaseActivity() ,CustomSpinnerView.OnSpinnerSelectedItemListener{
    var viewModel: InternationalRegisterViewModel? = null
    /**
     * Default values used until onItemSelected runs. The country is sent twice in the request, and
     * phoneCode becomes the start of the mobile number.
     */
    var country: String? = "Malaysia"
    var phoneCode: String?="+60"
    /**
     * Assigned only in validateForm, just before requestOTP. onSuccess reads it, so it must be set
     * before any Success arrives, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var request: InternationalRegisterRequestOTPModel
    /**
     * Stays null unless a dynamic link carries an introducer query parameter. The value goes into
     * three arguments of the request.
     */
    private var introducer: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        needsAuthenticate=false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_international_register)

        // ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(InternationalRegisterViewModel::class.java)
        findViewById<CustomButton>(R.id.confirm).setOnClickListener {
            validateForm()
        }
        prepareCountries()
        findViewById<ImageView>(R.id.back).setOnClickListener{
            onBackPressed()
        }
        // Tab 0 is Male and tab 1 is Female. validateForm maps index 0 to "MALE" and any other
        // index to "FEMALE".
        findViewById<SegmentTabLayout>(R.id.gender).setTabData(arrayOf(
                "Male",
                "Female"
        ))
        MyApplication.userRegisterModel.gender="MALE"
        findViewById<ImageView>(R.id.openCalendar).setOnClickListener{
            // The picked date is written as a four-digit year, two-digit month and two-digit day,
            // joined by dashes. That text is sent in the request as it stands.
            TimeUtils.showDatePicker(this, getString(R.string.date_of_birth)) {
                findViewById<TextInputEditText>(R.id.birthday).setText(TimeUtils.dateToFormat(it,"yyyy-MM-dd"))
            }
        }
        findViewById<CustomSpinnerView>(R.id.countrySpinner).setHint("(+60) $country")


        // Listeners registered with this activity are removed automatically when the activity
        // stops.
        val dynamicLink = Firebase.dynamicLinks.getDynamicLink( intent )
        dynamicLink.addOnSuccessListener(this) { pendingDynamicLinkData ->
            // Get deep link from result (may be null if no link is found)
            val deepLink = pendingDynamicLinkData?.link
            // getQueryParameter returns null when the link or the parameter is absent, and
            // setText(null) then leaves the field empty.
            introducer=deepLink?.getQueryParameter("introducer")
            findViewById<TextInputEditText>(R.id.introducerView).setText(introducer)
        }
                .addOnFailureListener(this) { }
        // Any response type other than these three is ignored. Only Loading turns the progress
        // state on, and Success and ErrorIn both turn it off.
        viewModel?.otpResponse?.observe(this, Observer {
            when(it){
                is Success -> onSuccess()
                is Loading -> {loading(true);findViewById<CustomButton>(R.id.confirm).showLoading(true)}
                is ErrorIn -> onError(it.message)
            }
        })
    }

    private fun onSuccess() {
        loading(false)
        findViewById<CustomButton>(R.id.confirm).showLoading(false)
        // Request code 1000 is sent, but onActivityResult looks only at resultCode.
        startActivityForResult(Intent(this,InternationalRegisterOTPDialogActivity::class.java).putExtra("register_data",request),1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==RESULT_OK) {
            val intent = Intent(this, DispatcherActivity::class.java)
            // CLEAR_TASK with NEW_TASK makes DispatcherActivity the root of a fresh task.
            // finishAffinity also finishes the activities below this one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            finishAffinity()
            startActivity(intent )
        }
    }

    private fun onError(message: String?) {
        loading(false)
        findViewById<CustomButton>(R.id.confirm).showLoading(false)
        // Falls back to a fixed text when the error carries no message.
        AppUtils.showAlert(mActivity, null, message?:"Error in register user", true)
    }
    /**
     * The checks run in a fixed order and stop at the first failure, marking only that field. A
     * new OTP request is sent only when every check passes.
     */
    private fun validateForm() {
        if( findViewById<TextInputEditText>(R.id.passportNric).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.passportNric).error="NRIC/Passport is mandatory"

            return
        }
        if( findViewById<TextInputEditText>(R.id.firstName).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.firstName).error="firstName is mandatory"
            return
        }
        if( findViewById<TextInputEditText>(R.id.lastName).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.lastName).error="lastName is mandatory"
            return
        }
        if( findViewById<PrefixEditText>(R.id.mobile).text.isNullOrEmpty()) {
            findViewById<PrefixEditText>(R.id.mobile).error="mobile is mandatory"
            return
        }

        if( findViewById<TextInputEditText>(R.id.birthday).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.birthday).error="birthday is mandatory"
            return
        }
        // Read here so the gender sent always matches the tab on screen, not the value stored in
        // MyApplication.
        val gender = if (findViewById<SegmentTabLayout>(R.id.gender).getCurrentTab() == 0) "MALE" else "FEMALE"

        if (findViewById<TextInputEditText>(R.id.email).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.email).error=getString(R.string.email_mandatory)
            return
        }
        if (!findViewById<TextInputEditText>(R.id.email).text.toString().isEmail()) {
            findViewById<TextInputEditText>(R.id.email).error=getString(R.string.email_format_incorrect)
            return
        }

        if( findViewById<TextInputEditText>(R.id.username).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.username).error= getString(R.string.username_mandatory)
            return
        }
        if( findViewById<TextInputEditText>(R.id.password).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(R.id.password).error= getString(R.string.password_mandatory)
            return
        }
        // An empty confirmation fails this check whenever the password is non-empty, because the
        // two strings differ.
        if(findViewById<TextInputEditText>(R.id.password).text.toString()!=findViewById<TextInputEditText>(R.id.confirmPassword).text.toString()) {
            findViewById<TextInputEditText>(R.id.confirmPassword).error=getString(R.string.password_not_valid)
            return
        }
         // The arguments are positional. The mobile is the trimmed dial code joined to the trimmed
         // input, so "+60" with " 123456 " becomes "+60123456". The last argument is "NRIC" when
         // that radio button is checked, otherwise "PASSPORT".
         val model = InternationalRegisterRequestOTPModel(
                 findViewById<TextInputEditText>(R.id.lastName).text.toString(),
                 gender,
                 Gen.getSystemUniqueCode(),
                 phoneCode?.trim() + findViewById<PrefixEditText>(R.id.mobile).text?.trim(),
                country,
                findViewById<TextInputEditText>(R.id.username).text.toString(),
                country,
                findViewById<TextInputEditText>(R.id.passportNric).text.toString(),
                findViewById<TextInputEditText>(R.id.birthday).text.toString(),
                "SDC",
                 findViewById<TextInputEditText>(R.id.firstName).text.toString(),
                 findViewById<TextInputEditText>(R.id.email).text.toString(),
                 Build.MODEL,
                 findViewById<TextInputEditText>(R.id.password).text.toString(),
                 "WITHOUT_SIM",
                 introducer,
                 introducer,
                 introducer,
                 null,
                 if( findViewById<AppCompatRadioButton>(R.id.nric).isChecked) "NRIC" else "PASSPORT"
         )
        // Kept so onSuccess can pass the exact submitted data to the OTP screen.
        request=model
        viewModel?.requestOTP(request)
    }
    private fun prepareCountries() {
        val json = Gen.readJSONFromAsset("countries.json",this).toString()
        // An empty asset gives an empty country list rather than a parse error.
        // TypeToken.getParameterized supplies the ArrayList<CountryModelX> type that erasure hides
        // from Gson.
        val countries: List<CountryModelX> = if (json.isNotEmpty()) {
            Gson().fromJson(json, TypeToken.getParameterized(ArrayList::class.java, CountryModelX::class.java).type)
        } else {
            ArrayList()
        }

        val spinnerList = ArrayList<SpinnerDialogFragment.SpinnerDataModel>(countries.size)
        for (it in countries) {
            // The title joins dial code and name, for example "(+60) Malaysia". The id comes from
            // the model's hashCode.
            val sdm = SpinnerDialogFragment.SpinnerDataModel(id = it.hashCode(),
                title = "(${it.dial_code}) ${it.name}",
                icon = AppUtils.getCountryFlagByCode(it.code),
                code = it.dial_code,name = it.name)
            spinnerList.add(sdm)
        }

        findViewById<CustomSpinnerView>(R.id.countrySpinner).items = spinnerList

        // Makes this activity's onItemSelected receive the chosen item.
        findViewById<CustomSpinnerView>(R.id.countrySpinner).selectHandler = this
    }

    /**
     * Updates the shared country and phoneCode used by validateForm, shows the dial code as the
     * mobile prefix and resets the spinner hint.
     */
    override fun onItemSelected(item: SpinnerDialogFragment.SpinnerDataModel) {
        country=item.name
        phoneCode=item.code
            // An empty prefix is used when the selected item has no code.
            findViewById<PrefixEditText>(R.id.mobile).setPrefix(phoneCode?:"")
        findViewById<CustomSpinnerView>(R.id.countrySpinner).setHint("Country")


    }

}
