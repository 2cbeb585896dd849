/*
 * Wires clicks by reflection. For an object that implements ClickListener, it takes the first
 * declared method carrying @OnClick and makes every view it lists, by id under root or as a View
 * instance, call that method with the clicked view. The annotation's contents are never read, so
 * clickIds() and clickView() alone decide which views are bound.
 */
package com.weltetra.core

import android.view.View
import java.lang.reflect.Method

@Suppress("UNUSED")
class ClickBind(private val obj: Any, private val root: View) {

    companion object {

        fun bind(obj: Any, root: View) {
            ClickBind(obj, root).initOnClick()
        }

        /**
         * setAccessible lets private handlers run. The method must accept a single View, and any
         * exception, including the InvocationTargetException wrapping a handler failure,
         * propagates into the click dispatch.
         */
        private fun invokeViewClick(method: Method, bind: ClickBind, view: View) {
            method.isAccessible = true
            try {
                method.invoke(bind.obj, view)
            } catch (throwable: Throwable) {
                throw throwable
            }
        }

        private fun invokeIdClick(method: Method, bind: ClickBind, view: View) {
            method.isAccessible = true
            try {
                method.invoke(bind.obj, view)
            } catch (throwable: Throwable) {
                throw throwable
            }
        }
    }

    private fun bindClick(method: Method, views: Array<View>) {
        val listener = View.OnClickListener { view ->
            invokeViewClick(method, this@ClickBind, view)
        }
        views.forEach { view -> view.setOnClickListener(listener) }
    }

    private fun bindClick(method: Method, views: IntArray) {
        val listener = View.OnClickListener { view -> invokeIdClick(method, this@ClickBind, view) }
        for (view in views) {
            // Ids not found under root are skipped without error.
            root.findViewById<View>(view)?.setOnClickListener(listener)
        }
    }

    fun initOnClick() {
        val aClass = obj.javaClass
        if (obj is ClickListener) {
            // declaredMethods excludes inherited methods, so an @OnClick handler declared in a
            // superclass is never found.
            val declaredMethods = aClass.declaredMethods
            for (method in declaredMethods) {
                val onClick = method.getAnnotation(OnClick::class.java)
                if (onClick != null) {
                    bindClick(method, (obj.clickIds()))
                    bindClick(method, (obj.clickView()))
                    // Only one annotated method is bound. declaredMethods has no guaranteed order,
                    // so with several @OnClick methods the choice is arbitrary.
                    break
                }
            }
        }
    }

}
