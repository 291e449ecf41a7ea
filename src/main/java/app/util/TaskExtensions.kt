/*
 * Adapts Play services Task listeners to Kotlin lambdas that run on a chosen executor, and returns
 * the task for chaining.
 */
package app.util

import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

fun <TResult> Task<TResult>.onSuccess(executor: Executor, listener: (TResult) -> Unit): Task<TResult> {
    return addOnSuccessListener(executor) { listener(it) }
}

fun <TResult> Task<TResult>.onFailure(executor: Executor, listener: (Exception) -> Unit): Task<TResult> {
    return addOnFailureListener(executor) { listener(it) }
}
