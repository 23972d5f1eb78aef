/*
 * Base for a control that draws a fixed base image, side images and a movable overlay image, and
 * turns the overlay's offset from its start point into integer indices. The constructor reads a
 * ButtonConfig, decodes and scales the base and overlay bitmaps to their pixel rectangles, and
 * derives edge and scale values. getIndex and getMaxIndex divide the overlay offset by those
 * scales. Every rectangle is built from a center and size in layout units, converted by Dimens and
 * shifted by the ScreenMetrics offsets. reset and resetPosition return the overlay to its start,
 * and release recycles the overlay and side bitmaps.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.layout.ButtonConfig;
import cn.jalsario.view.screen.Dimens;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.settings.PanelConfigProvider;

/**
 * Abstract; the members here never move currentX or currentY except back to the start point.
 */
public abstract class MultiImageView extends BaseControl {

    /**
     * Center and size of the base image box in layout units, which getBaseRect converts with
     * Dimens.
     */
    protected float baseCenterX;
    protected float baseCenterY;
    protected float boundsWidth;
    protected float boundsHeight;

    /**
     * Start point and size of the overlay; the start point is also the zero for getIndex and
     * getMaxIndex.
     */
    protected float startX;
    protected float startY;
    protected float itemWidth;
    protected float itemHeight;

    /**
     * Current overlay center, read by getCurrentRect, hitTest, getIndex and getMaxIndex.
     */
    protected float currentX;
    protected float currentY;

    /**
     * Value range from the config, used here only to derive scaleX and scaleY.
     */
    protected float minX;
    protected float maxX;
    protected float minY;
    protected float maxY;

    /**
     * Overlay image, scaled once to the overlay size and placed wherever currentX and currentY
     * point.
     */
    protected Bitmap overlayBitmap;

    /**
     * Side images for draw; they stay null unless the sub image block at the end of the
     * constructor fills them, and draw expects every entry to be non-null.
     */
    protected Bitmap[] frameBitmaps = null;

    protected Bitmap[] spriteBitmaps = null;

    protected Bitmap[] altBitmaps = null;

    /**
     * Centers of the four side rectangles: A is top, B bottom, C left and D right, read by
     * getTopRect, getBottomRect, getLeftRect and getRightRect.
     */
    protected float xA;
    protected float yA;
    protected float xB;
    protected float yB;
    protected float xC;
    protected float yC;
    protected float xD;
    protected float yD;

    /**
     * Size shared by all four side rectangles.
     */
    protected float subWidth;
    protected float subHeight;

    protected float rightEdge;
    protected float leftEdge;
    protected float bottomEdge;
    protected float topEdge;

    /**
     * Layout units per index step; getIndex divides the x offset by scaleY and getMaxIndex divides
     * the y offset by scaleX.
     */
    protected float scaleX;
    protected float scaleY;

