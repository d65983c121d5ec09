/*
 * Shows a drawable through one Matrix. fitImage resets that matrix to an aspect-preserving fit
 * whenever the drawable or the view size changes, and pinch and drag gestures then change it in
 * place. Each of these paths ends in keepInside, which corrects the translation and hands the
 * matrix to the view. zoom tracks the scale relative to the fit, between 1 and MAX_ZOOM.
 * canScrollHorizontally reads the mapped image bounds, so an enclosing pager turns the page only
 * once the image edge is reached.
 */
package ir.ralrivo.taralcatalog.utilities;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen product image: fitted and centred, zoomed by pinching (up to MAX_ZOOM) and panned
 * by dragging, never past the image edges.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale relative to the fitted size, not the absolute matrix scale; fitImage resets it to 1.
     */
    private float zoom = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that zoom times factor stays within 1 and MAX_ZOOM: at zoom
                // 2.5 a detector factor of 1.5 becomes min(1.5, 1.2) = 1.2, landing exactly on 3.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout (width 0), or for a drawable with no intrinsic size, the matrix is left
        // untouched; onSizeChanged later retries.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
            return;
        // The smaller ratio keeps the whole image visible: a 540x540 image in a 1080x1920 view
        // gives min(2, 3.56) = 2.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        zoom = 1f;
        keepInside();
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        if (d == null)
            return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Bounds of the drawable in view coordinates under the current scale and translation.
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Centres the image along a side where it is smaller than the view; elsewhere stops it from
     * leaving a gap at an edge.
     */
    private void keepInside() {
        RectF r = imageRect();
        if (r != null) {
            // A narrower side is centred: 800 wide in 1080 with left 0 gives dx = 140. A wider
            // side is pulled back to the edges: left 50 gives -50, and right 1000 gives +80.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                    : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                    : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
            matrix.postTranslate(dx, dy);
        }
        // Runs even without a drawable, so the view always gets the current matrix.
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects this same event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, panning continues from a finger still down, so the image
                // does not jump.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(rest), event.getY(rest));
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    // Panning follows pointer 0 only. last is updated below even while scaling, so
                    // a drag that follows a pinch starts from the current position.
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInside();
                }
                last.set(event.getX(), event.getY());
                break;
        }
        // Claims every event so that the MOVE and UP events of the gesture keep arriving.
        return true;
    }

    /**
     * True while a zoomed image has more to show in that direction, so the pager pans it instead
     * of turning the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = imageRect();
        if (r == null)
            return false;
        // The 1 px margin absorbs float rounding after keepInside, so an image resting on its edge
        // lets the pager turn the page.
        return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
    }
}
