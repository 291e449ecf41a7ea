/*
 * Shows a date-ranged list of payment reports: the screen opens with a range from seven days ago
 * to today, and each picked date reloads the reports for the current pair of date labels. The view
 * model is created in onCreate, and its getReportsState is observed in onViewCreated, which drives
 * the loading spinner, the error messages and a fresh list adapter. Tapping a row opens the
 * details screen with the tapped model as an extra. A companion object keeps one shared instance
 * until that instance is destroyed.
 */
package my.weltanor.onecent.ui.mi_pay.history

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_mipay_transactions_history.view.*
import my.weltanor.onecent.R
import my.weltanor.onecent.data.new_structure.Resource
import my.weltanor.onecent.ui.mi_pay.transaction_details.MiPayTransactionDetailsActivity
import my.weltanor.onecent.utils.base.BaseFragment
import my.weltanor.onecent.utils.entities.MiPayReportResponseModel
import my.weltanor.onecent.utils.hide
import my.weltanor.onecent.utils.resetLocale
import com.google.android.material.datepicker.MaterialDatePicker

class MiPayTransactionsHistoryFragment : BaseFragment() {

    companion object{

        /**
         * Shared instance returned by get(); it is created on the first request and cleared in
         * onDestroy.
         */
        private var instance: MiPayTransactionsHistoryFragment? = null

        fun get() : MiPayTransactionsHistoryFragment {
            if (instance == null)
                instance = MiPayTransactionsHistoryFragment()

            return instance!!
        }
    }

    var viewModel: MiPayTransactionsHistoryViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mipay_transactions_history, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, which calls getReports through this view model.
        viewModel = ViewModelProvider(this)[MiPayTransactionsHistoryViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().fromDate.text = getToday(true)
        requireView().toDate.text = getToday()

        // The labels hold the range: every fetch reads both texts, so they must contain yyyy-MM-dd
        // strings.
        viewModel?.getReports(requireView().fromDate.text.toString(), requireView().toDate.text.toString())

        requireView().fromDate.setOnClickListener {
            showCalendar("From date") {
                requireView().fromDate.text = it
                viewModel?.getReports(requireView().fromDate.text.toString(), requireView().toDate.text.toString())
            }
        }

        requireView().toDate.setOnClickListener {
            showCalendar("To date") {
                requireView().toDate.text = it
                viewModel?.getReports(requireView().fromDate.text.toString(), requireView().toDate.text.toString())
            }
        }

        // The observer is registered against viewLifecycleOwner rather than the fragment, so it is
        // bound to this view's lifecycle.
        viewModel?.getReportsState?.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Failure.Generic -> {
                    showError("Nothing found.")
                }
                is Resource.Failure.NetworkException -> {
                    showError("Nothing found.")
                }
                is Resource.Failure.UnAuthorized -> {
                    showError(it.error)
                }
                is Resource.Loading -> {
                    loading(true)
                }
                is Resource.Success -> {
                    loading(false)

                    // The empty-list label is hidden for a non-empty result. A null or empty
                    // result shows it.
                    if (it.data?.isNotEmpty() == true){
                        hide(requireView().listIsEmpty)
                    } else {
                        requireView().listIsEmpty.visibility = View.VISIBLE
                    }

                    // A new adapter is built on each success and replaces the previous list.
                    requireView().reportsList.adapter = MiPayGetReportsListAdapter(it.data)
                }
            }
        }

        // getItem returns the report model, so the cast recovers it for the "mipay_details" extra.
        requireView().reportsList.setOnItemClickListener { parent, _, position, _ ->
            startActivity(
                Intent(requireActivity(), MiPayTransactionDetailsActivity::class.java)
                    .putExtra("mipay_details", parent.adapter.getItem(position) as MiPayReportResponseModel)
            )
        }
    }

    fun showCalendar(
        title: String,
        onSelected: (String) -> Unit
    ){
        resetLocale(requireActivity())
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(title)
            .build()

        // The picker returns the selected day as milliseconds at UTC midnight. Formatting in UTC
        // keeps that day: 1641254400000 gives 2022-01-04, whereas a zone behind UTC would show the
        // previous day.
        datePicker.addOnPositiveButtonClickListener {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.time = Date(it)
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) // 2022-01-04
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.format(calendar.time)

            onSelected(format.format(calendar.time))
        }

        datePicker.show(childFragmentManager, "tag")
    }

    /**
     * This also stops the spinner, so every failure branch in the observer ends the loading state.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        loading(false)
    }

    /**
     * Returns today's date, or the date 604800000 ms (7 × 24 × 3600 × 1000) earlier when lastWeek
     * is true; null counts as false. The format has no zone set, so it uses the device's default
     * zone, unlike showCalendar.
     */
    fun getToday(lastWeek: Boolean? = false): String {
        var output = ""
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.time = Date()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH) // 2022-01-04
        if (lastWeek == true)
            output = format.format(calendar.time.time - 604800000L) // take away 7 days from today
        else
            output = format.format(calendar.time)

        return output
    }

    override fun onDestroy() {
        // The shared reference is cleared only when it points to this instance, so a newer
        // instance that is already cached is kept.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
}
