package cn.jalsario.view.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.jalsario.mjpeg.MjpegViewer;
import cn.jalsario.mjpeg.stream.MjpegInputStream;
import cn.jalsario.view.base.BaseControl;
import cn.jalsario.view.screen.ResettableFlag;
import cn.jalsario.view.screen.ScreenMetrics;
import cn.jalsario.view.widget.TimerVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ControlPanel extends SurfaceView implements SensorEventListener, SurfaceHolder.Callback {

   static public Boolean active = true;
   private boolean sensorWanted = false;
   // Context reference
   private Context context;
   private MjpegViewer controller = null;
   SurfaceHolder holder = null;

   private SensorManager sensorManager = null;

   private Sensor accelerometer = null;
   // raw sensor value
   private float sensorX = 0.0f;
   // raw sensor value
   private float sensorY = 0.0f;
   // delta tracking
   private float deltaX = 0.0f;
   // delta tracking
   private float deltaY = 0.0f;
   // last sample memory
   private float lastSensorX = 0.0f;
   // last sample memory
   private float lastSensorY = 0.0f;

   private int imageResId;
   Bitmap backgroundBitmap;
   private Thread renderThread;
   boolean running;
   // per-pointer target map: pointer-id -> BaseControl
   private Map pointerTargets;
   List sprites;
   Rect srcRect;
   Rect dstRect;

   public static void deactivate() {
      active = false;
   }

   public static void activate() {
      active = true;
   }

   public static void resetSensorFlag() {
      // forwards to ResettableFlag.reset()
      ResettableFlag.reset();
   }

   public ControlPanel(Context context, AttributeSet attrs,
         int imageResId) {
      super(context, attrs);
      // DisplayMetrics for scaling calc
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) context).getWindowManager()
            .getDefaultDisplay().getMetrics(metrics);
      // Long and short edges are picked regardless of orientation, so portrait and landscape yield
      // the same scale.
      float longEdge = metrics.heightPixels > metrics.widthPixels
            ? metrics.heightPixels
            : metrics.widthPixels;
      float shortEdge = metrics.heightPixels > metrics.widthPixels
            ? metrics.widthPixels
            : metrics.heightPixels;
      // scaling factor relative to an 854x480 baseline
      float scaleW = longEdge / 854.0f;
      float scaleH = shortEdge / 480.0f;
      // Taking the smaller ratio keeps the whole 854x480 layout on screen; e.g. 1280x720 gives
      // 1.499 vs 1.5, so scale 1.499.
      ScreenMetrics.scale = scaleW > scaleH ? scaleH : scaleW;
      // The axis with spare room gets centred; e.g. 1280x720 leaves (720-1.499*480)/2 ≈ 0.24 px on
      // the short edge.
      if (scaleW > scaleH) {
         ScreenMetrics.offsetX = (longEdge
               - ScreenMetrics.scale * 854.0f) / 2.0f;
         ScreenMetrics.offsetY = 0.0f;
      } else {
         ScreenMetrics.offsetY = (shortEdge
               - ScreenMetrics.scale * 480.0f) / 2.0f;
         ScreenMetrics.offsetX = 0.0f;
      }
      this.imageResId = imageResId;
      holder = getHolder();
      holder.addCallback(this);
      setFocusable(true);
      // pointer-id -> BaseControl map
      pointerTargets = new HashMap();
      sprites = new ArrayList();
      this.context = context;
   }

   // Draws one frame: background bitmap, then every sprite
   static void drawFrame(ControlPanel panel) {
      // lockCanvas can return null when the surface is not ready; the null checks below and the
      // NullPointerException catch cover that.
      Canvas canvas = panel.holder.lockCanvas();
      synchronized (panel.holder) {
         try {
            // Sets anti-aliasing and bitmap filtering, for smoother scaled drawing.
            canvas.setDrawFilter(
               new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(panel.backgroundBitmap,
               panel.srcRect, panel.dstRect, null);
            Iterator iter = panel.sprites.iterator();
            while (iter.hasNext()) {
               ((BaseControl) iter.next()).draw(canvas);
            }
         } catch (NullPointerException unused) {
            if (canvas != null) {
               panel.holder.unlockCanvasAndPost(canvas);
            }
            return;
         } catch (Throwable th) {
            if (canvas != null) {
               panel.holder.unlockCanvasAndPost(canvas);
            }
            throw th;
         }
         if (canvas != null) {
            panel.holder.unlockCanvasAndPost(canvas);
         }
      }
   }

   // initialize() — panel-specific setup, called from surfaceCreated before the render thread starts
   public abstract void initialize();

   // setInput() — creates the input controller from the given source and view
   public final void setInput(MjpegInputStream input,
         TimerVideoView viewer) {
      // Stops any earlier controller before replacing it, so only one frame thread reads the
      // input.
      stopInput();
      controller = new MjpegViewer(input, viewer);
   }

   // addSprite() — registers control to render+touch queue
   public final void addSprite(BaseControl control) {
      synchronized (holder) {
         sprites.add(control);
      }
   }

   // removeSprite() — releases control resources before dropping
   public final void removeSprite(BaseControl control) {
      // Releasing first means a removed control is never drawn or touched after it is freed.
      synchronized (holder) {
         control.release();
         sprites.remove(control);
      }
   }

   // requestSensor() — flips the sensor flag; sensor listener registered on surfaceCreated
   public final void requestSensor() {
      // Takes effect only at the next surfaceCreated; calling it after the surface exists does not
      // register the listener.
      sensorWanted = true;
   }

   // startInput() — starts the input controller, if one is set
   public final void startInput() {
      if (controller != null) {
         controller.start();
      }
   }

   // stopInput() — stops the input controller, if one is set
   public final void stopInput() {
      if (controller != null) {
         controller.stop();
      }
   }

   // registerSensor() — called from surfaceCreated when sensorWanted is set
   public final boolean registerSensor() {
      try {
         // registers listener to the accelerometer on SENSOR_DELAY_UI
         sensorManager.registerListener(this, accelerometer,
               SensorManager.SENSOR_DELAY_UI);
      } catch (Exception exception2) {
      }
      return true;
   }

   // unregisterSensor() — paired with registerSensor at surfaceDestroyed
   public final boolean unregisterSensor() {
      try {
         // un-registers the previously held accelerometer listener
         sensorManager.unregisterListener(this);
      } catch (Exception exception2) {
      }
      return true;
   }

   // SensorEventListener method
   @Override
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   // SensorEventListener method
   @Override
   public void onSensorChanged(SensorEvent event) {
      if (sensorWanted) {
         sensorX = event.values[0];
         sensorY = event.values[1];
         deltaX = sensorX - lastSensorX;
         deltaY = sensorY - lastSensorY;
         // Changes under 0.2 on both axes are ignored, and the baseline is not moved, so slow
         // drift accumulates until it crosses the threshold.
         if (Math.abs(deltaX) < 0.2
               && Math.abs(deltaY) < 0.2) {
            return;
         }
         lastSensorX = sensorX;
         lastSensorY = sensorY;
         // Iterating from the end visits the topmost (last added) control first.
         for (int index = sprites.size() - 1; index >= 0; --index) {
            ((BaseControl) sprites.get(index)).onDrag(sensorX,
                  sensorY);
         }
      }
   }

   // Multi-touch dispatcher — pointer-id keyed state machine
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      int idx;
      int pid;
      int tx;
      int ty;
      BaseControl ctrl;
      switch (action & MotionEvent.ACTION_MASK) {
         case MotionEvent.ACTION_POINTER_DOWN: // new finger
            idx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                  >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            pid = event.getPointerId(idx);
            tx = (int) event.getX(idx);
            ty = (int) event.getY(idx);
            // Topmost control that accepts the tap owns the pointer; if none accepts, the pointer
            // is unmapped and later moves for it are dropped.
            for (int i = this.sprites.size() - 1; i >= 0; --i) {
               if (!((BaseControl) sprites.get(i)).onTapDown(tx, ty)) continue;
               this.pointerTargets.put(pid, sprites.get(i));
               return true;
            }
            return true;
         case MotionEvent.ACTION_POINTER_UP: // non-primary finger lifts
            idx = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                  >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            pid = event.getPointerId(idx);
            tx = (int) event.getX(idx);
            ty = (int) event.getY(idx);
            // Removing the mapping on lift means a reused pointer id starts fresh on its next
            // down.
            ctrl = (BaseControl) this.pointerTargets.remove(pid);
            if (ctrl == null) return true;
            ctrl.onTapUp(tx, ty);
            return true;
         case MotionEvent.ACTION_DOWN: // primary finger lands
            idx = 0;
            pid = event.getPointerId(idx);
            tx = (int) event.getX(idx);
            ty = (int) event.getY(idx);
            for (int i = this.sprites.size() - 1; i >= 0; --i) {
               if (!((BaseControl) sprites.get(i)).onTapDown(tx, ty)) continue;
               this.pointerTargets.put(pid, sprites.get(i));
               return true;
            }
            return true;
         case MotionEvent.ACTION_UP: // primary finger lifts
            idx = 0;
            pid = event.getPointerId(idx);
            tx = (int) event.getX(idx);
            ty = (int) event.getY(idx);
            ctrl = (BaseControl) this.pointerTargets.remove(pid);
            if (ctrl == null) return true;
            ctrl.onTapUp(tx, ty);
            return true;
         // Move events carry every active pointer, so each one is routed to its own owning
         // control.
         case MotionEvent.ACTION_MOVE: // all active pointers at once
            for (int i = 0; i < event.getPointerCount(); ++i) {
               pid = event.getPointerId(i);
               tx = (int) event.getX(i);
               ty = (int) event.getY(i);
               ctrl = (BaseControl) this.pointerTargets.get(pid);
               if (ctrl == null) continue;
               ctrl.onMove(tx, ty);
            }
         // MOVE deliberately falls through to return true; all events are consumed, even unhandled
         // ones.
         default:
            return true;
      } // switch
   }

   // SurfaceView method: surfaceChanged
   // Scales background bitmap and builds source/destination rectangles
   @Override
   public void surfaceChanged(SurfaceHolder holder, int format,
         int width, int height) {
      // The render thread draws under the same lock, so it never sees the recycled bitmap or
      // half-built rectangles.
      synchronized (this.holder) {
         if (backgroundBitmap != null) {
            // The old bitmap is recycled before decoding the replacement.
            backgroundBitmap.recycle();
         }
         Bitmap bitmap = BitmapFactory.decodeResource(
            getResources(), imageResId);
         // Scaled to the view size, so srcRect below covers the whole scaled image.
         backgroundBitmap = Bitmap.createScaledBitmap(bitmap,
            getWidth(), getHeight(), true);
         // createScaledBitmap returns the source itself when no scaling is needed
         if (bitmap != null && bitmap != backgroundBitmap) {
            bitmap.recycle();
         }
         dstRect = new Rect();
         dstRect.left = 0;
         dstRect.top = 0;
         dstRect.right = width;
         dstRect.bottom = height;
         srcRect = new Rect();
         srcRect.top = 0;
         srcRect.left = 0;
         srcRect.bottom = backgroundBitmap.getHeight();
         srcRect.right = backgroundBitmap.getWidth();
      }
   }

   // SurfaceView method: surfaceCreated
   // Wires sensor + initialize + render thread
   @Override
   public void surfaceCreated(SurfaceHolder holder) {
      try {
         // sensor subsystem installed before initialize()
         sensorManager = (SensorManager) context
               .getSystemService(Context.SENSOR_SERVICE);
         accelerometer = sensorManager
               .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      if (sensorWanted) {
         registerSensor();
      }
      // initialize() runs before running is set, so controls it adds are in place before the first
      // frame.
      initialize();
      running = true;
      renderThread = new Thread(new RenderLoop(this));
      renderThread.start();
   }

   // SurfaceView method: surfaceDestroyed
   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
      // Stops the render loop; the thread is not joined, but the lock waits for a frame that is
      // still drawing before the controls are released.
      running = false;
      synchronized (this.holder) {
         // release each child control BEFORE draining the list
         for (int index = sprites.size() - 1; index >= 0; --index) {
            ((BaseControl) sprites.get(index)).release();
         }
         sprites.clear();
         // Cleared after recycle, so a frame drawn before the next surfaceChanged finds no bitmap
         // and is skipped.
         if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
         }
      }
      unregisterSensor();
   }
}