    public MultiImageView(Context context, PanelConfigProvider configProvider) {
        super(configProvider);

        ButtonConfig cfg = configProvider.createConfig();

        this.baseCenterX = cfg.x;
        this.baseCenterY = cfg.y;
        this.boundsWidth = cfg.outerWidth;
        this.boundsHeight = cfg.outerHeight;

        this.height = cfg.height;
        this.width = cfg.width;
        this.centerX = cfg.centerX;
        this.centerY = cfg.centerY;
        this.itemHeight = cfg.knobHeight;
        this.itemWidth = cfg.knobWidth;

        this.startX = cfg.startX;
        this.startY = cfg.startY;

        this.label = cfg.label;

        // The overlay starts at the configured start point; reset() and resetPosition() both return
        // here.
        this.currentX = this.startX;
        this.currentY = this.startY;

        this.minX = cfg.minOffsetX;
        this.maxX = cfg.maxOffsetX;
        this.minY = cfg.minOffsetY;
        this.maxY = cfg.maxOffsetY;

        // Holds the most recently decoded source so that the check after both decodes can recycle
        // it.
        Bitmap bitmap = null;

        // Image
        if (cfg.backgroundResId != -99999) {
            // Scaled to the pixel size getBaseRect gives now, the same rectangle that draw later
            // uses as its target.
            Rect bounds = getBaseRect();

            bitmap = BitmapFactory.decodeResource(context.getResources(), cfg.backgroundResId);
            this.image = Bitmap.createScaledBitmap(bitmap, bounds.width(), bounds.height(), true);
            // The scaler returns the source itself when it already has the size.
            if (bitmap != this.image) {
                bitmap.recycle();
            }
        }

        // overlay image
        if (cfg.knobResId != -99999) {
            // The overlay is sized from getCurrentRect at the start point; its width and height
            // don't depend on position, so the size fits later positions up to a pixel of
            // truncation.
            Rect bounds = getCurrentRect();

            bitmap = BitmapFactory.decodeResource(context.getResources(), cfg.knobResId);
            this.overlayBitmap = Bitmap.createScaledBitmap(bitmap, bounds.width(), bounds.height(), true);
        }

        // The last decoded source is recycled here, unless it is kept as the image or the overlay.
        if (bitmap != null && bitmap != this.image && bitmap != this.overlayBitmap) {
            bitmap.recycle();
        }

        this.xA = cfg.topX;
        this.yA = cfg.topY;
        this.xB = cfg.bottomX;
        this.yB = cfg.bottomY;
        this.xC = cfg.leftX;
        this.yC = cfg.leftY;
        this.xD = cfg.rightX;
        this.yD = cfg.rightY;

        this.subWidth = cfg.subWidth;
        this.subHeight = cfg.subHeight;

        // In this class, only the spans between these edges are used, and they feed the scales
        // below.
        this.rightEdge = this.centerX + (this.width / 2.0f);
        this.leftEdge = this.centerX - (this.width / 2.0f);
        this.bottomEdge = this.centerY + (this.height / 2.0f);
        this.topEdge = this.centerY - (this.height / 2.0f);

        // Layout units per unit of value range; for example edges 100 apart over a range 0..50
        // give scale 2. The scales mix axes: scaleX spans the height over the x range, scaleY the
        // width over the y range. A range with max equal to min divides by zero and gives an
        // infinite or NaN float.
        this.scaleX = ((bottomEdge - topEdge) / (maxX - minX));
        this.scaleY = ((this.rightEdge - this.leftEdge) / (maxY - minY));

        // 子图数量为4时，frameBitmaps取自spriteBitmaps
        // No sub images are loaded when the arrays are still empty, as in RotaryDialView.
        if (cfg.subCount == 4 && altBitmaps != null && spriteBitmaps != null) {
            System.arraycopy(altBitmaps, 0, altBitmaps, 0, 4);
            System.arraycopy(spriteBitmaps, 0, spriteBitmaps, 0, 4);

            // A fresh array holding the same Bitmap objects as the first four sprites, so
            // frameBitmaps and spriteBitmaps share entries.
            frameBitmaps = new Bitmap[4];
            System.arraycopy(spriteBitmaps, 0, frameBitmaps, 0, 4);
        } else if (cfg.subCount == 2 && altBitmaps != null && spriteBitmaps != null) {   // 子图数量为2时，frameBitmaps取自spriteBitmaps
            System.arraycopy(altBitmaps, 0, altBitmaps, 0, 2);
            System.arraycopy(spriteBitmaps, 0, spriteBitmaps, 0, 2);

            frameBitmaps = new Bitmap[2];
            // With two entries, draw fills only the left and right rectangles.
            System.arraycopy(spriteBitmaps, 0, frameBitmaps, 0, 2);

        }
    }

