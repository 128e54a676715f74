/*
 * Stand-in for VideoProcessor (com.hw.videoprocessor.VideoProcessor): process copies the input
 * video unchanged to the output; size, bitrate and frame rate are not applied.
 */
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {

        private final Context context;
        private Uri input;
        private String output;

        private Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor outWidth(int outWidth) {
            return this;
        }

        public Processor outHeight(int outHeight) {
            return this;
        }

        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor frameRate(int frameRate) {
            return this;
        }

        /**
         * The bytes pass straight through, so the output keeps the input's container and codec,
         * where the real process re-encodes the video.
         */
        public void process() throws Exception {
            InputStream in = context.getContentResolver().openInputStream(input);
            OutputStream os = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            } finally {
                in.close();
                os.close();
            }
        }
    }
}
