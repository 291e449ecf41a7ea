/*
 * Lets the user save a new address whose coordinates are the centre of a Google map. The map
 * arrives asynchronously in onMapReady, which styles it, stores it and asks RxGps for the last
 * known location to move the camera there. Saving sends the typed title and text plus the camera
 * target to AddressesViewModel. Its addAddressState LiveData then drives the button spinner, the
 * alerts and the closing of the screen. Location requests are held in compositeDisposable, and
 * locationPending lets a request cut off by onPause be retried in onResume.
 */
package my.weltanor.onecent.ui.address_list

import android.os.Bundle
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.github.florent37.rxgps.RxGps
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.AppUtils
import my.weltanor.onecent.utils.base.BaseActivity
import my.weltanor.onecent.utils.customViews.CustomButton
import my.weltanor.onecent.utils.entities.ErrorIn
import my.weltanor.onecent.utils.entities.Loading
import my.weltanor.onecent.utils.entities.Success
import my.weltanor.onecent.utils.finishAfterWhile
import my.weltanor.onecent.utils.setStyle
import my.weltanor.onecent.utils.zoomToLocation

class AddAddressActivity : BaseActivity(), OnMapReadyCallback {
    private var map: GoogleMap? = null
    private var viewModel: AddressesViewModel? = null
    val compositeDisposable = CompositeDisposable()
    /**
     * True from the moment a location request starts until it succeeds or fails. onPause can clear
     * the request while this is still true, and that is what makes onResume request the location
     * again.
     */
    private var locationPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        findViewById<ImageButton>(R.id.back).setOnClickListener { onBackPressed() }
        viewModel = ViewModelProvider(this).get(AddressesViewModel::class.java)
        // The observer is bound to this activity's lifecycle; states other than Success, Loading
        // and ErrorIn are ignored.
        viewModel?.addAddressState?.observe(this, Observer { state ->
            if (state is Success) {
                onSuccess()
            } else if (state is Loading) {
                onLoading(true)
            } else if (state is ErrorIn) {
                onError()
            }
        })
        findViewById<CustomButton>(R.id.saveAddress).setOnClickListener {
            viewModel?.addAddress(
                findViewById<TextInputEditText>(R.id.addressTitle).text.toString(),
                findViewById<TextInputEditText>(R.id.addressText).text.toString(),
                map?.cameraPosition?.target?.latitude ?: 0.0,
                map?.cameraPosition?.target?.longitude ?: 0.0,
            )
        }
        (supportFragmentManager.findFragmentById(R.id.mapFragment) as? SupportMapFragment)?.getMapAsync(
            this
        )

    }

    /**
     * The button is not re-enabled here, so it stays disabled from the Loading state and cannot
     * submit a second time before the screen closes.
     */
    private fun onSuccess() {
        findViewById<CustomButton>(R.id.saveAddress).showLoading(false)
        AppUtils.showAlert(mActivity, null, "Address has been added.", false)
        this.finishAfterWhile(2000)
    }

    private fun onLoading(state: Boolean) {
        findViewById<CustomButton>(R.id.saveAddress).showLoading(state)
        findViewById<CustomButton>(R.id.saveAddress).isEnabled = !state
    }

    private fun onError() {
        findViewById<CustomButton>(R.id.saveAddress).showLoading(false)
        AppUtils.showAlert(mActivity, null, "Error in Adding Address", true)
        // Re-enables the save button so the user can retry.
        onLoading(false)
    }

    override fun onResume() {
        super.onResume()
        viewModel?.fetchAddresses()
        if (locationPending) getLocation()
    }

    override fun onPause() {
        super.onPause()
        // clear disposes any running location request but keeps the container usable for the
        // getLocation call that onResume may make.
        compositeDisposable.clear()
    }

    override fun onMapReady(mMap: GoogleMap) {
        if (mMap != null) {
            mMap.uiSettings.isMyLocationButtonEnabled = true
            mMap.uiSettings.isZoomGesturesEnabled = true
            mMap.uiSettings.isZoomControlsEnabled = true
            mMap.uiSettings.isCompassEnabled = true
            mMap.uiSettings.isMapToolbarEnabled = false

            setStyle(mMap, mActivity, R.raw.map)
        }
        map = mMap
        getLocation()

    }

    private fun getLocation() {
        locationPending = true
        // lastLocation may complete with no value; toSingle turns that into an error, which
        // reaches the error handler below.
        compositeDisposable.add(RxGps(mActivity).lastLocation().toSingle()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                locationPending = false
                zoomToLocation(map, it.latitude, it.longitude)
            }, {
                locationPending = false
                // Location errors are ignored; the map keeps its current position.
            })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }
}
