/*
 * Base ViewModel holding a navigator of type N that the screen sets, plus a CompositeDisposable
 * for Rx subscriptions. onViewCreated and onViewResumed are empty hooks that subclasses may
 * override.
 */
package my.weltanor.onecent.utils.base;

import androidx.lifecycle.ViewModel;
import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel<N> extends ViewModel {
    private N navigator;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public N getNavigator() { return navigator; }

    public void setNavigator(N navigator) { this.navigator = navigator; }

    public CompositeDisposable getCompositeDisposable() { return compositeDisposable; }

    public void onViewCreated() { }

    public void onViewResumed() { }

    @Override
    protected void onCleared() {
        // clear disposes every held subscription so none outlives the ViewModel, while the
        // container itself stays usable.
        compositeDisposable.clear();
        super.onCleared();
    }
}
