package app.ocr

import android.os.Looper
import java.util.concurrent.Executor

/** Runs work at once when already on the main thread, else hands it to the given executor. */
class MainThreadDispatcher(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else executor.execute(command)
    }
}
