/*
 * Records microphone audio into an MPEG-4 file with AMR narrowband encoding. Start, progress, stop
 * and cancel events go to an optional listener, each tagged with the index given by
 * setNativeIndex. startRecord first stops any running recording, then starts a new one plus a
 * Handler polling loop that checks elapsed time every SPACE milliseconds and stops once
 * mMaxRecordTime is reached. mMediaRecord is the shared state: it is non-null only while a
 * recorder is held, and the loop ends by itself once stop or cancel has released it and set it to
 * null.
 */
package org.cocos2dx.lib;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Cocos2dxMediaRecord {
    String TAG = "Cocos2dxMediaRecord";
    protected MediaRecorder mMediaRecord = null;
    /**
     * Milliseconds: 1 * 10 * 1000 gives 10000, so a recording stops after ten seconds unless
     * setMaxRecordTime changes it.
     */
    protected float mMaxRecordTime = 1 * 10 * 1000; // default value
    protected String mRecordName = "";
    protected long mStartTime = 0;
    /**
     * Delay in milliseconds between polling ticks.
     */
    protected int SPACE = 100;
    protected int mIndex = -1;
    protected OnAudioStatusUpdateListener audioStatusUpdateListener = null;

    // java接口:声音录制变化接口
    public interface OnAudioStatusUpdateListener {
        public void onUpdate(int index, long time);

        public void onStop(int index);

        public void onStart(int index);

        public void onCancel(int index);
    }

    public void setNativeIndex(int idx) {
        mIndex = idx;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        audioStatusUpdateListener = listener;
    }


    public void startRecord(String filePath) {
        mRecordName = filePath;
        // Releases any earlier recorder before a new one is created. Because stopRecord always
        // reports onStop to a set listener, every start is preceded by a stop event.
        stopRecord();

        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        mMediaRecord = new MediaRecorder();
        try {
            /* ②setAudioSource/setVedioSource */
            mMediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
            /* ②设置输出文件的格式 */
            mMediaRecord.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            /* ②设置音频文件编码 */
            mMediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 设置音频编码方式

            mMediaRecord.setOutputFile(mRecordName);
            // The float limit is truncated to whole milliseconds, e.g. 2500.7 becomes 2500.
            int maxDuration = (int) mMaxRecordTime;
            // 设置最大录制时长
            mMediaRecord.setMaxDuration(maxDuration);

            /* ③准备 */
            mMediaRecord.prepare();
            /* ④开始 */
            mMediaRecord.start();
            mStartTime = System.currentTimeMillis();
            if (this.audioStatusUpdateListener != null) {
                this.audioStatusUpdateListener.onStart(mIndex);
            }
            updateMicStatus();
        } catch (IllegalStateException e) {
            Log.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            // A failed prepare or start goes through cancelRecord, which releases the recorder,
            // deletes the output file and reports onCancel instead of onStart.
            cancelRecord();
        } catch (IOException e) {
            Log.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            cancelRecord();
        }
    }

    protected final Handler mHandler = new Handler();
    protected Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    protected void updateMicStatus() {
        if (mMediaRecord != null) {
            double ratio = mMediaRecord.getMaxAmplitude();
            // getMaxAmplitude gives the peak since the previous call and 0 on the first call, so
            // progress is reported only on ticks that heard sound above 1.
            if (ratio > 1) {
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onUpdate(mIndex, System.currentTimeMillis() - mStartTime);
                }
            }
            // Example: with the default 10000 and 100 ms ticks, the first tick at or after ten
            // seconds stops the recording. stopRecord nulls mMediaRecord, so the tick posted just
            // below finds no recorder and posts nothing more.
            if ((System.currentTimeMillis() - mStartTime) >= mMaxRecordTime) {
                stopRecord();
            }
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 清除文件.
     */
    public void clearFile() {
        File file = new File(mRecordName);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * 设置最长录音时长.
     *
     * @param millis 最长录音时间
     */
    public void setMaxRecordTime(float millis) {
        mMaxRecordTime = millis;
    }


    /**
     * 取消录音.
     */
    public void cancelRecord() {
        // Does not remove the polling callback; the pending tick ends the loop by finding
        // mMediaRecord null.
        if (mMediaRecord != null) {
            try {
                mMediaRecord.stop();
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            } catch (RuntimeException e) {
                // stop失败时仍重置并释放MediaRecorder
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            }
        }
        // Runs even when no recorder was held, so any file at the last recorded path is deleted.
        clearFile();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onCancel(mIndex);
        }
    }

    /**
     * 停止录音.
     */
    public void stopRecord() {
        // Removing the pending tick first keeps updateMicStatus from touching a recorder that is
        // being released.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecord != null) {
            try {
                // 停止录音
                mMediaRecord.stop();
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            } catch (RuntimeException e) {
                // stop失败时仍重置并释放MediaRecorder
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            }
        }

        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(mIndex);

        }
    }
}
