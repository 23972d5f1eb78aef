package cn.jalsario.view.panel;

final class RenderLoop implements Runnable {
   final ControlPanel panel;
   Long frameTime;

   RenderLoop(ControlPanel controlPanel) {
      // track owning panel
      panel = controlPanel;
      // Field is set but not read by run().
      frameTime = Long.valueOf(0L);
   }

   // Render thread body — draws one frame per iteration while the panel is running
   @Override
   public final void run() {
      // running is a plain non-volatile field written from the UI thread, so this loop may see the
      // change late.
      while (panel.running) {
         try {
            // Any exception from drawing is swallowed, so one bad frame does not end the loop; the
            // 16 ms sleep gives roughly 60 frames per second.
            ControlPanel.drawFrame(panel);
            // frame delay — ~60fps
            Thread.sleep(16L);
         } catch (Exception unused) {
         }
      }
   }
}
