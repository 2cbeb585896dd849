/*
 * Wraps the Android LocationManager and Geocoder in a singleton that gets one device location and
 * turns coordinates or place names into addresses. Control runs start → optional settings prompt →
 * doStart → permission request → update, and update either uses the best last-known fix or
 * registers a one-shot LocationListener. The fields location, isLastLocation and isStartUpdate
 * hold state that all callers share: the cached fix, whether it may be reused, and whether a
 * request is pending. Reverse geocoding and POI search go to a remote API through NetworkClient
 * with single-quoted JSON-like query strings, and reverse geocoding falls back to the platform
 * geocoder when the request fails.
 */
package com.weltetra.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresPermission
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.weltetra.core.ui.popup.Alert
import com.weltetra.network.JUtils
import com.weltetra.network.NetworkClient
import com.weltetra.network.get
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.permission.PermissionLists
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import java.util.Locale

/**
 * A singleton, so the cached location and both flags are shared by every caller, and callbacks
 * from the permission and location APIs write to them.
 */
object LocationUtils {

    /**
     * The shape that each element of the search response list is read into through a Gson
     * TypeToken; every field is a String, including distance and lonlat.
     */
    data class PoiAddress(
        val address: String,
        val distance: String,
        val hotPointID: String,
        val lonlat: String,
        val name: String,
        val phone: String,
        val poiType: String,
        val source: String
    )

    /**
     * Lazy, so the system service is first looked up on first use, and Utils must hold the
     * application by then.
     */
    private val manager: LocationManager by lazy {
        Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val geocoder by lazy {
        Geocoder(Utils.getApp())
    }

    /**
     * Holds the fix from update, the result of the last-known lookup, or the default set on
     * permission denial; start hands it back directly once isLastLocation is true.
     */
    private var location: Location? = null
    /**
     * Set to true in doStart's permission callback whether or not permission was granted; after
     * that, start with upload=false returns the cached location without asking again.
     */
    private var isLastLocation: Boolean = false
    /**
     * True while a one-shot listener is registered, so that update does not register a second one;
     * it is cleared on the first fix.
     */
    private var isStartUpdate: Boolean = false

    /**
     * Creates a Location at 0.0, 0.0 with provider "unknown" only when the cache is empty, and
     * caches it; if a real fix is already cached, that fix is returned instead.
     */
    fun getDefLocation(): Location {
        if (location == null) {
            location = Location("unknown")
            location!!.longitude = 0.0
            location!!.latitude = 0.0
        }
        return location!!
    }

    /**
     *  获取第一个地址信息
     */
    fun getAddress(
        latitude: Double,
        longitude: Double,
        maxResult: Int = 1,
        listener: (List<Address>) -> Unit
    ) {
        // API 33 and later have a callback overload of the geocoder. Older versions only have the
        // blocking call, so it runs on the io scheduler, a null result becomes an empty list, and
        // the list is delivered on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(latitude, longitude, maxResult) {
                listener(it)
            }
        } else {
            // Emits exactly one list. A geocoder exception goes to the empty error consumer, so in
            // that case the listener is not called.
            Observable.create<List<Address>> { emitter ->
                emitter.onNext(
                    geocoder.getFromLocation(
                        latitude,
                        longitude,
                        maxResult
                    ) ?: emptyList()
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener) { }
        }
    }

