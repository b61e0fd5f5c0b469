/*
 * Runs the app's own start-up, then sets Fresco up again in a form that works on the test JVM.
 */
package cn.calsaza.uikit;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/** Robolectric's application: App with Fresco set up to run without its native libraries. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // SoLoader goes into test mode before super.onCreate so that no native library loading
        // runs during the app's start-up.
        SoLoader.setInTestMode();
        super.onCreate();
        // shutDown drops any earlier set-up, so the initialize below, with native code off and
        // buffer memory chunks, is the one in effect.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
