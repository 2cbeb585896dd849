/*
 * A LazyHelper whose viewBind is created on first access. It calls the static bind(View) method of
 * the binding class named as the generic argument, passing the item view.
 */
package com.weltetra.core.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

open class BindLazyHelper<VB : ViewBinding>(itemView: View) : LazyHelper() {
    //viewBinding
    @Suppress("UNCHECKED_CAST")
    val viewBind: VB by lazy {
        run {
            // Needs a direct subclass that declares VB as a concrete class; otherwise the cast
            // throws.
            val clazz =
                (this.javaClass.genericSuperclass as
                        ParameterizedType).actualTypeArguments[0] as Class<*>
            clazz.getDeclaredMethod("bind", View::class.java)
        }.invoke(null, itemView) as VB
    }

    override fun loadData() {}
}
