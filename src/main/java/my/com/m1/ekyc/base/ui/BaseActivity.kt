package my.com.m1.ekyc.base.ui

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.viewbinding.ViewBinding
import ir.pkokabi.alertview.AlertView

/**
 * Base Activity class created to deal with Activities
 */
abstract class BaseActivity<B : ViewBinding, P : Presenter> : AppCompatActivity(), View.OnClickListener,
    BaseView {
    /**
     * Binding
     * to access the Layout View by getting access to their Ids
     */
    protected lateinit var binding: B

    /**
     * Presenter
     * to deal with presentation layout
     */
    protected lateinit var presenter: P
    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the presenter already exists for anything the
        // superclass call or the later hooks touch.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        // Sends the launch intent through onNewIntent, so subclasses handle first and later
        // intents in one place, before listeners and initialize run.
        onNewIntent(intent)
        initListeners()
        initialize()
    }

    override fun onClick(v: View?) {
        //To be override in children Activities
    }

    /**
     * Checking if permission is granted or not
     *
     * @param requestCode - request code to request permission
     * @param permissions - list of permission to check
     */
    override fun checkPermission(requestCode: Int, vararg permissions: String) {
        // Below API 23 permissions are granted at install, so the granted callback fires directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // every checked permission must be granted
            var granted = permissions.isNotEmpty()
            for (permission in permissions) granted = granted &&
                    ActivityCompat.checkSelfPermission(
                        this,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                // The outcome arrives later in onRequestPermissionsResult; return so
                // permissionGranted is not also called now.
                requestPermissions(permissions, requestCode)
                return
            }
        }
        permissionGranted()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as on a cancelled request, or a size that differs from
        // permissions, ends in permissionNotGranted.
        var granted = grantResults.isNotEmpty()
        for (grantResult in grantResults) granted = granted &&
                grantResult == PackageManager.PERMISSION_GRANTED && grantResults.size == permissions.size
        if (granted) {
            permissionGranted()
        } else {
            permissionNotGranted()
        }
    }

    /**
     * Called when permission is granted
     */
    open fun permissionGranted() {}

    /**
     * Called when permission is denied
     */
    open fun permissionNotGranted() {}

    /**
     * Initialize Binding View and its XML
     *
     * @return - Binding View
     */
    abstract fun getViewBinding(): B

    /**
     * Initialize Presenter
     *
     * @return - return Presenter
     */
    protected abstract fun createPresenter(): P

    /**
     * initialize Listeners
     */
    protected abstract fun initListeners()

    /**
     * initialize variable or classes
     */
    protected abstract fun initialize()

    /**
     * Initialize OnClickListener to views
     *
     * @param views - views to be added
     */
    protected fun onClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    /**
     * Called when error happen
     *
     * @param error - error string
     */
    override fun showMessage(error: String?) {
        // Loading is stopped first so an indicator does not stay up behind the alert.
        stopLoading()
        AlertView(this, error, 0)
    }

    /**
     * Called when get data from api call
     */
    override fun startLoading() {}

    /**
     * Called after the api call finish
     */
    override fun stopLoading() {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's coroutines and releases its view reference.
        presenter.destroy()
    }
}
