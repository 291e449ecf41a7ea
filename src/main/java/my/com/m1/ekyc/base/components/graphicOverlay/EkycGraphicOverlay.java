/*
 * Draws a list of Graphic objects over a camera preview, mapping image coordinates to view
 * coordinates through one shared Matrix. Callers add or clear graphics from any thread under a
 * lock. onDraw takes the same lock, rebuilds the matrix only when it is marked dirty, then asks
 * each graphic to draw itself.
 */
package my.com.m1.ekyc.base.components.graphicOverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class EkycGraphicOverlay extends View {
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();

    private final Matrix transformMatrix = new Matrix();

    private int imageWidth, imageHeight;
    private float scaleFactor = 1.0f;
    private float offsetX, offsetY;
    private boolean mirrored;

    private boolean transformDirty = true;

    public EkycGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new size means the old scale and offsets no longer fit, so the matrix is rebuilt on
        // the next draw.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            transformDirty = true;
        });
    }

    /**
     * Center-crop fit: scale so the image covers the whole view, then shift by half the overflow.
     * Example: a 1000x1000 view and a 480x640 image give ratios 1 and 0.75, so scale = 1000/480 ≈
     * 2.083 and offsetY = (1333.3 − 1000)/2 ≈ 166.7.
     */
    private void updateTransformMatrix() {
        if (!transformDirty || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }

        float viewRatio = getWidth() / (float) getHeight();
        float imageRatio = imageWidth / (float) imageHeight;

        offsetX = 0f;
        offsetY = 0f;

        if (viewRatio > imageRatio) {
            // Fit to width
            scaleFactor = getWidth() / (float) imageWidth;
            offsetY = (getWidth() / imageRatio - getHeight()) / 2f;
        } else {
            // Fit to height
            scaleFactor = (float) getHeight() / imageHeight;
            offsetX = (getHeight() * imageRatio - getWidth()) / 2f;
        }

        transformMatrix.reset();
        transformMatrix.setScale(scaleFactor, scaleFactor);
        transformMatrix.postTranslate(-offsetX, -offsetY);

        // Mirroring is applied last, about the view center, so it flips the already scaled and
        // shifted picture.
        if (mirrored) {
            transformMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }

        transformDirty = false;
    }

    public void clearGraphics() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    /**
     * Unlike clearGraphics, this does not request a redraw; invalidateOverlay can be used for
     * that.
     */
    public void addGraphic(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    public static abstract class Graphic {
        private final EkycGraphicOverlay overlay;

        public Graphic(EkycGraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Returns the overlay's own matrix object, so graphics always see the latest transform.
         */
        public Matrix getTransformMatrix() {
            return overlay.transformMatrix;
        }

        public abstract void draw(Canvas canvas);

        public void invalidateOverlay() {
            overlay.postInvalidate();
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Holding the lock while drawing makes add and clear calls wait until the frame finishes.
        synchronized (lock) {
            updateTransformMatrix();
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
