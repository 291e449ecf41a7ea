package my.weltanor.onecent.utils.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/*
 * Using RxJava PublishSubject to create a simple EventBus
 * Use this as a lite EventBus implementation when communicating between Fragments and Activities
 */

object RxBus {

    /**
     * PublishSubject has no replay, so listeners get only events published after they subscribe.
     */
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

}
