/*
 * Manages recorders by integer handle for native code. createMediaRecord hands out increasing
 * indexes, and the begin, stop, cancel, remove and time-limit calls look up a recorder by index
 * and act on it on the UI thread. All recorders share one static listener that forwards start,
 * stop and cancel events to native methods on the GL thread. The constructor must run before any
 * static method, since it sets the activity and the index-to-recorder map they all use.
 */
package org.cocos2dx.lib;

import android.util.SparseArray;

public class Cocos2dxMediaRecordHelper {
    /**
     * Maps index to recorder; it is written and read only inside UI-thread runnables.
     */
    protected static SparseArray<Cocos2dxMediaRecord> mMediaRecordArray;
    /**
     * The next index to hand out. It starts at 0 and only grows, so removed indexes are never
     * reused.
     */
    protected static int mViewTag = 0;
    protected static Cocos2dxActivity mCocos2dxActivity;

    /**
     * Each construction replaces the map with an empty one, dropping any recorders created before.
     */
    public Cocos2dxMediaRecordHelper(){
        mCocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        mMediaRecordArray = new SparseArray<Cocos2dxMediaRecord>();
    }

    public static int createMediaRecord(){
        // The index is returned at once while the recorder is added later on the UI thread. A
        // begin call for it posted afterwards from the same thread is queued behind the insertion
        // and finds it.
        final int index = mViewTag;
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = new Cocos2dxMediaRecord();
                mediaRecord.setNativeIndex(index);
                mediaRecord.setOnAudioStatusUpdateListener(mListener);
                mMediaRecordArray.put(index, mediaRecord);
            }
        });

        mViewTag++;
        return index;
    }

    public static void removeMediaRecord(final int index){
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = mMediaRecordArray.get(index);
                if(mediaRecord != null){
                    // Detaching the listener first means the cancel below reaches no listener, so
                    // native code gets no cancel event for a removed recorder.
                    mediaRecord.setOnAudioStatusUpdateListener(null);
                    mediaRecord.cancelRecord();
                    mMediaRecordArray.remove(index);
                }
            }
        });
    }

    public static void beginMediaRecord(final int index, final String recordName){
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = mMediaRecordArray.get(index);
                // Unknown or removed indexes are ignored here and in the other lookups.
                if(mediaRecord !=null){
                    mediaRecord.startRecord(recordName);
                }
            }
        });
    }

    public static void stopMediaRecord(final int index){
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = mMediaRecordArray.get(index);
                if(mediaRecord !=null){
                    mediaRecord.stopRecord();
                }
            }
        });
    }

    public static void cancelMediaRecord(final int  index){
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = mMediaRecordArray.get(index);
                if(mediaRecord !=null){
                    mediaRecord.cancelRecord();
                }
            }
        });
    }

    public static void setMaxRecordTime(final int  index,final float fTime){
        mCocos2dxActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Cocos2dxMediaRecord mediaRecord = mMediaRecordArray.get(index);
                if(mediaRecord !=null){
                    mediaRecord.setMaxRecordTime(fTime);
                }
            }
        });
    }

    private static native void mediaRecordUpdate(int index, long time);

    private static native void mediaRecordStop(int index);

    private static native void mediaRecordStart(int index);

    private static native void mediaRecordCancel(int index);

    /**
     * These public wrappers give Java callers access to the private native event methods.
     */
    public static void __mediaRecordStart(int index) {
            mediaRecordStart(index);
    }

    public static void __mediaRecordStop(int index) {
            mediaRecordStop(index);
    }

    public static void __mediaRecordUpdate(int index, long time) {
            mediaRecordUpdate(index,time);
    }

    public static void __mediaRecordCancel(int index) {
            mediaRecordCancel(index);
    }

    private static class MediaRecordListener implements  Cocos2dxMediaRecord.OnAudioStatusUpdateListener{
        @Override
        public void onUpdate(final int index,final long time) {
            // Progress events are dropped: the posted runnable does nothing, so native code never
            // receives update times.
            mCocos2dxActivity.runOnGLThread(new Runnable() { // Event need to be called on the GL thread
                @Override
                public void run() {
                    // update events are not forwarded to native
                }
            });
        }

        @Override
        public void onStop(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() { // Event need to be called on the GL thread
                @Override
                public void run() {
                    // Moves from the UI thread, where recorder callbacks fire, to the GL thread
                    // before calling into native code.
                    Cocos2dxMediaRecordHelper.mediaRecordStop(index);
                }
            });
        }

        @Override
        public void onStart(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() { // Event need to be called on the GL thread
                @Override
                public void run() {
                    Cocos2dxMediaRecordHelper.mediaRecordStart(index);
                }
            });
        }

        @Override
        public void onCancel(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() { // Event need to be called on the GL thread
                @Override
                public void run() {
                    Cocos2dxMediaRecordHelper.mediaRecordCancel(index);
                }
            });
        }

    }

    /**
     * Created at class initialization and shared by every recorder, so it holds no per-recorder
     * state and relies on the index passed with each event.
     */
    public static MediaRecordListener mListener = new MediaRecordListener();
}
