/*
 * Hosts a payment gateway page in a WebView, shows a loader or error panel around it, and reports
 * how the flow ended through PaymentGatewayCallback. onCreateView builds the view and loads the
 * gateway URL taken from the fragment arguments, and the inner WebViewClient then drives the
 * status changes as pages start, finish or fail. A navigation whose URL begins with the callback
 * URL ends the flow as COMPLETED or ABORTED. A back press ends it as ERROR after a main-frame load
 * failure, and as ABORTED otherwise. The pageLoadError and errorDetails fields are shared between
 * the client, the retry action and the back handler.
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

internal class PaymentGatewayWebViewFragment : Fragment(), ActivityResultHandler {

    internal lateinit var binding: WebviewLayoutBinding

    /**
     * Set only by a main-frame load error and cleared only by retry; while true, onPageFinished
     * leaves the Failed panel in place and a back press reports ERROR.
     */
    private var pageLoadError = false
    /**
     * Holds the URL that failed and the message shown for it; it is kept after a retry, so a later
     * back press after a second failure reports the newest pair.
     */
    private var errorDetails: Pair<String?, String>? = null

    private lateinit var analyticsProvider: AnalyticsProvider

    var paymentGatewayCallback: PaymentGatewayCallback? = null

    internal val loadableView: LoadableViewContainer
        get() = binding.loadableView

    val webView: WebView
        get() = binding.webView

    /**
     * Gets the payment gateway data from the fragment arguments.
     */
    private val gatewayData: PaymentGatewayData
        get() {
            // Read again on every access, so newInstance must have supplied the arguments; a
            // fragment created without them throws as soon as its view is created.
            return arguments?.getParcelable<PaymentGatewayData>(PAYMENT_GATEWAY_DATA_ARGS)
                ?: throw IllegalArgumentException("Payment gateway data must be provided")
        }

    private fun handleBackPress() {
        if (pageLoadError) {
            // With errorDetails null, a back press reports the WebView's current URL and the text
            // "Unknown error".
            val (failureUrl, errorMsg) = errorDetails
            // Fall back to the current page URL when no error details were recorded
                ?: Pair(webView.url, "Unknown error")

            analyticsProvider.logEvent(
                Event.with("paymentGatewayErrorConfirmed", url = failureUrl)
            )

            paymentGatewayCallback?.onPaymentGatewayResult(
                PaymentGatewayPageStatus.ERROR,
                failureUrl,
                errorMsg
            )
            // The early return keeps an errored flow from also being reported as ABORTED.
            return
        }

        analyticsProvider.logEvent(
            Event.with("paymentGatewayAborted", url = webView.url)
        )

        paymentGatewayCallback?.onPaymentGatewayResult(
            PaymentGatewayPageStatus.ABORTED,
            webView.url,
            "User aborted payment flow"
        )
    }

    private fun setPageLoaderLayout() {
        loadableView.setLoaderLayoutId(R.layout.payment_loader_view_layout)

        val loadingText = loadableView.loadingView.findViewById<TextView>(R.id.loading_text)
        loadingText.text = getString(R.string.pg_page_loading)
    }

    private fun setupBackPressHandler() {
        // The callback is enabled from the start and bound to the view lifecycle, so it receives
        // every back press until onDestroyView and is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // The client is installed before any URL is loaded, so the first page already passes
        // through the callback URL check and the error tracking.
        webView.webViewClient = PaymentGatewayWebViewClient()
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }
        webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

        loadableView.apply {
            // Clears the error flag before reloading so that the next onPageFinished can move the
            // status to Loaded; startedLoading then swaps the Failed panel for the loader.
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

    private fun showError(errorMessage: String) {
        // Guards against a second Failed status and a second analytics event when several
        // main-frame errors arrive for one load.
        if (loadableView.status is Failed) return

        loadableView.status = Failed(errorMessage)

        analyticsProvider.logEvent(
            Event.with(
                "paymentGatewayLoadError",
                errorMessage,
                webView.url
            )
        )
    }

    private fun startedLoading() {
        if (loadableView.status != Loading()) {
            loadableView.status = Loading()

            analyticsProvider.logEvent(
                Event.with(
                    "paymentGatewayStarted",
                    url = webView.url
                )
            )
        }
    }

    private fun stopLoading() {
        // Only a Loading status moves to Loaded, so a page that finishes while the Failed panel is
        // shown does not hide the error.
        if (loadableView.status is Loading) {
            loadableView.status = Loaded

            analyticsProvider.logEvent(
                Event.with(
                    "paymentGatewayLoaded",
                    url = webView.url
                )
            )
        }
    }

    fun loadUrl(url: String, headers: Map<String, String>? = null) {
        // A null headers argument is sent as an empty map, so both calls load the URL with no
        // extra headers.
        webView.loadUrl(url, headers ?: emptyMap())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider is fetched here because every later status change and WebView callback logs
        // through it, and onAttach runs before onCreateView.
        analyticsProvider = JalronoSDK.getInstance().analyticsProvider
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned first, because loadableView and webView both read it, and
        // reading it earlier throws.
        binding = WebviewLayoutBinding.inflate(layoutInflater)

        setPageLoaderLayout()
        setupWebView()
        setupBackPressHandler()

        // The loader status is set after loadUrl, so the gateway page starts loading while the
        // loader panel is already showing.
        loadUrl(gatewayData.gatewayUrl)
        startedLoading()

        return binding.root
    }

    override fun onDestroyView() {
        // The WebView is destroyed before super.onDestroyView, while the binding still points at
        // it.
        webView.destroy()
        super.onDestroyView()
    }

    override fun handle(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns false for every request, so no activity result is consumed by this fragment.
        return false
    }

    /**
     * Each constant's status string matches its own name.
     */
    enum class PaymentGatewayPageStatus(val status: String) {
        COMPLETED("COMPLETED"),
        ABORTED("ABORTED"),
        ERROR("ERROR")
    }

    interface PaymentGatewayCallback {
        fun onPaymentGatewayResult(
            status: PaymentGatewayPageStatus,
            url: String?,
            message: String?
        )
    }

    private inner class PaymentGatewayWebViewClient : WebViewClient() {

        private fun setStatusBarColorFromThemeColor() {
            // Reads the content of the theme-color and sdk-theme meta tags from the loaded page
            // and passes them to ThemeUtils, which turns them into a status bar color.
            webView.evaluateJavascript(
                "eval({solidThemeColor: document.querySelector('meta[name=\\\"theme-color\\\"]')?.content,\n" +
                    "      gradientThemeColor: document.querySelector('meta[name=\\\"sdk-theme\\\"]')?.content})"
            ) { value: String? ->
                try {
                    val delegate = (activity as? WebViewDelegate)
                    // A null result from the script throws at value!!, and the catch block logs
                    // it; if the host activity is not a WebViewDelegate, nothing happens.
                    delegate?.updateStatusBarColor(ThemeUtils.getThemeColor(value!!))
                } catch (e: Exception) {
                    Timber.e(e, "Error trying to parse theme-color from value=$value")
                }
            }
        }

        private fun extractQueryParams(uri: Uri) =
            uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }.filterValues { it != null }.toString()

        private fun shouldInterceptUrl(url: String): Boolean {
            // This is a prefix match, so the callback URL followed by any path or query string
            // counts as the callback.
            return url.startsWith(gatewayData.callbackUrl)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            analyticsProvider.logEvent(
                Event.with(
                    "paymentGatewayPageEndLoad",
                    url = url
                )
            )

            // After a main-frame error the page still reports finished; this check keeps that
            // finish from hiding the Failed panel.
            if (!pageLoadError) {
                stopLoading()
            }
        }

        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)

            analyticsProvider.logEvent(
                Event.with(
                    "paymentGatewayPageStartLoad",
                    url = url
                )
            )

            // Callback URLs are checked here as well as in shouldOverrideUrlLoading, because a
            // top-level load started through loadUrl reaches only onPageStarted.
            if (shouldInterceptUrl(url)) {
                Timber.d("Intercepted callback URL: $url")

                // The callback URL signals failure or cancellation through these markers
                val isSuccess = !url.contains("error") &&
                    !url.contains("failure") &&
                    !url.contains("cancel")

                analyticsProvider.logEvent(
                    Event.with(
                        if (isSuccess) "paymentGatewayCompleted"
                        else "paymentGatewayFailed",
                        url = url
                    )
                )

                val message = if (isSuccess) "Payment completed" else "Payment failed or was cancelled"
                paymentGatewayCallback?.onPaymentGatewayResult(
                    if (isSuccess) PaymentGatewayPageStatus.COMPLETED else PaymentGatewayPageStatus.ABORTED,
                    url,
                    message
                )
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            // Only handle errors for the main frame (the page itself)
            request?.let {
                // Errors from subresources such as images or scripts are ignored; only a failure
                // of the page itself switches to the Failed panel.
                if (it.isForMainFrame) {
                    pageLoadError = true

                    // When error is null, the message ends with the text "null".
                    val errorMsg = "Failed to load payment gateway page: ${error?.description}"
                    errorDetails = Pair(it.url.toString(), errorMsg)

                    showError(errorMsg)
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            // Without a request URL, the WebView handles the navigation as usual.
            val url = request?.url?.toString() ?: return false
            if (shouldInterceptUrl(url)) {
                Timber.d("Intercepted callback URL: $url")

                // The callback URL signals failure or cancellation through these markers
                val isSuccess = !url.contains("error") &&
                    !url.contains("failure") &&
                    !url.contains("cancel")

                analyticsProvider.logEvent(
                    Event.with(
                        if (isSuccess) "paymentGatewayCompleted"
                        else "paymentGatewayFailed",
                        url = url
                    )
                )

                val message = if (isSuccess) "Payment completed" else "Payment failed or was cancelled"
                paymentGatewayCallback?.onPaymentGatewayResult(
                    if (isSuccess) PaymentGatewayPageStatus.COMPLETED else PaymentGatewayPageStatus.ABORTED,
                    url,
                    message
                )
                // Returning true stops the WebView from loading the callback URL, so the host sees
                // the result but the callback page is never shown.
                return true
            }
            return false
        }
    }

    companion object {

        private const val PAYMENT_GATEWAY_DATA_ARGS = "PaymentGatewayData"

        fun newInstance(
            gatewayUrl: String,
            callbackUrl: String
        ): PaymentGatewayWebViewFragment =
            PaymentGatewayWebViewFragment().apply {
                // Places both URLs into the arguments bundle so the fragment can rebuild
                // gatewayData after the system recreates it.
                arguments = Bundle().apply {
                    putParcelable(
                        PAYMENT_GATEWAY_DATA_ARGS,
                        PaymentGatewayData(
                            gatewayUrl,
                            callbackUrl
                        )
                    )
                }
            }
    }
}
