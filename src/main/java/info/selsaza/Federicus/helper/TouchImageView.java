package info.selsaza.Federicus.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image is zoomed by pinching, between its fitted size and four times that.
 * A new image starts fitted again.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // The fitted matrix ImageView computed is the starting point of the first pinch.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        zoom = 1f;
        setScaleType(ScaleType.FIT_CENTER);
        super.setImageDrawable(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
