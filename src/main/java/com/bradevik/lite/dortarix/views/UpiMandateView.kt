/*
 * Builds a vertical block offering UPI mandate payment apps, styled from the
 * NewDortarixPaymentConfig JSON held by AppConfigHolder and read once in the constructor. In the V1
 * variant the app list starts hidden behind a toggle button that reveals it once; in other
 * variants the list is shown straight away. Callers supply apps through setAvailableUpiApps or
 * trigger rendering through setPaymentModeAndPrebooking; each call re-runs renderUpiApps, which
 * hides the whole view when the list is empty and otherwise appends one row per new package name.
 * Taps on a row are forwarded to the listener set through setOnUpiMandateAppClickListener.
 */
package com.bradevik.lite.dortarix.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bradevik.lite.R
import com.bradevik.lite.app.AppConfigHolder
import com.bradevik.lite.app.glide.GlideImageLoader
import com.bradevik.lite.databinding.UpiAppItemBinding
import com.bradevik.lite.databinding.UpiMandateBinding
import com.bradevik.lite.dortarix.model.DortarixPaymentMode
import com.bradevik.lite.dortarix.model.MandateUpiApp
import com.bradevik.lite.trainbooking.model.PaymentScreenConfig
import com.bradevik.lite.views.ToolTip
import com.bradevik.models.configmodels.MandateVariant
import com.bradevik.models.configmodels.UpiMandateConfig
import org.json.JSONException
import org.json.JSONObject

