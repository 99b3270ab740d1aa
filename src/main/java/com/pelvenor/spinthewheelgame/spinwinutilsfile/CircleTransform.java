/*
 * A Picasso transformation that crops a bitmap to its centred square and redraws it as an
 * anti-aliased circle of that diameter on a new bitmap.
 */
package com.pelvenor.spinthewheelgame.spinwinutilsfile;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {

    int size = Math.min(source.getWidth(), source.getHeight());

    // Offsets centre the square. For example, a 300x200 source gives size 200, x 50 and y 0.
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may return the source itself when the crop covers all of it, so the source
        // is recycled only when a new bitmap was made.
        if (squaredBitmap != source) {
        source.recycle();
    }

    Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(squaredBitmap,
            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);

    float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The square copy is no longer needed once the shader has drawn it; only the circular
        // bitmap is returned.
        squaredBitmap.recycle();
        return bitmap;
}

    @Override
    public String key() {
        // Picasso uses this key to tell transformed results apart in its cache.
        return "circle";
    }
}
