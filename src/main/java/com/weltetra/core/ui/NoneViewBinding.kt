package com.weltetra.core.ui

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding type of activities that build their views in code and return false from isBind(), such
 * as FLActivity. It is never inflated.
 */
class NoneViewBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
