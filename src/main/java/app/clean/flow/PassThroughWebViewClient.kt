/*
 * Supplies a WebViewClient that returns false from shouldOverrideUrlLoading for every request, so
 * the WebView handles each navigation itself.
 */
package app.clean.flow

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

// 所有链接都在当前WebView中加载，不交给外部应用。
class PassThroughWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
        false
}