class UpiMandateView @JvmOverloads @Throws(JSONException::class) constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding =
        UpiMandateBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Package names already given a row; it stops duplicate rows when renderUpiApps runs again and
     * marks whether a row is the first one.
     */
    private val shownPackageNames = mutableSetOf<String>()
    private var mandateConfig: UpiMandateConfig
    private var availableUpiApps: List<MandateUpiApp> = emptyList()
    private var preBookingId: String? = null
    private var paymentMode: DortarixPaymentMode? = null
    private var appClickListener: OnUpiMandateAppClickListener? = null
    
    interface OnUpiMandateAppClickListener {
        fun onAppClick(app: MandateUpiApp)
    }

    init {
        orientation = VERTICAL

        // getString or JSON parsing failures throw JSONException out of the constructor, which is
        // why it is declared with @Throws.
        val config = JSONObject(
            AppConfigHolder.getInstance().getConfig().getString("NewDortarixPaymentConfig")
        )

        mandateConfig =
            PaymentScreenConfig(config)
                .toUpiMandateConfig()

        // V1 shows the icon and toggle and keeps the app list GONE until the toggle is tapped;
        // other variants show the list directly.
        if (mandateConfig.getVariant() == MandateVariant.V1) {
            binding.imgIcon.visibility = View.VISIBLE
            GlideImageLoader.getInstance().loadImage(mandateConfig.mandateUpiIconUrl,binding.imgIcon)
            binding.btnVariantToggle.visibility = View.VISIBLE
            binding.layoutUpiApps.visibility = View.GONE
        } else {
            binding.imgIcon.visibility = View.GONE
            binding.btnVariantToggle.visibility = View.GONE
            binding.layoutUpiApps.visibility = View.VISIBLE
        }


        binding.btnVariantToggle.setOnClickListener {
            // The toggle only works one way: it hides itself and shows the list, and nothing here
            // hides the list again.
            if (mandateConfig.getVariant() == MandateVariant.V1) {
                binding.btnVariantToggle.visibility = View.GONE
                binding.layoutUpiApps.visibility = View.VISIBLE
            }
        }

        binding.tvMandateHeader.text =
            mandateConfig.mandateHeader

        if (mandateConfig.mandateTagEnabled) {
            binding.tvMandateTag.visibility = View.VISIBLE
            binding.tvMandateTag.text =
                mandateConfig.mandateTag

            // Color.parseColor expects a form such as "#RRGGBB" or a known color name; anything
            // else throws IllegalArgumentException, which is not caught in the constructor.
            val bgColor = Color.parseColor(mandateConfig.mandateTagBgColor)

            binding.tvMandateTag.backgroundTintList =
                ColorStateList.valueOf(bgColor)

        } else {
            binding.tvMandateTag.visibility = View.GONE
        }


        binding.btnInfo.setOnClickListener {
            showInfoTooltip(it)
        }
    }

    /**
     * Builds an HTML string for the tooltip: with infoHeader "A" and infoArray ["x", "y"] it gives
     * "A<br> • x<br> • y". Any failure is printed and swallowed; the tooltip closes after 4000 ms
     * or when tapped.
     */
    private fun showInfoTooltip(it: View) {
        try {
            val sb = StringBuilder()
            sb.append(mandateConfig.infoHeader)
            if (mandateConfig.infoArray.isNotEmpty()) {
                for (item in mandateConfig.infoArray) {
                    sb.append("<br> • ")
                    sb.append(item)
                }
            }

            ToolTip.Builder(binding.root.context, binding.btnInfo, sb.toString()).setCancelable(true)
                .setGravity(Gravity.BOTTOM).setDuration(4000).setStyle(R.style.ToolTipRewardStyle).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addUpiAppView(mandateApp: MandateUpiApp) {

        // Skips apps whose package already has a row, so repeated renders never add duplicates,
        // even from a different list.
        if (shownPackageNames.contains(mandateApp.packageName)) return

        val appBinding =
            UpiAppItemBinding.inflate(
                LayoutInflater.from(context),
                binding.layoutUpiApps,
                false
            )

        // Custom icons get fixed dp dimensions converted to pixels for the current screen: at
        // density 2.0, 46 dp gives 92 px wide and 42 dp gives 84 px high.
        if (mandateApp.customIcon) {
            appBinding.imgLogo.background = null
            appBinding.imgLogo.foreground = null
            appBinding.imgLogo.visibility = VISIBLE
            val lp = appBinding.imgLogo.layoutParams

            // ---- WIDTH ----
            val widthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                46f,
                appBinding.imgLogo.context.resources.displayMetrics
            ).toInt()

            // ---- HEIGHT ----
            val heightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                42f,
                appBinding.imgLogo.context.resources.displayMetrics
            ).toInt()

            lp.width = widthPx
            lp.height = heightPx

            appBinding.imgLogo.layoutParams = lp
        }

        // Picks the icon source: a non-empty iconUrl is loaded through GlideImageLoader, and when
        // iconUrl is null or empty the iconResourceId is used, with the logo hidden if both are
        // absent.
        mandateApp.iconUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                GlideImageLoader.getInstance().loadImage(it,appBinding.imgLogo)
            }
            ?: mandateApp.iconResourceId?.let {
                appBinding.imgLogo.setImageResource(it)
            }
            ?: run {
                appBinding.imgLogo.visibility = View.GONE
            }

        appBinding.tvAppName.text =
            mandateApp.appName

        appBinding.imgLogo.visibility =
            if (mandateApp.iconUrl.isNullOrEmpty() && mandateApp.iconResourceId == null) View.GONE else View.VISIBLE
        appBinding.ivUPI.visibility = View.VISIBLE
        GlideImageLoader.getInstance().loadImage(mandateConfig.mandateTagUrl,appBinding.ivUPI)


        // The set is still missing this app's package at this point, so only the first row added
        // goes without a badge; every later row shows one.
        if (shownPackageNames.isNotEmpty()) {
            appBinding.badgeView.visibility = View.VISIBLE
        }

        appBinding.layoutApp.setOnClickListener {
            onUpiAppClicked(mandateApp)
        }
        // The package name is recorded only after the row is attached, which keeps the badge check
        // above correct for the next app.
        binding.layoutUpiApps.addView(appBinding.root)
        shownPackageNames.add(mandateApp.packageName)
    }

    fun setOnUpiMandateAppClickListener(listener: OnUpiMandateAppClickListener?) {
        appClickListener = listener
    }
    
    private fun onUpiAppClicked(app: MandateUpiApp) {
        appClickListener?.onAppClick(app)
    }

    /**
     * Stores the mode and pre-booking id, shows the mode's title and subtitle, then renders
     * whatever app list is currently held.
     */
    fun setPaymentModeAndPrebooking(mode: DortarixPaymentMode, preBookingID: String) {
        this.paymentMode = mode
        this.preBookingId = preBookingID
        
        binding.tvPaymentModeTitle.text = mode.title
        binding.tvPaymentModeSubtitle.text = mode.subtitle
        
        // Render UPI apps if they exist
        renderUpiApps()
    }

    /**
     * Replaces the held list, but rows already added stay; only apps with new package names are
     * appended.
     */
    fun setAvailableUpiApps(apps: List<MandateUpiApp>) {
        this.availableUpiApps = apps
        renderUpiApps()
    }

    /**
     * An empty list hides the whole view, and a later non-empty list makes it visible again.
     */
    private fun renderUpiApps() {
        if (availableUpiApps.isEmpty()) {
            // Hide the entire view if no UPI apps are available
            binding.root.visibility = View.GONE
            return
        }
        
        binding.root.visibility = View.VISIBLE
        availableUpiApps.forEach { app ->
            addUpiAppView(app)
        }
    }
}
