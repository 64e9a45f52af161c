package com.teltelix.cardv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One frame of a video, at a given second, decoded off the UI thread on request. */
public class FrameImageView extends ImageView {
    private static final String TAG = "FrameImageView";
    /** Frames are decoded one after the other, in the order asked for. */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    private final String videoPath;
    private final int second;
    private boolean requested;

    public FrameImageView(Context context, String videoPath, int second) {
        super(context);
        this.videoPath = videoPath;
        this.second = second;
    }

    /** Starts decoding the frame once; the image is set when it is ready. */
    public void aysnBitmapFromVideo() {
        if (requested) {
            return;
        }
        requested = true;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    final Bitmap frame = retriever.getFrameAtTime(second * 1000000L,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(frame);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "No frame at " + second + " s of " + videoPath, e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        Log.w(TAG, "release", e);
                    }
                }
            }
        });
    }
}
