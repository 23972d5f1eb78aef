/*
 * Image button with normal, enabled, highlight, selected and disabled bitmaps, each decoded and
 * scaled to the pixel bounds when it is built. setChecked, setHighlighted and setEnabled swap
 * currentBitmap, and the last one called decides the image. Tap down checks the button and calls
 * onPress, and tap up unchecks it and reports the release when it lands inside. draw stretches
 * currentBitmap over computeBounds.
 */
package cn.jalsario.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.layout.FrameSpec;
import cn.jalsario.view.settings.BitmapConfigProvider;

public final class ToggleButtonView extends BaseControl
{

    private Context context;

    /**
     * 普通背景图片
     */
    private Bitmap normalBitmap;

    /**
     * 启用背景图片
     */
    private Bitmap enabledBitmap;

    /**
     * 高亮显示背景图片
     */
    private Bitmap highlightBitmap;

    /**
     * 选中背景图片
     */
    private Bitmap selectedBitmap;

     /**
     * 不可用背景图片
     */
    private Bitmap disabledBitmap;

    /**
     * 当前背景图片
     */
    private Bitmap currentBitmap;

    /**
     * 普通背景图片资源Id
     */
    private int normalResId;

    /**
     * 启用背景图片资源Id
     */
    private int enabledResId;

    /**
     * 高亮显示背景图片资源Id
     */
    private int highlightResId;

    /**
     * 选中背景图片资源Id
     */
    private int selectedResId;

     /**
     * 不可用背景图片资源Id
     */
    private int disabledResId;

    /**
     * 当前背景图片资源Id
     */
    private int currentResId;

   /**
     * 控件是否被按下
     */
    private boolean checked;

   /**
     * 控件是否被高亮显示
     */
    private boolean highlighted;

    /**
     * 控件是否有效
     */
    private boolean enabled;

    /**
     * 控件状态锁定
     */
    private boolean locked;

    /**
     * 控件初始化时是否禁用
     */
    private boolean startsDisabled;

    public ToggleButtonView(Context context, BitmapConfigProvider provider) {
        super(provider);
        this.context = context;

        FrameSpec config = provider.loadConfig();

        centerX = config.centerX;
        centerY = config.centerY;

        width = config.width;
        height  = config.height;


        checked = false;
        highlighted = false;
        enabled = true;
        locked = config.locked;
        startsDisabled = config.startsDisabled;

        // Normal and enabled share one image.
        normalResId = config.normalResId;
        enabledResId = config.normalResId;
        highlightResId = config.highlightResId;
        selectedResId = config.selectedResId;
        disabledResId = config.disabledResId;
        currentResId = normalResId;

        // The scaled copies get the pixel size of the bounds, so draw later maps them onto a
        // rectangle of the same size.
        Rect bounds = this.computeBounds();

        Bitmap tempbitmap;

        tempbitmap = BitmapFactory.decodeResource(context.getResources(), normalResId);
        normalBitmap = Bitmap.createScaledBitmap(tempbitmap, bounds.width(), bounds.height(), true);
        // The decoded source is recycled once the scaled copy exists, unless the scaler returned
        // the source itself because it already had the bounds' size.
        if (tempbitmap != normalBitmap)
        {
            tempbitmap.recycle();
        }

        // An id equal to -99999 skips decoding and leaves that bitmap null. Because enabledResId
        // copies normalResId, the enabled image is a second scaled copy of the normal one.
        if(enabledResId != -99999)
        {
        tempbitmap = BitmapFactory.decodeResource(context.getResources(), enabledResId);
        enabledBitmap = Bitmap.createScaledBitmap(tempbitmap, bounds.width(), bounds.height(), true);
        if (tempbitmap != enabledBitmap)
        {
            tempbitmap.recycle();
        }
        }

        if(highlightResId != -99999)
        {
        tempbitmap = BitmapFactory.decodeResource(context.getResources(), highlightResId);
        highlightBitmap = Bitmap.createScaledBitmap(tempbitmap, bounds.width(), bounds.height(), true);
        if (tempbitmap != highlightBitmap)
        {
            tempbitmap.recycle();
        }
        }

        if(selectedResId != -99999)
        {
        tempbitmap = BitmapFactory.decodeResource(context.getResources(), selectedResId);
        selectedBitmap = Bitmap.createScaledBitmap(tempbitmap, bounds.width(), bounds.height(), true);
        if (tempbitmap != selectedBitmap)
        {
            tempbitmap.recycle();
        }
        }

        if(disabledResId != -99999)
        {
        tempbitmap = BitmapFactory.decodeResource(context.getResources(), disabledResId);
        disabledBitmap = Bitmap.createScaledBitmap(tempbitmap, bounds.width(), bounds.height(), true);
        if (tempbitmap != disabledBitmap)
        {
            tempbitmap.recycle();
        }
        }
        currentBitmap = normalBitmap;

        // This runs after currentBitmap is set, so the disabled image replaces the normal one,
        // unless the button is locked or disabledResId is -99999.
        if (startsDisabled)
        {
            setEnabled(false);
        }
        label = config.label;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);

