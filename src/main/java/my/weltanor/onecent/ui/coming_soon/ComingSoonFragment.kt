/*
 * Shows a static placeholder screen by inflating a fixed layout; the companion hands out one
 * shared instance of the fragment.
 */
package my.weltanor.onecent.ui.coming_soon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import my.weltanor.onecent.R
import my.weltanor.onecent.utils.base.BaseFragment

class ComingSoonFragment: BaseFragment() {

    companion object{
        private var instance: ComingSoonFragment ? = null

        /**
         * Creates the fragment on the first call and returns that same object on every later call.
         */
        fun get(): ComingSoonFragment {
            if (instance == null){
                instance = ComingSoonFragment()
            }
            return instance!!
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coming_soon, container, false)
    }

}
