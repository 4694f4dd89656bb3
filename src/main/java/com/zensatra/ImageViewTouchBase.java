/*
 * Displays a bitmap in a MATRIX-scaled ImageView whose final transform is a fit-to-view base
 * matrix followed by a user matrix for pans and zooms. setDisplay computes the base matrix, resets
 * the user matrix when asked, and hands any replaced bitmap to the optional recycler. If the view
 * has no width yet, the call is parked and replayed from onLayout, which also refits the image on
 * every layout. Zooming, panning and centerImage change only the user matrix and then push
 * getDisplayMatrix into the view. The back key resets a zoomed image to scale 1 before it is
 * allowed to leave.
 */
package com.zensatra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import unnamed.BitmapCallback;
import unnamed.RotatedBitmap;

/**
 * Base class for ImageViewTouch
 */
public abstract class ImageViewTouchBase extends ImageView {
    /**
     * Receives each bitmap that setBitmapInternal replaces; it may stay null.
     */
    private BitmapCallback recycler;

    // This is the base transformation which is used to show the given image
    // initially
    protected Matrix baseMatrix = new Matrix();

    // These are the transformations added by the user
    protected Matrix suppMatrix = new Matrix();

    // the final transformation
    private final Matrix displayMatrix = new Matrix();

    // Temporary buffer used for getting the values out of a matrix
    private final float[] matrixValues = new float[9];

    // Bitmap holder. for use in recycling
    protected final RotatedBitmap bitmapHolder = new RotatedBitmap(null);

    // The current width of the view
    int viewWidth = -1;

    // The current height of the view
    int viewHeight = -1;

    // Handler for posting work to the view's thread
    protected Handler handler = new Handler();

    // The runnable which is used when a setBitmap is called
    private Runnable pendingRunnable = null;

    // The maximum zoom factor
    float minScale;

    /**
     * Constructor
     */
    public ImageViewTouchBase(Context context) {
        super(context);
        initScaleType();
    }

