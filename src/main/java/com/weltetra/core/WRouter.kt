/*
 * Routes between screens by path. register stores annotated Activity and Fragment classes in a
 * shared metaData map. with() returns a Build that collects parameters; navigation() then starts
 * an Activity, or getFragment() creates a Fragment, passing those parameters as extras or
 * arguments. On the receiving side, inject reads the target's @Router annotation and fires
 * event-driven network calls, then copies intent extras or fragment arguments into fields by
 * reflection. A class must be registered before a Build can find it; unregistered targets are only
 * logged.
 */
package com.weltetra.core

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.ArrayMap
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.weltetra.network.Logs
import com.weltetra.network.NetworkClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import org.json.JSONObject
import java.io.Serializable
import java.lang.reflect.Field

object WRouter{
    /**
     * 当达到此事件时，主动调动userInfo自身接口
     */
    const val ROUTER_SPLASH:String = "router_splash"
    /**
     * 当达到此事件时，主动调用log接口，及userInfo自身接口
     */
    const val ROUTER_MAIN:String = "router_main"
    /**
     * 当达到此事件时，主动调用log接口
     */
    const val ROUTER_VIP:String = "router_vip"

    /**
     * Shared registry keyed by path, or by "path?tag=tag" when the annotation has a tag; ArrayMap
     * itself has no locking.
     */
    private val metaData = ArrayMap<String,MetaData>()
    private val TAG = WRouter::class.java.simpleName

    /**
     * One request per instance: tag and params build up across the chained calls.
     */
    class Build(private val path:String){
        private var tag: String? = null
        private var params: ArrayMap<String,Any>? = null

