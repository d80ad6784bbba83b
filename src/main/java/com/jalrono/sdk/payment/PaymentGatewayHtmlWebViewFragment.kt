/*
 * Shows payment gateway HTML in a WebView and reports the outcome to PaymentGatewayCallback as
 * COMPLETED, ABORTED or ERROR. newInstance stores the HTML and callback URL as
 * PaymentGatewayHtmlData in the arguments Bundle, together with an optional base URL. onCreateView
 * configures the loader, WebView and back handling, sets the loader to Loading and loads the HTML.
 * The inner WebViewClient moves the loader between Loading, Loaded and Failed, logs analytics
 * events, and reports COMPLETED for any navigation that matches the callback URL. pageLoadError,
 * set on main-frame errors and cleared by retry, decides whether back reports ERROR or ABORTED.
 */
package com.jalrono.sdk.payment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.R
import com.jalrono.sdk.analytics.AnalyticsProvider
import com.jalrono.sdk.analytics.Event
import com.jalrono.sdk.common.ActivityResultHandler
import com.jalrono.sdk.databinding.WebviewLayoutBinding
import com.jalrono.sdk.ui.Failed
import com.jalrono.sdk.ui.LoadableViewContainer
import com.jalrono.sdk.ui.Loaded
import com.jalrono.sdk.ui.Loading
import com.jalrono.sdk.util.ThemeUtils
import com.jalrono.sdk.webview.WebViewDelegate
import timber.log.Timber

class PaymentGatewayHtmlWebViewFragment : Fragment(), ActivityResultHandler {

    /**
     * COMPLETED comes from a callback-URL match, ABORTED from back without a load error, and ERROR
     * from back after a main-frame load error.
     */
    enum class PaymentGatewayPageStatus {
        COMPLETED,
        ABORTED,
        ERROR
    }

    @VisibleForTesting
    internal lateinit var binding: WebviewLayoutBinding
    private lateinit var analyticsProvider: AnalyticsProvider
    
    // Track page loading state and error details
    private var pageLoadError = false
    /**
     * Holds the URL and message of the latest main-frame error; retry clears only pageLoadError,
     * so this value is read only while that flag is true.
     */
    private var errorDetails: Pair<String?, String>? = null

    @VisibleForTesting
    internal val loadableView: LoadableViewContainer
        get() = binding.loadableView

    @VisibleForTesting
    val webView: WebView
        get() = binding.webView

    /**
     * Throws IllegalArgumentException if the fragment was built without this argument;
     * shouldInterceptUrl calls it on every navigation check.
     */
    private fun getGatewayData(): PaymentGatewayHtmlData {
        return arguments?.getParcelable<PaymentGatewayHtmlData>(PAYMENT_GATEWAY_HTML_DATA_ARGS)
            ?: throw IllegalArgumentException("Payment gateway HTML data must be provided")
    }

    /**
     * Each report goes through ?., so while this is null every result is dropped without error.
     */
    var paymentGatewayCallback: PaymentGatewayCallback? = null

    interface PaymentGatewayCallback {
        fun onPaymentGatewayResult(status: PaymentGatewayPageStatus)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here because onAttach runs before onCreateView, where the first loading events are
        // logged.
        analyticsProvider = JalronoSDK.instance.analyticsProvider
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = WebviewLayoutBinding.inflate(layoutInflater)
        // Order matters: the loader layout and WebView client must be in place before the load
        // starts, or the first page events would miss the state handling.
        setPageLoaderLayout()
        setupWebView()
        setupBackPressHandler()
        
        // Start loading immediately
        startedLoading()
        
        // Load the HTML content
        loadHtmlContent(getGatewayData().htmlContent)

        return binding.root
    }

    // Helper function to handle back press logic
    private fun handleBackPress() {
        // When errorDetails is null, this falls back to the current WebView URL with the reason
        // Unknown error.
        if (pageLoadError) {
            val error = errorDetails ?: Pair(webView.url, "Unknown error")
            val url = error.first
            val reason = error.second
            
            analyticsProvider.logEvent(
                Event.with("paymentGatewayHtmlErrorConfirmed", url = url)
            )
            
            paymentGatewayCallback?.onPaymentGatewayResult(PaymentGatewayPageStatus.ERROR)
        } else {
            analyticsProvider.logEvent(Event.with("paymentGatewayHtmlAborted", url = webView.url))
            paymentGatewayCallback?.onPaymentGatewayResult(PaymentGatewayPageStatus.ABORTED)
        }
    }

    /**
     * Tied to viewLifecycleOwner, so it is removed with the view; it is enabled from the start, so
     * back never pops the fragment here and only reports through paymentGatewayCallback.
     */
    private fun setupBackPressHandler() {
        // Register a back press handler using the modern OnBackPressedDispatcher
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }
    
    private fun loadHtmlContent(htmlContent: String) {
        // The optional base URL is the origin against which relative links and scripts in the HTML
        // resolve; with null, WebView uses about:blank, which onPageFinished ignores.
        webView.loadDataWithBaseURL(arguments?.getString(PAYMENT_GATEWAY_BASE_URL_ARGS), htmlContent, "text/html", "UTF-8", null)
    }

