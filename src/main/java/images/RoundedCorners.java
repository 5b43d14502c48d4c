/*
 * Redraws a bitmap through a shader onto a rounded rectangle of the same size, leaving the corners
 * transparent. Picasso applies it after decoding and caches the result by key.
 */
package images;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds an image's corners by the given radius in pixels.
 */
final class RoundedCorners implements Transformation {
    private final float radius;

    RoundedCorners(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A radius of 0 or less returns the same bitmap, which must then not be recycled.
        if (radius <= 0) return source;
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso requires the input bitmap to be recycled when a new one is returned.
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        // The radius is part of the key, so images rounded at 12 px and at 24 px are cached
        // separately.
        return "rounded" + radius;
    }
}
