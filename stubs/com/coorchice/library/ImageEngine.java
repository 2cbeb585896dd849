// Stand-in for SuperTextView's ImageEngine (com.coorchice.library, not on Maven Central): holds
// the app's image loader, which turns a url into a Drawable for a callback.
// The engine is kept for url images; nothing in the app asks SuperTextView for one.
package com.coorchice.library;

import android.graphics.drawable.Drawable;

public class ImageEngine {

    public interface Engine {
        void load(String url, Callback callback);
    }

    public interface Callback {
        void onCompleted(Drawable drawable);
    }

    private static Engine engine;

    public static void install(Engine imageEngine) {
        engine = imageEngine;
    }
}
