/*
 * Checks the recording helper's full cycle: create, begin, stop and cancel a recorder. It also
 * checks which native engine callbacks fire along the way. EngineShadow replaces the helper's
 * static native receivers and logs each call in EVENTS. The test idles the main looper after every
 * helper call so that the work it posts runs before the assertions, and it compares the event
 * order at the end.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * instrumentedPackages lets Robolectric swap in EngineShadow for the helper's static methods in
 * this package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.lib", shadows = MediaRecordTest.EngineShadow.class)
public class MediaRecordTest {

    /** The engine's native receivers: records what the Java side hands to the GL thread. */
    @Implements(Cocos2dxMediaRecordHelper.class)
    public static class EngineShadow {
        /**
         * Static and not reset, so events accumulate over every use in this class.
         */
        static final List<String> EVENTS = new ArrayList<>();

        @Implementation
        protected static void mediaRecordStart(int index) {
            EVENTS.add("start " + index);
        }

        @Implementation
        protected static void mediaRecordStop(int index) {
            EVENTS.add("stop " + index);
        }

        @Implementation
        protected static void mediaRecordCancel(int index) {
            EVENTS.add("cancel " + index);
        }
    }

    @Test
    public void recordsStopsAndCancelsThroughTheEngine() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        new Cocos2dxMediaRecordHelper();
        int index = Cocos2dxMediaRecordHelper.createMediaRecord();
        // The helper's work runs on the main thread, so idling is needed before the recorder
        // appears in mMediaRecordArray.
        shadowOf(Looper.getMainLooper()).idle();
        Cocos2dxMediaRecord record = Cocos2dxMediaRecordHelper.mMediaRecordArray.get(index);
        assertNotNull(record);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        Cocos2dxMediaRecordHelper.beginMediaRecord(index, file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // The recorder is set to record from the microphone into the given path.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(record.mMediaRecord).getAudioSource());
        assertEquals(file.getPath(), shadowOf(record.mMediaRecord).getOutputPath());

        Cocos2dxMediaRecordHelper.stopMediaRecord(index);
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping releases the recorder and clears the field.
        assertNull(record.mMediaRecord);

        // The file is created here so that the deletion done by cancel can be observed.
        assertTrue(file.createNewFile());
        Cocos2dxMediaRecordHelper.cancelMediaRecord(index);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // beginMediaRecord is expected to report a stop before its start.
        assertEquals(List.of("stop " + index, "start " + index, "stop " + index, "cancel " + index), EngineShadow.EVENTS);
    }
}
