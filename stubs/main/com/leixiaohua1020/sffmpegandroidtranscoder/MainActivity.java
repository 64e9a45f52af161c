/*
 * Stand-in for the ffmpeg transcoder tool class com.leixiaohua1020.sffmpegandroidtranscoder
 * .MainActivity (not served by any registry; the original runs ffmpeg natively). The app uses it
 * as a plain tool object: compressVideo and trimVideo copy the samples of the input into a new MP4
 * with android.media.MediaExtractor and MediaMuxer, without re-encoding. ffmpeg command lines
 * cannot run without ffmpeg.
 */
package com.leixiaohua1020.sffmpegandroidtranscoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MainActivity {
    private static final String TAG = "sffmpegTranscoder";

    /** Writes the whole of in to out. */
    public void compressVideo(String in, String out) {
        copySamples(in, out, 0, -1);
    }

    /** Writes lengthSec seconds of in from startSec, beginning at the sync frame before startSec. */
    public void trimVideo(String in, String out, int startSec, int lengthSec) {
        copySamples(in, out, startSec * 1000000L, lengthSec * 1000000L);
    }

    public void excuteCmd(String cmd) {
        Log.w(TAG, "ffmpeg is not available, command not run: " + cmd);
    }

    private void copySamples(String in, String out, long startUs, long lengthUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean done = false;
        try {
            extractor.setDataSource(in);
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] muxerTrack = new int[extractor.getTrackCount()];
            int bufferSize = 1024 * 1024;
            int tracks = 0;
            for (int i = 0; i < muxerTrack.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    muxerTrack[i] = muxer.addTrack(format);
                    tracks++;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                } else {
                    muxerTrack[i] = -1;
                }
            }
            if (tracks == 0) {
                throw new IOException("No audio or video track in " + in);
            }
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            long endUs = lengthUs < 0 ? Long.MAX_VALUE : startUs + lengthUs;
            long firstUs = -1;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            int track;
            while ((track = extractor.getSampleTrackIndex()) >= 0) {
                long timeUs = extractor.getSampleTime();
                if (timeUs >= endUs) {
                    break;
                }
                if (muxerTrack[track] >= 0) {
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) {
                        break;
                    }
                    if (firstUs < 0) {
                        firstUs = timeUs;
                    }
                    info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(muxerTrack[track], buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            done = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Copying " + in + " to " + out + " failed", e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException e) {
                    Log.w(TAG, "release", e);
                }
            }
            if (!done) {
                new File(out).delete();
            }
        }
    }
}
