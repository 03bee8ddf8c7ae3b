package cn.belsavex.enoch

import cn.com.lonsee.utils.ELog

class MyErrorHandler : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        ELog.i("MyErrorHandler", "${e?.printStackTrace()}")
        System.exit(-1)
    }
}