    private fun setPageLoaderLayout() {
        binding.loadableView.apply {
            setLoaderLayoutId(R.layout.payment_loader_view_layout)
            loadingView.findViewById<TextView>(R.id.loading_text).text = getString(R.string.pg_page_loading)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.webViewClient = PaymentGatewayHtmlWebViewClient()

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // LOAD_NO_CACHE makes every load, including retry reloads, skip the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        
        loadableView.apply {
            // The flag is cleared before the reload so the next onPageFinished can move the loader
            // to Loaded; startedLoading then replaces Failed with Loading.
            setOnRetry {
                pageLoadError = false
                webView.reload()
                startedLoading()
            }
            setOnGoBack {
                handleBackPress()
            }
        }
    }
    
    // Error handling logic
    private fun showError(errorMessage: String) {
        // Only the first failure is shown and logged; later main-frame errors keep the original
        // message until retry moves the status away from Failed.
        if (loadableView.status !is Failed) {
            loadableView.status = Failed(errorMessage)
            analyticsProvider.logEvent(
                Event.with("paymentGatewayHtmlLoadError", errorMessage, webView.url)
            )
        }
    }
    
    private fun startedLoading() {
        if (loadableView.status != Loading()) {
            loadableView.status = Loading()
            analyticsProvider.logEvent(Event.with("paymentGatewayHtmlStarted", url = webView.url))
        }
    }

    private fun stopLoading() {
        // Only a Loading status becomes Loaded, so a page that finishes after showError leaves the
        // Failed view on screen.
        if (loadableView.status is Loading) {
            loadableView.status = Loaded
            analyticsProvider.logEvent(Event.with("paymentGatewayHtmlLoaded", url = webView.url))
        }
    }

    private inner class PaymentGatewayHtmlWebViewClient : WebViewClient() {
        private fun setStatusBarColorFromThemeColor() {
            webView.evaluateJavascript(
                """eval({solidThemeColor: document.querySelector('meta[name=\"theme-color\"]')?.content,
      gradientThemeColor: document.querySelector('meta[name=\"sdk-theme\"]')?.content})""",
            ) {
                try {
                    val webViewDelegate = activity as? WebViewDelegate
                    webViewDelegate?.updateStatusBarColor(ThemeUtils.getThemeColor(it))
                } catch (ex: Exception) {
                    Timber.e(ex, "Error trying to parse theme-color from value=$it")
                }
            }
        }

        private fun shouldInterceptUrl(url: String): Boolean {
            val callbackUrl = getGatewayData().callbackUrl
            val callback = Uri.parse(callbackUrl)
            if (callback.scheme == null || callback.host == null) {
                return url.startsWith(callbackUrl)
            }
            val target = Uri.parse(url)
            return callback.scheme.equals(target.scheme, ignoreCase = true) &&
                callback.host.equals(target.host, ignoreCase = true) &&
                callback.port == target.port &&
                (target.path ?: "").startsWith(callback.path ?: "")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // about:blank loads are ignored; they neither log nor move the loader to Loaded.
            if (url == "about:blank") return

            analyticsProvider.logEvent(Event.with("paymentGatewayHtmlPageEndLoad", url = url))

            // After a main-frame error, the Failed view stays up even though the WebView reports
            // the error page as finished.
            if (!pageLoadError) {
                stopLoading()
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            analyticsProvider.logEvent(Event.with("paymentGatewayHtmlPageStartLoad", url = url))

            // Check for callback URL in the loaded page
            if (shouldInterceptUrl(url)) {
                Timber.d("Intercepted callback URL: $url")
                // Unlike shouldOverrideUrlLoading, this does not cancel anything: COMPLETED is
                // reported and the callback page keeps loading.
                paymentGatewayCallback?.onPaymentGatewayResult(PaymentGatewayPageStatus.COMPLETED)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            super.onReceivedError(view, request, error)
            
            // Only count errors from main frame
            if (request?.isForMainFrame == true) {
                // Subresource failures are ignored. A main-frame failure makes back report ERROR
                // and keeps onPageFinished from replacing the Failed view.
                pageLoadError = true
                // If error is null, the message ends with the text null.
                val errorMessage = "Failed to load payment gateway page: ${error?.description}"
                errorDetails = Pair(request.url.toString(), errorMessage)
                showError(errorMessage)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false lets the WebView load the URL itself; returning true cancels the
            // navigation once the callback URL has been reported as COMPLETED.
            if (request == null) return false
            val url = request.url.toString()
            return if (shouldInterceptUrl(url)) {
                Timber.d("Intercepted callback URL: $url")
                paymentGatewayCallback?.onPaymentGatewayResult(PaymentGatewayPageStatus.COMPLETED)
                true
            } else {
                false
            }
        }
    }
    
    // Required by ActivityResultHandler interface
    override fun handle(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Reports every activity result as not handled, so this fragment consumes none.
        return false
    }
    
    override fun onDestroyView() {
        // Destroys the WebView while the binding still references it; webView must not be used on
        // this view instance afterwards.
        webView.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val PAYMENT_GATEWAY_HTML_DATA_ARGS = "PaymentGatewayHtmlData"
        private const val PAYMENT_GATEWAY_BASE_URL_ARGS = "PaymentGatewayBaseUrl"

        /**
         * The HTML and callback URL travel as one Parcelable in the arguments Bundle, so they come
         * back when the fragment is recreated; with no base URL, null is stored.
         */
        fun newInstance(htmlContent: String, callbackUrl: String, baseUrl: String? = null): PaymentGatewayHtmlWebViewFragment {
            val fragment = PaymentGatewayHtmlWebViewFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(PAYMENT_GATEWAY_HTML_DATA_ARGS, PaymentGatewayHtmlData(htmlContent, callbackUrl))
                putString(PAYMENT_GATEWAY_BASE_URL_ARGS, baseUrl)
            }
            return fragment
        }
    }
}
