package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.soldevan.dalnolia.app.R;

/**
 * Process-wide state: the application context, the display size and the shared bitmaps the
 * drawing / annotation views paint (handles, arrow heads, pins, selection points).
 * Filled by {@link #init(Context)}; when nobody called it before first use, the class fills
 * itself from the running application.
 */
public final class AppContext {
    /** Small process setting read by the drawing views (display density in dpi). */
    public static final class Config {
        public int value;

        Config(int value) {
            this.value = value;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static Config config = new Config(DisplayMetrics.DENSITY_DEFAULT);
    /** Display size in pixels, x = width, y = height. */
    public static Point screenSize = new Point();
    /** Display size in pixels in portrait orientation, x = the short side, y = the long side. */
    public static Point displaySize = new Point();

    public static Bitmap handleBitmap;
    public static Bitmap handleIcon;
    public static Bitmap arrowBitmap;
    public static Bitmap markerBitmap;
    public static Bitmap pinBitmap;
    public static Bitmap selectionBitmap;
    public static Bitmap scaledHandleBitmap;
    public static Bitmap scaledSelectionBitmap;

    static {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                init((Context) app);
            }
        } catch (Exception ignored) {
            // init(Context) must then be called by the application.
        }
    }

    private AppContext() {
    }

    /** Stores the application context and loads the display size and the shared bitmaps. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        config = new Config(dm.densityDpi);
        screenSize = new Point(dm.widthPixels, dm.heightPixels);
        displaySize = new Point(Math.min(dm.widthPixels, dm.heightPixels),
                Math.max(dm.widthPixels, dm.heightPixels));
        handleBitmap = load(app, R.drawable.annotation_handle);
        handleIcon = load(app, R.drawable.annotation_handle);
        arrowBitmap = load(app, R.drawable.annotation_arrow);
        markerBitmap = load(app, R.drawable.annotation_marker);
        pinBitmap = load(app, R.drawable.annotation_pin);
        selectionBitmap = load(app, R.drawable.selectionpoint);
    }

    /** Decodes a bitmap resource, or renders a drawable (vector / shape) into a bitmap. */
    public static Bitmap load(Context ctx, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = ContextCompat.getDrawable(ctx, resId);
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 32;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 32;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
