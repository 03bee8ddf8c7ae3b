/*
 * Logs any uncaught exception's stack trace, then ends the process with exit status -1.
 */
package cn.belsavex.enoch

import android.util.Log
import cn.com.lonsee.utils.ELog

class MyErrorHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        ELog.i("MyErrorHandler", Log.getStackTraceString(e))
        System.exit(-1)
    }
}