    /**
     * Constructor
     */
    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public void setRecycler(BitmapCallback r) {
        recycler = r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = right - left;
        viewHeight = bottom - top;
        // The parked setDisplay call runs only once layout has given the view its size; clearing
        // the field first stops it from running again.
        Runnable r = pendingRunnable;

        if (r != null) {
            pendingRunnable = null;
            r.run();
        }

        // Refits the base matrix to the new size on every layout, while the user's pan and zoom
        // stay in the user matrix.
        if (bitmapHolder.getBitmap() != null) {
            fitToView(bitmapHolder, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Tracking the back press is needed so that onKeyUp sees isTracking and can consume
            // it.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A zoomed-in image is reset to scale 1 when back is released, and the key is consumed; at
        // scale 1 or less, back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1.0F) {
            zoomToCenter(1);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Set the new image to display and reset the internal matrix
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapInternal(bitmap, 0);
    }

    /**
     * Sets the bitmap with the given rotation and hands the previously shown bitmap to the recycler.
     */
    private void setBitmapInternal(Bitmap bm, int rotation) {
        super.setImageBitmap(bm);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setDither(true);
        }

        Bitmap old = bitmapHolder.getBitmap();
        bitmapHolder.setBitmap(bm);
        bitmapHolder.setRotation(rotation);

        // The old bitmap goes to the recycler only if it differs from the new one, so setting the
        // same bitmap again does not hand it off.
        if (null != old && old != bm && null != recycler) {
            recycler.onBitmapReady(old);
        }
    }

    public void clear() {
        this.setBitmap((Bitmap) null, true);
    }

    public void setBitmap(final Bitmap bitmap, final boolean center) {
        this.setDisplay(new RotatedBitmap(bitmap), center);
    }

    /**
     * Set the new bitmap to display and reset the internal matrix
     * <p>
     * 设置要显示的图片
     *
     * @param bitmap
     * @param center
     */
    public void setDisplay(final RotatedBitmap bitmap, final boolean center) {
        // Before layout the width is 0, so the call is stored and replayed by onLayout; a second
        // early call replaces the first.
        if (getWidth() <= 0) {// 图像显示控件尚未布局
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setDisplay(bitmap, center);
                }
            };
            return;
        }
        // 若存在要显示的图像
        if (bitmap.getBitmap() != null) {
            // 创建矩阵baseMatrix,用于进行图像适应大小等基本变换
            fitToView(bitmap, baseMatrix);
            setBitmapInternal(bitmap.getBitmap(), bitmap.getRotation());
        } else {// 若不存在要显示的图像 则清空
            baseMatrix.reset();
            // setImageBitmap(null) still hands the previous bitmap to the recycler.
            setImageBitmap(null);
        }
        if (center) {
            suppMatrix.reset();
        }
        setImageMatrix(getDisplayMatrix());
        // The zoom limit depends on the new bitmap, so it is recomputed for every image.
        minScale = computeMaxScale();
    }

    protected void centerImage(boolean horizontal, boolean vertical) {
        if (bitmapHolder.getBitmap() == null) {
            return;
        }
        // Maps the bitmap bounds through the full matrix to get the image's on-screen rectangle.
        Matrix m = getDisplayMatrix();
        RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        // 判断纵向滚动
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                // Example: view height 1000 and image height 600 with top 100 give deltaY = 200 -
                // 100 = 100, so the image ends with top 200 and equal gaps. A taller image is
                // moved only if it leaves a gap at the top or the bottom.
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        // 判断横向滚动
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                // 宽度小于显示控件宽度时 居中显示
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                // 图像左侧位于控件左侧内部时
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                // 图像右侧位于控件右侧内部时
                deltaX = viewWidth - rect.right;
            }
        }
        // 平移图像
        panBy(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    // Sets the scale type to Matrix.
    private void initScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        // Fills the shared nine-value buffer and returns one entry, indexed by Matrix constants
        // such as MSCALE_X.
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getMatrixScale(final Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public float getScale() {
        // Reads only the user matrix, so 1 means the image is at its fitted size, whatever the
        // base scale is.
        return getMatrixScale(suppMatrix);
    }

    private void fitToView(RotatedBitmap bitmap, Matrix outmatrix) {
        // 使显示图像适应控件大小
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        outmatrix.reset();
        // Limit up-scaling to 3x
        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        // Example: a 100x100 image in a 1080x1920 view gives min(10.8, 3) and min(19.2, 3), so the
        // scale is 3, and the 300x300 result is offset by (390, 810) to center it. Larger images
        // shrink by the smaller ratio so they fit wholly.
        float scale = Math.min(widthScale, heightScale);
        // Rotation is applied first, so the scale and the centering work on the rotated display
        // width and height.
        outmatrix.postConcat(bitmap.getRotationMatrix());
        outmatrix.postScale(scale, scale);
        float tw = (viewWidth - w * scale) / 2.0F;
        float th = (viewHeight - h * scale) / 2.0F;
        outmatrix.postTranslate(tw, th);
    }

    // Combine the base matrix and the supp matrix to make the final matrix.
    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float computeMaxScale() {
        if (bitmapHolder.getBitmap() == null) {
            return 1F;
        }
        // Example: a 2160x1920 image in a 1080x1920 view gives max(2, 1) * 4 = 8, the largest user
        // scale zoomTo allows.
        float scale = Math.max((float) bitmapHolder.getDisplayWidth() / viewWidth, (float) bitmapHolder.getDisplayHeight() / viewHeight) * 4;
        return scale;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Targets above the limit stored in minScale are clamped to it.
        if (scale > minScale) {
            scale = minScale;
        }
        // The ratio turns an absolute target into a step from the current user scale; for example,
        // going from 2 to 1 applies 0.5 around the given point.
        float ratio = scale / getScale();
        suppMatrix.postScale(ratio, ratio, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        centerImage(true, true);
    }

    public void zoomToCenter(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    public void zoomAroundPoint(float scale, float centerX, float centerY) {
        float cx = getWidth() / 2F, cy = getHeight() / 2F;
        // Moves the chosen point to the view center first and then zooms around the center, so
        // that point ends up centered.
        this.scrollBy(cx - centerX, cy - centerY);
        this.zoomTo(scale, cx, cy);
    }

    protected void panBy(float dx, float dy) {
        // Changes only the matrix; callers must call setImageMatrix for the change to show.
        suppMatrix.postTranslate(dx, dy);
    }

    protected void scrollBy(float dx, float dy) {
        panBy(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }
}
