/*
 * Pairs a bitmap with a rotation in degrees, and derives from them the display size and the Matrix
 * that draws the bitmap rotated about its centre.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;
	
	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}
	
	public RotatedBitmap(Bitmap bitmap, int degree) {
		this.bitmap = bitmap;
		// Reduced mod 360, so 450 is stored as 90; setRotation stores its value as given.
		this.rotation = degree % 360;
	}
	
	public void setRotation(int degree) {
		this.rotation = degree;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	/**
	 * Moves the bitmap's centre to the origin, rotates it, then moves it to the centre of the
	 * display size. A 200x100 bitmap at 90 degrees shifts by (-100,-50), rotates, and ends centred
	 * at (50,100).
	 */
	public Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();
		
		if (rotation != 0) {
            float shiftX = -(bitmap.getWidth() / 2);
            float shiftY = -(bitmap.getHeight() / 2);
            matrix.preTranslate(shiftX, shiftY);
            matrix.postRotate(rotation);
            shiftX = getDisplayWidth() / 2;
            shiftY = getDisplayHeight() / 2;
            matrix.postTranslate(shiftX, shiftY);
        }
		
		return matrix;
	}
	
	public boolean isRotated90() {
		// Odd multiples of 90 swap width and height: 90 and 270 give true, while 180 and 45 give
		// false.
		return ((rotation / 90) % 2) != 0;
	}
	
	public int getDisplayHeight() {
		return isRotated90() ? bitmap.getWidth() : bitmap.getHeight();
	}
	
    public int getDisplayWidth() {
        return isRotated90() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
