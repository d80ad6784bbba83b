/*
 * A frame around content (its children from the layout) that shows a loader over it while loading
 * and an error with Retry and Back when loading failed. The loader layout can be replaced
 * (setLoaderLayoutId); loadingView is the loader shown.
 */
package com.jalrono.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.jalrono.sdk.R
import com.jalrono.sdk.databinding.DefaultLoaderViewBinding

/**
 * JvmOverloads adds the (Context, AttributeSet) constructor that layout inflation calls.
 */
class LoadableViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Inflated without attaching, then added in init; setLoaderLayoutId replaces it, hence the
     * private setter.
     */
    var loadingView: View = DefaultLoaderViewBinding.inflate(LayoutInflater.from(context), this, false).root
        private set

    /**
     * The error layout must hold retry_button, go_back_button and error_message, which init and
     * show look up by id.
     */
    private val errorView: View = LayoutInflater.from(context).inflate(R.layout.loadable_error_view, this, false)

    /**
     * Null until set; until then a tap on Retry or Back does nothing.
     */
    private var onRetry: (() -> Unit)? = null
    private var onGoBack: (() -> Unit)? = null

    /**
     * Each assignment redraws, even of the same status.
     */
    var status: LoadableViewStatus = Loaded
        set(value) {
            field = value
            show(value)
        }

    /**
     * The two overlay fields are initialised above this block, so they exist here; the initial
     * Loaded status hides both.
     */
    init {
        addView(loadingView)
        addView(errorView)
        errorView.findViewById<Button>(R.id.retry_button).setOnClickListener { onRetry?.invoke() }
        errorView.findViewById<Button>(R.id.go_back_button).setOnClickListener { onGoBack?.invoke() }
        show(status)
    }

    /**
     * The old loader is removed before the new one is added, and the current status is applied
     * again so the new loader shows at once while Loading.
     */
    fun setLoaderLayoutId(layoutId: Int) {
        removeView(loadingView)
        loadingView = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(loadingView)
        show(status)
    }

    fun setOnRetry(action: () -> Unit) {
        onRetry = action
    }

    fun setOnGoBack(action: () -> Unit) {
        onGoBack = action
    }

    /**
     * Loaded hides both overlays and leaves the content visible; a Failed status also writes its
     * message into the error view.
     */
    private fun show(value: LoadableViewStatus) {
        loadingView.visibility = if (value is Loading) View.VISIBLE else View.GONE
        errorView.visibility = if (value is Failed) View.VISIBLE else View.GONE
        if (value is Failed) {
            errorView.findViewById<TextView>(R.id.error_message).text = value.message
        }
        // Children from the layout are added after init and would cover the overlays, so both are
        // raised; the error view goes last and ends on top.
        loadingView.bringToFront()
        errorView.bringToFront()
    }
}