        Rect rect1 = new Rect();
        rect1.top = 0;
        rect1.left = 0;
        rect1.bottom = currentBitmap.getHeight(); // 属性可能会变，实时计算
        rect1.right = currentBitmap.getWidth(); // 属性可能会变，实时计算

        // The source is the whole current bitmap and the destination is freshly computed bounds,
        // so a size change is picked up on each draw.
        canvas.drawBitmap(currentBitmap, rect1,this.computeBounds(), null);
    }

    public final void setChecked(boolean clicked)
    {
        checked = clicked;
        //如果按下
        if (checked&&(selectedResId != -99999)&&(selectedResId != 0))
        {
         currentResId = selectedResId;
         currentBitmap = selectedBitmap;
        }
        else if (!checked&&currentResId != normalResId)
        {
         currentResId = normalResId;
         currentBitmap = normalBitmap;
        }
    }

    @Override
    public final void reset()
    {
        // setEnabled runs last, so when not locked and enabledResId is not -99999, the enabled
        // image is what remains.
        setHighlighted(false);
        setChecked(false);
        setEnabled(true);
    }

    public final void setHighlighted(boolean hover)
    {
        highlighted = hover;
        //如果高亮
        if (highlighted&&(highlightResId != -99999))
        {
            currentResId = highlightResId;
            currentBitmap = highlightBitmap;
        }
        else if (!highlighted&&currentResId != normalResId)
        {
            currentResId = normalResId;
            currentBitmap = normalBitmap;
        }
    }

    @Override
    public final boolean onTapDown(int x, int y)
    {
        boolean inside = false;
        // A disabled button neither checks nor invalidates. An enabled one invalidates even on a
        // miss and returns whether the tap hit.
        if (!enabled ) {
            return false;
        }


        inside = super.hitTest(x, y);
        if (inside)
        {
            // 触发事件
            setChecked(inside);
            if (listener != null)
            {
              listener.onPress(y); //把屏幕点传给句柄
            }
        }

        invalidate();
        return inside;
    }

    public final void setEnabled(boolean on)
    {
        enabled = on;
        //如果状态未锁定
        if (!locked)
        {
            if (enabled&&(enabledResId != -99999))
            {
                currentResId = enabledResId;
                currentBitmap = enabledBitmap;
            }
            else if (!enabled&&(disabledResId != -99999)&&currentResId != disabledResId)
            {
                currentResId = disabledResId;
                currentBitmap = disabledBitmap;
            }
        }
    }


    @Override
    public final boolean onMove(int x, int y)
    {
        // Forwards moves to the listener when one is set and always reports them as handled.
        if (listener != null)
        {
         listener.onMove(x, y);
        }
        return true;
    }


    /**
     * 释放资源，防隐含内存泄漏.
     */
    @Override
    public final void release()
    {
        // Recycles every bitmap field that is not null, then lets the base class recycle its own
        // image.
        if (currentBitmap != null)
        {
            currentBitmap.recycle();
        }
        if (highlightBitmap != null)
        {
            highlightBitmap.recycle();
        }
        if (selectedBitmap != null)
        {
            selectedBitmap.recycle();
        }
        if (enabledBitmap != null)
        {
            enabledBitmap.recycle();
        }
        if (disabledBitmap != null)
        {
            disabledBitmap.recycle();
        }
        if (normalBitmap != null)
        {
            normalBitmap.recycle();
        }
        super.release();
    }

    @Override
    public final boolean onTapUp(int x, int y)
    {
        // An enabled button is unchecked and invalidated on release. Only a release inside the
        // bounds calls onRelease and returns true. A disabled button ignores the release.
        boolean handled = false;
        boolean inside = hitTest(x, y);
        if (inside)
        {
            if (enabled)
            {
                // 触发事件
                setChecked(false);
                if (listener != null)
                {
                    listener.onRelease(this, x, y);
                }
                invalidate();
                handled = true;
            }
        }
        else
        {
            if (enabled)
            {
                setChecked(false);
                invalidate();
            }
        }
        return handled;
    }

    public final boolean isHighlighted()
    {
        return highlighted;
    }

    public final Context getContext()
    {
        return context;
    }
}
