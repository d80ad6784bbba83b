/*
 * Shows a tappable metro banner image that opens the metro booking page through a callback.
 * newInstance packs the page name and corner radius into the arguments, and onCreate reads them
 * back. onCreateView applies the radius to the card. onViewCreated then wires the click and, when
 * the network is up, loads the image with Glide or hides the banner. A click fetches the current
 * callback from MetroCallbackProvider, passes it the page URL, and logs an analytics event tagged
 * with the page.
 */
package com.jalrono.ct.commons.feature.metro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.jalrono.ct.commons.LayoutRes
import com.jalrono.ct.commons.databinding.MetroBannerBinding
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker
import com.jalrono.design.sdk.utils.DimenUtils
import com.jalrono.lib.components.fragment.BaseFragment
import com.jalrono.lib.utils.NetworkUtils

class MetroBannerFragment : BaseFragment() {

    private lateinit var binding: MetroBannerBinding
    private var page: String? = null
    /**
     * 20f survives only when there is no arguments bundle, because onCreate overwrites it whenever
     * arguments exist.
     */
    private var cornerRadius: Float = 20f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            page = it.getString(KEY_PAGE)
            // Bundle.getFloat returns 0f for a missing key, so a bundle lacking this entry gives
            // square corners.
            cornerRadius = it.getFloat(CORNER_RADIUS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutRes.nts_metro_banner_fragment,
            container,
            false
        )
        // The radius is stored in dp and converted to pixels for the current device here.
        binding.metroImageCard.setRadius(DimenUtils.dpToPx(cornerRadius, requireContext()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener(::onBannerClick)
        // If connected but the context is null, visibility is left as the layout defines it.
        if (NetworkUtils.isConnected(context)) {
            context?.let {
                binding.root.visibility = View.VISIBLE
                Glide.with(it).load(MetroUrls.getImageUrl()).into(binding.metroImage)
            }
        } else {
            binding.root.visibility = View.GONE
        }
    }

    private fun onBannerClick(view: View) {
        val callbackMetro = MetroCallbackProvider.getCallback()
        callbackMetro.onOpenUrl(requireContext(), MetroUrls.getPageUrl())
        AnalyticsTracker.getInstance().trackEvent(
            "MetroBannerClicked",
            mapOf("Page" to page.toString())
        )
    }

    companion object {
        /**
         * canonicalName is null for anonymous or local classes, hence the literal fallback.
         */
        private val TAG: String = MetroBannerFragment::class.java.canonicalName ?: "MetroBannerFragment"
        private const val KEY_PAGE = "KEY_PAGE"
        private const val CORNER_RADIUS = "cornerRadius"
        fun newInstance(page: String?, cornerRadius: Float): MetroBannerFragment {
            val metroBannerFragment = MetroBannerFragment()
            val args = Bundle()
            // A null page is simply not stored, so onCreate's getString yields null.
            page?.let {
                args.putString(KEY_PAGE, it)
            }
            args.putFloat(CORNER_RADIUS, cornerRadius)
            metroBannerFragment.arguments = args
            return metroBannerFragment
        }

        fun getTag(): String {
            return TAG
        }
    }
}
