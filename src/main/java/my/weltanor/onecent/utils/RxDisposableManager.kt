package my.weltanor.onecent.utils

import io.reactivex.disposables.CompositeDisposable

class RxDisposableManager{

    companion object {
        /**
         * One container shared by every caller. A disposed CompositeDisposable disposes anything
         * added to it, so it gets replaced.
         */
        private var disposable: CompositeDisposable? = null
        val compositeDisposable: CompositeDisposable @JvmName("compositeDisposable") get() = getCompositeDisposable()

        // Creates a fresh container when none exists yet or the previous one was disposed
        fun getCompositeDisposable(): CompositeDisposable {
            if (disposable == null || disposable!!.isDisposed) {
                disposable = CompositeDisposable()
            }
            return disposable!!
        }
    }

}
