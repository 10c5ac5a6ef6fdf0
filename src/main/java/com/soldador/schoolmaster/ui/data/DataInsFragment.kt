/*
 * A DataDetailFragment whose newInstance stores the page address under "url". Whenever it is
 * reported hidden from the user, it invokes a JS callback held in the companion and shared by
 * every instance.
 */
package com.soldador.schoolmaster.ui.data

import android.os.Bundle
import com.taobao.weex.bridge.JSCallback

class DataInsFragment : DataDetailFragment() {

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            // Kept alive so the same callback can be invoked on every later hide.
            callback?.invokeAndKeepAlive("WX_SUCCESS")
        }
    }

    companion object {
        /**
         * Set through setJsCallBack, and the last value set wins. While it is null, hiding has no
         * effect.
         */
        var callback: JSCallback? = null

        fun setJsCallBack(callback: JSCallback) {
            Companion.callback = callback
        }

        fun newInstance(url: String): DataInsFragment {
            val fragment = DataInsFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
