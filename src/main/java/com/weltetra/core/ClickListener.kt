/*
 * Names the views ClickBind wires to the @OnClick method, by id or instance.
 */
package com.weltetra.core

import android.view.View

interface ClickListener {

    fun clickIds(): IntArray

    fun clickView(): Array<View>

}
