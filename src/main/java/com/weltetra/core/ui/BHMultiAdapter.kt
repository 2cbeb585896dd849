/*
 * Lets one adapter show several item types, each registered under an integer type with a way to
 * build its view and a callback that binds an item into it. Each registration hands the base
 * adapter a listener whose onCreate builds the holder and whose onBind casts the item to the
 * registered subtype before calling the callback. All listeners read the shared fullSpanTypes list
 * when asked, so full-span types can be declared before or after registering.
 */
package com.weltetra.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.weltetra.core.inflate
import com.chad.library.adapter4.BaseMultiItemAdapter

class BHMultiAdapter<T : Any> : BaseMultiItemAdapter<T>() {

    /**
     * 占满位置的itemType
     */
    private val fullSpanTypes = ArrayList<Int>()

    /**
     * Stores each given type once, so addFullSpanType(1, 1, 2) keeps 1 and 2; every call returns
     * the adapter for chaining.
     */
    fun addFullSpanType(vararg types: Int): BHMultiAdapter<T> {
        types.forEach {
            if (!fullSpanTypes.contains(it)) {
                fullSpanTypes.add(it)
            }
        }
        return this
    }

    /**
     * Returns the live list itself rather than a copy, so types added later are visible through
     * it.
     */
    fun fullSpanTypes(): List<Int> = fullSpanTypes

    /**
     * Wraps the base onItemViewType, which maps each item to its type, so it can sit inside a
     * chain of calls.
     */
    fun itemViewType(listener: OnItemViewTypeListener<T>): BHMultiAdapter<T> {
        onItemViewType(listener)
        return this
    }

    /**
     * 注册 item 布局，通过反射调用 VB 的 inflate 方法创建 ViewBinding
     *
     * @param layoutParams 设定 item 的 [ViewGroup.MarginLayoutParams]
     * @param bindListener 数据绑定
     */
    inline fun <RT : T, reified VB : ViewBinding> register(
        itemViewType: Int
        , noinline layoutParams: (params: ViewGroup.MarginLayoutParams) -> ViewGroup.MarginLayoutParams = { it }
        , noinline bindListener: (viewBind: VB, position: Int, item: RT) -> Unit
    ): BHMultiAdapter<T> {
        // The function is inline with a reified VB so that VB::class.java exists at runtime; the
        // lambdas are noinline because the listener object keeps them for later calls.
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BindViewHolder<VB>> {
            override fun isFullSpanItem(itemType: Int): Boolean {
                // Uses fullSpanTypes() rather than the private field because the body of a public
                // inline function may only use public members.
                return fullSpanTypes().contains(itemType)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onBind(holder: BindViewHolder<VB>, position: Int, item: T?) {
                bindListener(holder.viewBind, position, item as RT ?: return)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BindViewHolder<VB> {
                // Calls the static inflate(LayoutInflater) of the generated binding class with a
                // null receiver; if VB lacks it, getDeclaredMethod throws when the first holder of
                // this type is created.
                val viewBind = VB::class.java.getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java
                ).invoke(null, LayoutInflater.from(context)) as VB
                // The root gets fresh params, full width and wrap-content height, which the
                // caller's function may adjust or replace; whatever it returns becomes the root's
                // params.
                viewBind.root.layoutParams = layoutParams(
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                return BindViewHolder(viewBind)
            }
        })
        return this
    }

    /**
     * 注册 item 布局
     *
     * @param viewBind 要使用 viewBinding
     * @param layoutParams 设定 item 的 [ViewGroup.MarginLayoutParams]
     * @param bindListener 数据绑定
     */
    fun <RT : T, VB : ViewBinding> registerItem(
        itemViewType: Int
        , viewBind: (layoutInflater: LayoutInflater) -> VB
        , layoutParams: (params: ViewGroup.MarginLayoutParams) -> ViewGroup.MarginLayoutParams = { it }
        , bindListener: (viewBind: VB, position: Int, item: RT) -> Unit
    ): BHMultiAdapter<T> {
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BindViewHolder<VB>> {
            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onBind(holder: BindViewHolder<VB>, position: Int, item: T?) {
                return bindListener(
                    holder.viewBind,
                    position,
                    item as RT ?: return
                )
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BindViewHolder<VB> {
                // The caller's factory inflates the binding here, so no reflection is needed and
                // VB does not have to be reified.
                val viewBind: VB = viewBind(LayoutInflater.from(context))
                viewBind.root.layoutParams = layoutParams(
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
                return BindViewHolder(viewBind )
            }
        })
        return this
    }

     /**
     * 注册 item 布局
     * @param layoutParams 设定 item 的 [ViewGroup.MarginLayoutParams]
     * @param bindListener 数据绑定
     */
    fun <RT : T> registerItem( itemViewType: Int
        , @LayoutRes resource: Int
        , layoutParams: (params: ViewGroup.MarginLayoutParams) -> Unit = {}
            , bindListener: BViewHolder.(Int, RT) -> Unit
    ): BHMultiAdapter<T> {
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BViewHolder> {
            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onBind(holder: BViewHolder, position: Int, item: T?) {
                bindListener(holder, position, item as RT ?: return)
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BViewHolder {
                // Here layoutParams changes the params in place instead of returning them, and
                // both it and the resource go to the inflate extension.
                return BViewHolder(context.inflate(resource, paramsListener = layoutParams))
            }
        })
        return this
    }

     /**
     * 注册 item 布局
     * @param bindListener 数据绑定
     */
    fun <RT : T> registerItem( itemViewType: Int
        , view: (context: Context) -> View
        , bindListener: BViewHolder.(Int, RT) -> Unit
    ): BHMultiAdapter<T> {
        addItemType(itemViewType, object : OnMultiItemAdapterListener<T, BViewHolder> {
            override fun isFullSpanItem(itemType: Int): Boolean {
                return fullSpanTypes.contains(itemType)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onBind(holder: BViewHolder, position: Int, item: T?) {
                bindListener(holder, position, item as RT ?: return)
            }

            override fun onCreate(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BViewHolder {
                // The factory's view is used as it is; unlike the other registrations, no layout
                // params are set here.
                return BViewHolder(view(context))
            }
        })
        return this
    }
}
