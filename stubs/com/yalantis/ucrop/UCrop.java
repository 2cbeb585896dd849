// Stand-in for the PictureSelector fork of uCrop (com.yalantis.ucrop, not on Maven Central): crops
// the source image to the options' aspect ratio (centred), scales it down to the maximum result
// size, writes it as JPEG to the destination and hands the result to the fragment's
// onActivityResult, as the crop screen would when the user accepts the default frame.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the library, start opens no crop activity and the user never moves the frame. The status
 * bar colour, crop grid, dark status bar and bottom-control options are stored but never read.
 */
public class UCrop {
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private UCropImageEngine imageEngine;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        UCropImageEngine.OnCallbackListener<Bitmap> onLoaded = bitmap -> {
            Intent data = new Intent();
            int resultCode;
            try {
                if (bitmap == null) throw new IllegalStateException("cannot load " + source);
                Bitmap cropped = crop(bitmap);
                write(context, cropped);
                data.putExtra(MediaStore.EXTRA_OUTPUT, destination);
                data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth());
                data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight());
                data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropped.getWidth() / (float) cropped.getHeight());
                resultCode = Activity.RESULT_OK;
            } catch (Exception e) {
                data.putExtra(EXTRA_ERROR, e);
                resultCode = RESULT_ERROR;
            }
            if (fragment != null) {
                int code = resultCode;
                // The result is posted even when start already runs on the main thread, so the
                // fragment hears it only after start returns, as it would after the library's crop
                // activity closes.
                new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, code, data));
            }
        };
        if (imageEngine != null) {
            int size = options.maxBitmapSize > 0 ? options.maxBitmapSize : 4096;
            imageEngine.loadImage(context, source, size, size, onLoaded);
        } else {
            Bitmap bitmap = null;
            // Without an image engine, the source is decoded at full size and maxBitmapSize has no
            // effect.
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            onLoaded.onCall(bitmap);
        }
    }

    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cw = w, ch = h;
        if (options.aspectRatioX > 0 && options.aspectRatioY > 0) {
            float ratio = options.aspectRatioX / options.aspectRatioY;
            if (w / (float) h > ratio) cw = Math.round(h * ratio);
            else ch = Math.round(w / ratio);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        if (options.maxResultWidth > 0 && options.maxResultHeight > 0
                && (cw > options.maxResultWidth || ch > options.maxResultHeight)) {
            float scale = Math.min(options.maxResultWidth / (float) cw, options.maxResultHeight / (float) ch);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(cw * scale)), Math.max(1, Math.round(ch * scale)), true);
        }
        return result;
    }

    private void write(Context context, Bitmap bitmap) throws Exception {
        OutputStream out = "file".equals(destination.getScheme()) || destination.getScheme() == null
                ? new FileOutputStream(new File(destination.getPath()))
                : context.getContentResolver().openOutputStream(destination);
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.compressionQuality, o);
        }
    }

    public static class Options {
        int maxBitmapSize = 0;
        int compressionQuality = 90;
        int maxResultWidth = 0;
        int maxResultHeight = 0;
        float aspectRatioX = 0;
        float aspectRatioY = 0;
        int statusBarColor;
        boolean showCropGrid = true;
        boolean darkStatusBarBlack = false;
        boolean hideBottomControls = false;

        /** Largest side the source is decoded at, in px (0: 4096). */
        public void setMaxBitmapSize(int maxBitmapSize) {
            this.maxBitmapSize = maxBitmapSize;
        }

        /** JPEG quality, 0-100. */
        public void setCompressionQuality(int compressionQuality) {
            this.compressionQuality = compressionQuality;
        }

        public void withMaxResultSize(int width, int height) {
            maxResultWidth = width;
            maxResultHeight = height;
        }

        public void withAspectRatio(float x, float y) {
            aspectRatioX = x;
            aspectRatioY = y;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void setShowCropGrid(boolean show) {
            showCropGrid = show;
        }

        /** Dark status bar icons, for a light status bar colour. */
        public void isDarkStatusBarBlack(boolean dark) {
            darkStatusBarBlack = dark;
        }

        public void setHideBottomControls(boolean hide) {
            hideBottomControls = hide;
        }
    }
}