    /**
     * Takes the same path as the coordinate overload, reading latitude and longitude from the
     * Location and defaulting to 10 results.
     */
    fun getAddress(location: Location, maxResult: Int = 10, listener: (List<Address>) -> Unit = {

    }) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(location.latitude, location.longitude, maxResult) {
                listener(it)
            }
        } else {
            Observable.create<List<Address>> { emitter ->
                emitter.onNext(
                    geocoder.getFromLocation(
                        location.latitude,
                        location.longitude,
                        maxResult
                    ) ?: emptyList()
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener)
        }
    }

    /**
     *  根据地名获取地址信息
     */
    fun getAddress(
        name: String,
        maxResult: Int = 20,
        listener: (List<Address>) -> Unit = {}
    ) {
        // Forward geocoding from a place name, returning at most 20 addresses by default, using
        // the same split by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, maxResult) {
                listener(it)
            }
        } else {
            Observable.create<List<Address>> { emitter ->
                emitter.onNext(
                    geocoder.getFromLocationName(name, maxResult) ?: emptyList()
                )
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener)
        }
    }

    /**
     *  Get last known location.
     */
    @RequiresPermission
    fun lastKnownLocation(): Location? {
        // Keeps the most accurate fix among the providers. A smaller accuracy value, the radius in
        // meters, wins: GPS at 12 m beats network at 30 m.
        var location: Location? = null
        // Passing true limits the list to enabled providers.
        val providers = manager.getProviders(true)
        for (provider in providers) {
            // A provider with no cached fix is skipped.
            val l = manager.getLastKnownLocation(provider) ?: continue
            if (location == null || l.accuracy < location.accuracy) {
                location = l
            }
        }
        // Reached only when no enabled provider has a cached fix; it then asks for the best
        // enabled provider under coarse, low-power criteria.
        if (location == null) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE //粗略精度
            criteria.isAltitudeRequired = false //无海拔要求
            criteria.isBearingRequired = false //无方位要求
            criteria.isCostAllowed = true //允许产生资费
            criteria.powerRequirement = Criteria.POWER_LOW //低功耗
            //返回最合适的符合条件的provider
            val bestProvider = manager.getBestProvider(criteria, true)
            // getBestProvider can return null; StringUtils.isEmpty covers both null and an empty
            // name before the non-null assertion.
            if (!StringUtils.isEmpty(bestProvider)) {
                location = manager.getLastKnownLocation(bestProvider!!)
            }
        }
        return location
    }

    /**
     *  @param minTimeMs 默认1毫秒才会检测一次。
     *  @param minDistance 默认移动1米就会检测一次。
     */
    @SuppressLint("MissingPermission")
    fun start(
        activity: Activity = ActivityUtils.getTopActivity() ,
        minTimeMs: Long = 1L,
        minDistance: Float = 1f,
        useLastKnown: Boolean = true,
        upload: Boolean = false,
        listener: (Location) -> Unit,
    ) {
        // Fast path: once a permission result has been recorded, the cached fix is reused, and
        // upload=true forces the full path again.
        if (isLastLocation && !upload && location != null) {
            listener(location!!)
        } else {
            // 判断GPS模块是否开启，如果没有则开启
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            ) {
                // Both GPS and network are off, so the user is asked to open the location
                // settings. The method returns afterwards, and doStart runs only from the paths
                // below. If the alert result is anything other than 1, the listener is never
                // called.
                Alert.show(ActivityUtils.getTopActivity() ?: Utils.getApp(),
                    message = "检测到定位权限未开启，是否打开！",
                    popupListener = { _, it ->
                        it.cancel.text = "拒绝"
                        it.confirm.text = "打开"
                    }
                ) { result ->
                    if (result == 1) {
                        // 自动监听GPS设置结果
                        if (activity is LifecycleOwner) {
                            // Registered before the settings screen opens so the return to this
                            // activity is seen. It stays until a provider is enabled or the
                            // activity is destroyed, so every resume until then checks again.
                            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                                // onCreate, onPause, onStart and onStop only call super; only
                                // onResume and onDestroy act.
                                override fun onCreate(owner: LifecycleOwner) {
                                    super.onCreate(owner)
                                }

                                override fun onDestroy(owner: LifecycleOwner) {
                                    super.onDestroy(owner)
                                    // Removes the observer when the activity ends; if no provider
                                    // was enabled by then, this start request ends without calling
                                    // the listener.
                                    owner.lifecycle.removeObserver(this)
                                }

                                override fun onPause(owner: LifecycleOwner) {
                                    super.onPause(owner)
                                }

                                override fun onResume(owner: LifecycleOwner) {
                                    super.onResume(owner)
                                    // On return from settings, continues as soon as either
                                    // provider is on.
                                    if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(
                                            LocationManager.NETWORK_PROVIDER
                                        )
                                    ) {
                                        // The observer is removed before doStart, so later resumes
                                        // do not start a second time.
                                        owner.lifecycle.removeObserver(this)
                                        doStart(
                                            activity,
                                            minTimeMs,
                                            minDistance,
                                            useLastKnown,
                                            listener
                                        )
                                    } else {
                                        // No provider yet; the next resume checks again.
                                    }
                                }

                                override fun onStart(owner: LifecycleOwner) {
                                    super.onStart(owner)
                                }

                                override fun onStop(owner: LifecycleOwner) {
                                    super.onStop(owner)
                                }
                            })
                        } else {
                            // 不是LifecycleOwner只能延时自动回调
                            ThreadUtils.runOnUiThreadDelayed({
                                // Without lifecycle events, doStart runs after a fixed 4 seconds
                                // whether or not a provider was enabled. If none is on and no
                                // last-known fix exists, update registers nothing and the listener
                                // is not called.
                                doStart(
                                    activity,
                                    minTimeMs,
                                    minDistance,
                                    useLastKnown,
                                    listener
                                )
                            }, 4000L)
                        }
                        // Settings open only after the observer or delay is in place, so the
                        // return to this activity is caught.
                        ActivityUtils.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
                return
            }
            // At least one provider is already enabled, so the method goes straight to the
            // permission step.
            doStart(
                activity,
                minTimeMs,
                minDistance,
                useLastKnown,
                listener
            )
        }
    }

    /**
     * Requests fine and coarse location together. The callback receives granted and denied lists
     * and sets isLastLocation before branching, so the result is reused by later start calls.
     */
    private fun doStart(
        activity: Activity,
        minTimeMs: Long,
        minDistance: Float,
        useLastKnown: Boolean,
        listener: (Location) -> Unit
    ) {
        // 申请定位权限
        Permissions.get(activity)
            .permission(PermissionLists.getAccessFineLocationPermission())
            .permission(PermissionLists.getAccessCoarseLocationPermission())
            .request { granted, denied ->
                isLastLocation = true
                // Continues to update only when no permission was denied; a partial grant takes
                // the other branch.
                if (denied.isEmpty()) {
                    update(minTimeMs, minDistance, useLastKnown, listener = listener)
                } else {
                    // If any permission is denied, the caller still gets a location: the cached
                    // fix, or the 0.0, 0.0 default from getDefLocation.
                    location = this.location ?: getDefLocation()
                    listener(location!!)
                }
            }
    }

    @RequiresPermission
    fun update(
        minTimeMs: Long = 1L,
        minDistance: Float = 1f,
        useLastKnown: Boolean = true,
        listener: (Location) -> Unit
    ) {
        // While a one-shot request is pending, a second call returns at once and its listener is
        // never called.
        if (isStartUpdate) {
            return
        }
        // The cache is overwritten with the lookup result even when it is null, and the method
        // returns early only when a fix exists.
        if (useLastKnown) {
            this.location = lastKnownLocation()
            if (this.location != null) {
                listener(this.location!!)
                return
            }
        }
        // A one-shot listener. The first fix is passed on and cached, and removeUpdates drops this
        // single instance from both providers it was registered with.
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                listener(location)
                this@LocationUtils.location = location
                manager.removeUpdates(this)
                LocationUtils.isStartUpdate = false
            }
        }

        // True only if at least one provider is on. With neither on, nothing is registered, the
        // flag stays false, and the listener is never called.
        isStartUpdate = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // 从GPS获取最近的定位信息
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The same listener instance serves GPS and network, so whichever provider reports
            // first supplies the result.
            manager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTimeMs,
                minDistance,
                locationListener
            )
        }
        // Registered as well as GPS, not instead of it, so a network fix can arrive first.
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 使用更新的网络状态最近的定位信息
            manager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                minTimeMs,
                minDistance,
                locationListener
            )
        }
    }

    /**
     * 逆地址解析
     */
    fun getLocationInfo(tk: String, location: Location, block: (address: Address) -> Unit) {
        // Remote reverse geocoding: lon, lat and ver 1 are sent in a single-quoted JSON-like
        // string, with tk passed alongside.
        NetworkClient.api()
            .address(
                "{'lon':${location.longitude},'lat':${location.latitude},'ver':1}",
                tk
            )
            .get(
                success = { result: String ->
                    val addressComponent = JSONObject(result)
                    block(
                        Address(Locale.getDefault()).apply {
                            // Each field is read from the response by a key path, such as
                            // addressComponent then poi; addressComponent.toString() re-serializes
                            // the whole parsed response for every read.
                            featureName =
                                JUtils.parse(
                                    addressComponent.toString(),
                                    String::class.java,
                                    "addressComponent",
                                    "poi"
                                )
                            // The formatted_address value sits at the top level of the response,
                            // not under addressComponent.
                            setAddressLine(
                                0, JUtils.parse(
                                    addressComponent.toString(),
                                    String::class.java,
                                    "formatted_address"
                                )
                            )
                            adminArea = JUtils.parse(
                                addressComponent.toString(),
                                String::class.java,
                                "addressComponent",
                                "province"
                            )
                            subAdminArea = JUtils.parse(
                                addressComponent.toString(),
                                String::class.java,
                                "addressComponent",
                                "county"
                            )
                            // Read as a boxed Double so that a missing value can be null and fall
                            // back to the requested coordinate; longitude below does the same.
                            latitude = JUtils.parse(
                                addressComponent.toString(),
                                Double::class.javaObjectType,
                                "location",
                                "lat"
                            ) ?: location.latitude
                            longitude = JUtils.parse(
                                addressComponent.toString(),
                                Double::class.javaObjectType,
                                "location",
                                "lon"
                            ) ?: location.longitude
                            countryName = JUtils.parse(
                                addressComponent.toString(),
                                String::class.java,
                                "addressComponent",
                                "nation"
                            ) //国家
                            thoroughfare = JUtils.parse(
                                addressComponent.toString(),
                                String::class.java,
                                "addressComponent",
                                "road"
                            ) //第一条道路名称
                            locality = JUtils.parse(
                                addressComponent.toString(),
                                String::class.java,
                                "addressComponent",
                                "city"
                            ) //城市
                        }
                    )
                },
                error = {
                    getAddress(location) {
                        // On error, falls back to the platform geocoder (up to 10 results) and
                        // passes on only the first. An empty result means block is never called.
                        it.firstOrNull()?.let {
                            block(it)
                        }
                    }
                }
            )
    }

    /**
     * POI search around a location: a 5000 radius, a start offset i and a count of 30 by default,
     * with level 12 and queryType 3 fixed. pointLonlat is written longitude first, then latitude,
     * and on the error path block receives an empty list.
     */
    fun search(
        key: String,
        location: Location,
        tk: String,
        queryRadius: Int = 5000,
        i: Int = 0,
        count: Int = 30,
        block: (List<PoiAddress>) -> Unit
    ) {
        NetworkClient.api()
            .search(
                "{'keyWord':'${escapeValue(key)}','level':12,'queryRadius':${queryRadius},'pointLonlat':'${location.longitude},${location.latitude}','queryType':3,'start':${i},'count':${count}}",
                tk
            )
            .get(
                success = { result: List<PoiAddress> ->
                    block(result)
                },
                outType = object : TypeToken<List<PoiAddress>>() {
                }.type,
                error = {
                    block(emptyList())
                },
            )
    }

    /**
     * Backslashes are doubled before quotes are escaped; the other order would double the
     * backslash just added. a\b becomes a\\b, and a'b becomes a\'b.
     */
    private fun escapeValue(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'")

    /**
     * The same request as the Location overload, with longitude taken before latitude both as
     * parameters and in pointLonlat.
     */
    fun search(
        key: String,
        longitude: Double,
        latitude: Double,
        tk: String,
        queryRadius: Int = 5000,
        i: Int = 0,
        count: Int = 30,
        block: (List<PoiAddress>) -> Unit
    ) {
        NetworkClient.api()
            .search(
                "{'keyWord':'${escapeValue(key)}','level':12,'queryRadius':${queryRadius},'pointLonlat':'${longitude},${latitude}','queryType':3,'start':${i},'count':${count}}",
                tk
            )
            .get(
                success = { result: List<PoiAddress> ->
                    block(result)
                },
                outType = object : TypeToken<List<PoiAddress>>() {
                }.type,
                error = {
                    block(emptyList())
                },
            )
    }
}
