package my.weltanor.onecent.utils

import io.reactivex.disposables.CompositeDisposable

class RxDisposableManager{

    companion object {
        /**
         * One container shared by every caller. A disposed CompositeDisposable disposes anything
         * added to it, so it gets replaced.
         */
        private var compositeDisposable: CompositeDisposable? = null

        // Creates a fresh container when none exists yet or the previous one was disposed
        fun getCompositeDisposable(): CompositeDisposable {
            if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
                compositeDisposable = CompositeDisposable()
            }
            return compositeDisposable!!
        }
    }

}
