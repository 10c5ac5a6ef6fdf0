/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * holds the page refer state the app reads and writes around its page-view logs.
 */
package com.gsbiloglib.builder

class GSConstants {

    /**
     * currRefer is the page now shown. Setting it also makes it the previous refer: the refer the
     * next page-view log is sent with, and what repeated views of the same page are compared to.
     */
    class PageRefer {
        var previousRefer: String? = null
            private set

        var currRefer: String? = null
            set(value) {
                field = value
                previousRefer = value
            }
    }

    companion object {
        val p: PageRefer = PageRefer()
    }
}