        /**
         * Copies each top-level key except those in ignore through put; JSONObject.NULL and nested
         * JSONObject or JSONArray values are stored but match no branch when sent, so they are
         * silently dropped.
         */
        fun json(json: JSONObject,vararg ignore: String): Build {
            val iterator: Iterator<String> = json.keys()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next in ignore) {
                    continue
                }
                put(next, json.get(next))
            }
            return this
        }

        /**
         * Null values are skipped and params is created on first use, so a request without
         * parameters adds no extras; a repeated key replaces the earlier value.
         */
        fun put(key: String,value: Any?): Build {
            if(value!=null){
                if(params==null){
                    params = ArrayMap()
                }
                params?.put(key,value)
            }
            return this
        }

        fun tag(tag: String?): Build {
            this.tag = tag
            return this
        }

        private fun getMetaData(): MetaData?{
            // Example: path "/p" with tag "a" tries "/p?tag=a" first, then the wildcard entry
            // "/p?tag=*"; without a tag only "/p" is looked up.
            return if(StringUtils.isEmpty(tag)){
                metaData[path]
            }else{
                metaData["$path?tag=${tag}"]?:metaData["$path?tag=*"]
            }
        }

        private fun createFragment(meta: MetaData): Fragment {
            val data = Bundle()
            // Needs a no-argument constructor; any reflection exception reaches getFragment's
            // catch, which returns null.
            val fragment = meta.clazz.getDeclaredConstructor().newInstance() as Fragment
            // Branch order matters: String, Int and Boolean are matched before the Serializable
            // branch. Long, Double and other Serializable values use putSerializable, and a value
            // that fits no branch is skipped.
            params?.forEach {entry->
                when (val value = entry.value) {
                    is String -> {
                        data.putString(entry.key, value)
                    }
                    is Int -> {
                        data.putInt(entry.key, value)
                    }
                    is Boolean -> {
                        data.putBoolean(entry.key, value)
                    }
                    is Parcelable -> {
                        data.putParcelable(entry.key, value)
                    }
                    is Serializable -> {
                        data.putSerializable(entry.key, value)
                    }
                }
            }
            fragment.arguments = data
            return fragment
        }

        private fun startActivity(meta: MetaData){
            val intent = Intent(ActivityUtils.getTopActivity(), meta.clazz)
            // Same type mapping as createFragment, using the matching putExtra overloads.
            params?.forEach {entry->
                when (val value = entry.value) {
                    is String -> {
                        intent.putExtra(entry.key, value)
                    }
                    is Int -> {
                        intent.putExtra(entry.key, value)
                    }
                    is Boolean -> {
                        intent.putExtra(entry.key, value)
                    }
                    is Parcelable -> {
                        intent.putExtra(entry.key, value)
                    }
                    is Serializable -> {
                        intent.putExtra(entry.key, value)
                    }
                }
            }
            ActivityUtils.startActivity(intent)
        }

        /**
         * Starts Activities only: a registered Fragment class falls through silently, and any
         * exception is logged, not thrown.
         */
        fun navigation(){
            try {
                val metaData = getMetaData()
                if(metaData==null){
                    Logs.w(TAG,"$path $tag 没注册")
                }else if(AppCompatActivity::class.java.isAssignableFrom(metaData.clazz)){
                    startActivity(metaData)
                }
            }catch (e: Exception){
                Logs.w(TAG,"navigation error $e")
            }
        }

        /**
         * Returns null when the target is unregistered, is not a Fragment, or cannot be created.
         */
        fun getFragment(): Fragment?{
            try {
                val metaData = getMetaData()
                if(metaData==null){
                    Logs.w(TAG,"$path $tag 没注册")
                }else if(Fragment::class.java.isAssignableFrom(metaData.clazz)){
                    return createFragment(metaData)
                }
            }catch (e: Exception){
                Logs.w(TAG,"getFragment error $e")
            }
            return null
        }

        fun getPath(): String{
            return path
        }
    }

    fun with(path: String): Build {
        return Build(path)
    }

    fun register(clazz: Class<*>,argument: Map<String,Class<*>>? = null) {
        if(AppCompatActivity::class.java.isAssignableFrom(clazz) || Fragment::class.java.isAssignableFrom(clazz)){
            val annotation = clazz.getAnnotation(Router::class.java)
            // The duplicate check uses the full key. Once an entry exists for a key,
            // later classes with that key are skipped.
            if(annotation!=null){
                val path = if(StringUtils.isEmpty(annotation.tag)){
                    annotation.path
                }else{
                    "${annotation.path}?tag=${annotation.tag}"
                }
                if(!metaData.containsKey(path)){
                    metaData[path] = MetaData(clazz,argument)
                }
            }
        }
    }

    /**
     * Reads the target's own intent or arguments, so those must already be set when this is
     * called.
     */
    fun inject(obj: Any){
        try {
            val annotation = obj.javaClass.getAnnotation(Router::class.java)
            // Classes without @Router still get their @RouterArg fields filled.
            if (annotation == null){
                argInject(obj)
                return
            }
            // Events fire before the NoInject check, so a NoInject screen still triggers its
            // network calls.
            if(!StringUtils.isEmpty(annotation.event)){
                if(annotation.event== ROUTER_MAIN){
                    NetworkClient.log("enter_main_view")
                    WSClient.updateUserInfo()
                }else if(annotation.event== ROUTER_VIP){
                    NetworkClient.log("enter_pay_view")
                }else if(annotation.event== ROUTER_SPLASH){
                    WSClient.updateUserInfo()
                }
            }
            if(annotation.injectMode ==Router.InjectMode.NoInject){
                return
            }
            // Looks up by annotation.path alone, so a class registered under a tag-qualified key
            // takes the argInject path.
            val metaData = metaData[annotation.path]
            if(metaData==null){
                argInject(obj)
                return
            }
            routerInject(obj,annotation,metaData)
        }catch (e: Exception){
            // A failure part way through leaves the fields already set in place.
            Logs.w(TAG,"inject error:${e.message}")
        }
    }

    /**
     * Reads the class and its direct superclass only. Subclass fields are added first, so when
     * both declare the same key, the later superclass field replaces the subclass one in argKey.
     */
    private fun getAllFields(obj: Any): List<Field>{
        val clazz: Class<*> = obj.javaClass
        val fields = mutableListOf<Field>()
        fields.addAll(clazz.declaredFields)
        fields.addAll(clazz.superclass.declaredFields)
        return fields
    }

    /**
     * Sets a field only when its key has both a bound field and a stored extra, and reads the
     * value with a getter chosen by the expected type.
     */
    private fun actInject(obj: Any,argKey: ArrayMap<String,Field>,argument: Map<String,Class<*>>){
        val intent = (obj as AppCompatActivity).intent
        if(intent!=null){
            argument.forEach { entry ->
                val key = entry.key
                val type = entry.value
                val field = argKey[key]
                if (field != null && intent.hasExtra(key)) {
                    var value: Any? = null
                    if (Parcelable::class.java.isAssignableFrom(type)) {
                        value = intent.getParcelableExtra<Parcelable>(key)
                    } else if (Serializable::class.java.isAssignableFrom(type)) {
                        value = intent.getSerializableExtra(key)
                    }else if(type==String::class.java){
                        value = intent.getStringExtra(key)
                    } else if (type==Int::class.java){
                        // The default applies only if the extra is stored under another type,
                        // since hasExtra was already checked.
                        value = intent.getIntExtra(key,-1)
                    }else if (type==Boolean::class.java){
                        value = intent.getBooleanExtra(key,false)
                    }else if (type==Float::class.java){
                        value = intent.getFloatExtra(key,0f)
                    }else if (type==Double::class.java){
                        value = intent.getDoubleExtra(key,0.0)
                    }else if (type==Long::class.java){
                        value = intent.getLongExtra(key,0)
                    }
                    // A stored null leaves the field at its current value.
                    value?.let { setData(obj,field, it) }
                }
            }
        }
    }

    /**
     * Mirrors actInject for Fragment arguments; getInt and getBoolean fall back to 0 and false on
     * a type mismatch.
     */
    private fun actFrag(obj: Any,argKey: ArrayMap<String,Field>,argument: Map<String,Class<*>>){
        val bundle = (obj as Fragment).arguments
        if(bundle!=null){
            argument.forEach { entry ->
                val key = entry.key
                val type = entry.value
                val field = argKey[key]
                if (field != null && bundle.containsKey(key)) {
                    var value: Any? = null
                    if (Parcelable::class.java.isAssignableFrom(type)) {
                        value = bundle.getParcelable<Parcelable>(key)
                    } else if (Serializable::class.java.isAssignableFrom(type)) {
                        value = bundle.getSerializable(key)
                    }else if(type==String::class.java){
                        value = bundle.getString(key)
                    } else if (type==Int::class.java){
                        value = bundle.getInt(key)
                    }else if (type==Boolean::class.java){
                        value = bundle.getBoolean(key)
                    }else if (type==Float::class.java){
                        value = bundle.getFloat(key,0f)
                    }else if (type==Double::class.java){
                        value = bundle.getDouble(key,0.0)
                    }else if (type==Long::class.java){
                        value = bundle.getLong(key,0)
                    }
                    value?.let { setData(obj,field, it) }
                }
            }
        }
    }

    private fun setData(obj: Any,field: Field,value: Any){
        // An Integer read for an int field fails this test, because int.class is not assignable
        // from Integer, and is set by the Number branch instead.
        if(field.type == value.javaClass || field.type.isAssignableFrom(value.javaClass)){
            field.isAccessible = true
            field[obj] = value
        }else if(field.type == String::class.java){
            field.isAccessible = true
            // Example: an Integer 5 bound to a String field is stored as "5".
            field[obj] = value.toString()
        }else if(value is Number){
            field.isAccessible = true
            // Field.set unwraps and widens, so an Integer goes into a long field, but a Long into
            // an int field throws IllegalArgumentException, caught in inject.
            field[obj] = value
        }else{
            Logs.w(TAG,"${field.name} ${field.type} 注册类型，跟实际类型${value.javaClass}不一致")
        }
    }

    /**
     * Binds fields to keys, then picks the expected types: in Default mode from the registered
     * argument map, otherwise from each field's declared type.
     */
    private fun routerInject(obj: Any,router: Router,meta: MetaData){
        val fields = getAllFields(obj)
        val argKey = ArrayMap<String,Field>()
        for (field in fields) {
            val annotation = field.getAnnotation(RouterArg::class.java)
            // Fields without @RouterArg are keyed by their own name
            val key = if(annotation == null || StringUtils.isEmpty(annotation.key)) field.name else annotation.key
            if (router.injectMode == Router.InjectMode.Default) {//按照注册参数注入
                meta.argument?.let {
                    if (it.containsKey(key)) {
                        argKey[key] = field
                    }
                }
            } else {
                // AllInject binds every field, annotated or not, under its key; only keys present
                // in the intent or bundle are written.
                argKey[key] = field
            }
        }

        // In Default mode, a null meta.argument skips injection entirely.
        val argument = if(router.injectMode== Router.InjectMode.Default) meta.argument else{
            val arr = ArrayMap<String,Class<*>>()
            argKey.forEach {entry ->
                arr[entry.key] = entry.value.type
            }
            arr
        }

        argument?.let {
            if (obj is AppCompatActivity) {
                actInject(obj, argKey, it)
            } else if(obj is Fragment){
                actFrag(obj, argKey, it)
            }
        }
    }

    private fun argInject(obj: Any){
        val fields = getAllFields(obj)
        val argKey = ArrayMap<String,Field>()
        for (field in fields) {
            val annotation = field.getAnnotation(RouterArg::class.java)?:continue
            val key = if(StringUtils.isEmpty(annotation.key)) field.name else annotation.key
            argKey[key] = field
        }
        val argument = ArrayMap<String,Class<*>>()
        argKey.forEach {entry ->
            argument[entry.key] = entry.value.type
        }
        if (obj is AppCompatActivity) {
            actInject(obj, argKey, argument)
        } else if(obj is Fragment){
            actFrag(obj, argKey, argument)
        }
    }

    /**
     * A null argument means Default-mode inject sets no fields for this class.
     */
    data class MetaData (val clazz: Class<*>, val argument: Map<String,Class<*>>? = null)
}
