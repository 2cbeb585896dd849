package com.weltetra.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weltetra.core.databinding.ViewEmptyBinding

    open class EmptyView @JvmOverloads constructor(
            context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
            FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

        companion object {
            /**
             * Shared style hook. It runs for every EmptyView in onFinishInflate and through
             * setDefStyle.
             */
            var defStyle: (ViewEmptyBinding.() -> Unit)? = null

            // Applies the shared default style to an already inflated empty layout
            fun setDefStyle(view: View) {
                // The view must contain the ids of the empty layout, or bind fails.
                val bind = ViewEmptyBinding.bind(view)
                EmptyView.defStyle?.let {
                    it.invoke(bind)
                }
            }
        }

        /**
         * Content children that are toggled against the empty layout. The built-in root is never
         * among them.
         */
        private val views: ArrayList<View> by lazy {
            ArrayList<View>()
        }

        private val viewBinding: ViewEmptyBinding by lazy {
            // Inflated without a parent; it is attached in onFinishInflate.
            ViewEmptyBinding.inflate(LayoutInflater.from(context))
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class State {
            companion object {
                const val HIDE = 0
                const val EMPTY = 1
                const val LOADING = 2
            }
        }

        override fun addView(child: View?) {
            super.addView(child)
            // Only this single-argument overload records children. Duplicates and the built-in
            // root are skipped.
            if (child != null && child != viewBinding.root && !views.contains(child)) {
                views.add(child)
            }
        }

        fun loadColor(colors: IntArray) {
            viewBinding.progress.circleColors = colors
        }

        override fun onFinishInflate() {
            super.onFinishInflate()
            // This overload bypasses the one above, so the root is not recorded.
            addView(
                viewBinding.root,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
            EmptyView.defStyle?.let {
                it.invoke(viewBinding)
            }
            // XML children already exist here and are collected as content.
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view != viewBinding.root) {
                    views.add(view)
                }
            }
            // With no content children the empty state shows; otherwise the content shows.
            state(if (views.isEmpty()) State.EMPTY else State.HIDE)
        }

        override fun removeView(view: View?) {
            super.removeView(view)
            view?.let {
                views.remove(it)
            }
        }

        fun setEmptyIcon(@DrawableRes drawable: Int) {
            viewBinding.emptyPic.setImageResource(drawable)
        }


        fun setEmptyMessage(msg: CharSequence) {
            viewBinding.emptyTxt.text = msg
        }

        /**
         * Unknown values change nothing.
         */
        fun state(@State state: Int) {
            when (state) {
                // hide
                State.HIDE -> {
                    for (view in views) {
                        view.visibility = View.VISIBLE
                    }
                    // HIDE leaves this view's own visibility untouched. EMPTY and LOADING force it
                    // to VISIBLE.
                    viewBinding.root.visibility = View.GONE
                }
                State.EMPTY -> {
                    visibility = View.VISIBLE
                    viewBinding.root.visibility = View.VISIBLE
                    viewBinding.progress.visibility = View.GONE
                    viewBinding.emptyPic.visibility = View.VISIBLE
                    viewBinding.emptyTxt.visibility = View.VISIBLE
                    for (view in views) {
                        view.visibility = View.GONE
                    }
                }
                State.LOADING -> {
                    visibility = View.VISIBLE
                    viewBinding.root.visibility = View.VISIBLE
                    viewBinding.progress.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the icon and text space reserved while
                    // loading.
                    viewBinding.emptyPic.visibility = View.INVISIBLE
                    viewBinding.emptyTxt.visibility = View.INVISIBLE
                    for (view in views) {
                        view.visibility = View.GONE
                    }
                }
            }
        }

        fun textColor(color: Int) {
            viewBinding.emptyTxt.setTextColor(color)
        }

        fun theme(color: Int) {
            viewBinding.emptyTxt.setTextColor(color)
            viewBinding.emptyPic.imageTintList = ColorStateList.valueOf(color)
        }

        fun tint(color: Int) {
            viewBinding.emptyPic.imageTintList = ColorStateList.valueOf(color)
        }

        fun viewBind(): ViewEmptyBinding {
            return viewBinding
        }

        fun setEmptyMessage(@StringRes msg: Int) {
            viewBinding.emptyTxt.setText(msg)
        }

}
