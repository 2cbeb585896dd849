// Stand-in for GsonFactory (com.hjq.gson.factory, JitPack only, not on Maven Central): one shared
// Gson instance.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {
    private static volatile Gson singletonGson;

    public static Gson getSingletonGson() {
        if (singletonGson == null) {
            synchronized (GsonFactory.class) {
                if (singletonGson == null) singletonGson = new Gson();
            }
        }
        return singletonGson;
    }
}
