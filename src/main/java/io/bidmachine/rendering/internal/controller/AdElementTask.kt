/*
 * Runs one ad element's execution as a cancelable task.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.ErrorReporter
import io.bidmachine.rendering.utils.taskmanager.CancelableTask

class AdElementTask(private val adElement: AdElement) : CancelableTask() {
    override fun runTask(){
        // Catching Throwable rather than Exception keeps errors from escaping runTask as well;
        // each one is passed to ErrorReporter and not rethrown.
        try {
            adElement.execute()
        } catch (e: Throwable) {
            ErrorReporter.onError(e)
        }
    }
}
