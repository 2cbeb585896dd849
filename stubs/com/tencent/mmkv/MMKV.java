// Stand-in for MMKV (com.tencent.mmkv; the served AAR's native library loads only on Android
// devices): the same key-value calls, kept in the app's SharedPreferences. Each MMKV id is its own
// preferences file ("mmkv.<id>"; the default instance is "mmkv.DefaultMMKV"). Doubles are kept as
// their long bits, string sets as sets, Parcelables as Base64 of their Parcel bytes.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the library, which keeps untyped values in memory-mapped files and implements
 * SharedPreferences and its Editor, this class wraps SharedPreferences without implementing
 * either. Each decode here reads the stored type and gives the default on a mismatch.
 */
public class MMKV {

    private static Context appContext;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Returns the directory the values live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The library returns its own files/mmkv folder as the root; this returns the shared_prefs
        // folder instead.
        return appContext.getFilesDir().getParent() + "/shared_prefs";
    }

    private static synchronized MMKV of(String id) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = instances.get(id);
        if (kv == null) {
            kv = new MMKV(appContext.getSharedPreferences("mmkv." + id, Context.MODE_PRIVATE));
            instances.put(id, kv);
        }
        return kv;
    }

    public static MMKV defaultMMKV() {
        return of("DefaultMMKV");
    }

    public static MMKV mmkvWithID(String mmapID) {
        return of(mmapID);
    }

    // --- encode ---

    public boolean encode(String key, boolean value) {
        // Always true, as is every encode here: apply() updates memory at once and writes to disk
        // later. The library's encode reports whether the write succeeded.
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, double value) {
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        prefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        prefs.edit().putStringSet(key, value).apply();
        return true;
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).apply();
        } finally {
            parcel.recycle();
        }
        return true;
    }

    // --- decode: a missing key, or one kept as another type, gives the default ---

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        try {
            return prefs.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0.0);
    }

    public double decodeDouble(String key, double defaultValue) {
        if (!prefs.contains(key)) return defaultValue;
        try {
            return Double.longBitsToDouble(prefs.getLong(key, 0L));
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public Set<String> decodeStringSet(String key) {
        try {
            return prefs.getStringSet(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return decodeParcelable(key, tClass, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String base64 = decodeString(key);
        if (base64 == null) return defaultValue;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator != null ? creator.createFromParcel(parcel) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    // --- SharedPreferences-style calls ---

    public long getLong(String key, long defValue) {
        return decodeLong(key, defValue);
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