    // 将值限制在[min, max]范围内
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }

        return value;
    }

    /**
     * 绘制底图、子图和滑块图
     */
    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // Skipped when no base image was loaded.
        if (this.image != null) {
            Rect srcRect = new Rect();
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = this.image.getHeight();
            srcRect.right = this.image.getWidth();

            Rect src = getBaseRect();
            canvas.drawBitmap(this.image, srcRect, src, null);
        }

        Rect rect = new Rect();
        Rect rect1[] = new Rect[4];
        // This order fixes the mapping: frameBitmaps[0] goes left, [1] right, [2] top and [3]
        // bottom; an array longer than four would run past rect1.
        rect1[0] = getLeftRect();
        rect1[1] = getRightRect();
        rect1[2] = getTopRect();
        rect1[3] = getBottomRect();
        if (this.frameBitmaps != null) {
            for (int i = 0; i < frameBitmaps.length; i++) {
                rect.top = 0;
                rect.left = 0;
                rect.bottom = frameBitmaps[i].getHeight();
                rect.right = frameBitmaps[i].getWidth();
                Rect dest = rect1[i];
                canvas.drawBitmap(frameBitmaps[i], rect, dest, null);

            }
        }


        // Drawn after the side images, so the overlay covers them where they overlap.
        if (this.overlayBitmap != null) {
            Rect srcRect = new Rect();
            srcRect.top = 0;
            srcRect.left = 0;
            srcRect.bottom = this.overlayBitmap.getHeight();
            srcRect.right = this.overlayBitmap.getWidth();

            Rect dest = getCurrentRect();
            canvas.drawBitmap(this.overlayBitmap, srcRect, dest, null);
        }
    }

    @Override
    public final boolean hitTest(int x, int y) {
        // True when the point lies in the overlay's current rectangle or in the control's bounds
        // from computeBounds.
        return (getCurrentRect().contains(x, y) || this.computeBounds().contains(x, y))
                && (getCurrentRect().contains(x, y) || this.computeBounds().contains(x, y));
    }

    @Override
    public void reset() {
        this.currentX = this.startX;
        this.currentY = this.startY;
    }

    @Override
    public void release() {
        // Each array is walked with a null check per entry, so partly filled arrays are handled;
        // the base image is not recycled in this method.
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
        }

        if (this.frameBitmaps != null) {
            for (int i = 0; i < this.frameBitmaps.length; i++) {
                if (this.frameBitmaps[i] != null) {
                    this.frameBitmaps[i].recycle();
                }
            }
        }

        if (this.spriteBitmaps != null) {
            for (int i = 0; i < this.spriteBitmaps.length; i++) {
                if (this.spriteBitmaps[i] != null) {
                    this.spriteBitmaps[i].recycle();
                }
            }
        }

        if (this.altBitmaps != null) {
            for (int i = 0; i < this.altBitmaps.length; i++) {
                if (this.altBitmaps[i] != null) {
                    this.altBitmaps[i].recycle();
                }
            }
        }

        super.release();
    }

    /**
     * 根据currentX获得索引
     */
    public int getIndex() {

        // Offset from the start in layout units divided by scaleY and rounded to the nearest
        // integer: an offset of 25 with scaleY 10 gives 2.5, which rounds to 3, while -25 gives -2
        // because Math.round rounds halves up.
        int index = Math.round((this.currentX - this.startX) / this.scaleY);

        return index;
    }

    public int getMaxIndex() {

        // Distance of the overlay above its start, since a larger y lies lower in these
        // rectangles, divided by scaleX.
        float f = (this.startY - this.currentY) / this.scaleX;

        // A position below the start counts as zero, which ends as -1.
        if (f < 0) {
            f = 0;
        }
        // Ceil, then minus one: a distance of 3 scale units gives 2, 2.5 also gives 2, and exactly
        // 0 gives -1.
        int i = (int) Math.ceil(f) - 1;

        return i;

    }


    /**
     * 根据currentX ,currentY ,获得滑块矩形的尺寸
     */
    public Rect getCurrentRect() {
        // The rectangle is centered on currentX and currentY with size itemWidth by itemHeight; x
        // edges go through Dimens.toPx, y edges through Dimens.toPxRounded, and each edge is
        // truncated to int on its own.
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.currentY + this.itemHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.currentX - this.itemWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.currentX + this.itemWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.currentY - this.itemHeight / 2.0f) + ScreenMetrics.offsetY);
        return rect;
    }

    /**
     * 根据baseCenterX ,baseCenterY ,获得矩形的尺寸 ，底图尺寸
     */
    public Rect getBaseRect() {
        // Base image box, fixed at baseCenterX and baseCenterY, with size boundsWidth by boundsHeight.
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.baseCenterY + this.boundsHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.baseCenterX - this.boundsWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.baseCenterX + this.boundsWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.baseCenterY - this.boundsHeight / 2.0f) + ScreenMetrics.offsetY);

        return rect;
    }

    /**
     * top矩形的尺寸
     */
    public Rect getTopRect() {
        // The side rectangle is centered on xA and yA with size subWidth by subHeight, built like
        // getCurrentRect; the bottom, left and right versions below differ only in using the B, C
        // and D centers.
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.yA + this.subHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.xA - this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.xA + this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.yA - this.subHeight / 2.0f) + ScreenMetrics.offsetY);

        return rect;
    }

    /**
     * bottom矩形的尺寸
     */
    public Rect getBottomRect() {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.yB + this.subHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.xB - this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.xB + this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.yB - this.subHeight / 2.0f) + ScreenMetrics.offsetY);

        return rect;
    }

    /**
     * left矩形的尺寸
     */
    public Rect getLeftRect() {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.yC + this.subHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.xC - this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.xC + this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.yC - this.subHeight / 2.0f) + ScreenMetrics.offsetY);

        return rect;
    }

    /**
     * right矩形的尺寸
     */
    public Rect getRightRect() {
        Rect rect = new Rect();
        rect.bottom = (int) (Dimens.toPxRounded(this.yD + this.subHeight / 2.0f) + ScreenMetrics.offsetY);
        rect.left = (int) (Dimens.toPx(this.xD - this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.right = (int) (Dimens.toPx(this.xD + this.subWidth / 2.0f) + ScreenMetrics.offsetX);
        rect.top = (int) (Dimens.toPxRounded(this.yD - this.subHeight / 2.0f) + ScreenMetrics.offsetY);

        return rect;
    }

    /**
     * Same effect as reset, but final, so it restores the start point even in a subclass that
     * overrides reset.
     */
    public final void resetPosition() {
        this.currentX = this.startX;
        this.currentY = this.startY;
    }

}
