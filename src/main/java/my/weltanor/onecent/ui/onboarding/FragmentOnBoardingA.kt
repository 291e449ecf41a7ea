/*
 * Supplies one shared onboarding page fragment; its view is inflated from a layout resource and
 * shown as the page content.
 */
package my.weltanor.onecent.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseFragment

class FragmentOnBoardingA : BaseFragment() {
    companion object {
        private var instance: FragmentOnBoardingA? = null
        /**
         * The first call creates the instance and later calls return that same object, so every
         * caller shares one fragment.
         */
        fun get(): FragmentOnBoardingA {
            if (instance == null)
                instance = FragmentOnBoardingA()
            return instance!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root passed is null, so the container's layout params are not applied to the
        // returned view.
        return View.inflate(context, R.layout.fragment_add_money_bottom, null)
    }
}
