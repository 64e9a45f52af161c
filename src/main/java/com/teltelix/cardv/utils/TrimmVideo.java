/*
 * Clips a video file between a start and an end time on a background thread while a modal progress
 * dialog is shown, then calls an optional TrimmVideoCallBack. doInBackground runs
 * trimVideoByFFmpeg, which hands the source path, an output path under Const.CLIP_PATH, the start
 * and the length to a MainActivity instance. trimVideo is a second clipping path built on
 * mp4parser: it moves the start to a sync sample and then crops every track by sample index. The
 * output name comes from setOutPutNameString, set before execute, or else from the query part of
 * mediaPath.
 */
package com.teltelix.cardv.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * using by code to clip video
 *
 *
 */
public class TrimmVideo extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "TrimmVideo";
    private String mediaPath;
    private double startTime;
    private double endTime;
    private String
            outPutNameString;
    private int length;
    private ProgressDialog progressDialog;
    private TrimmVideoCallBack callBackTrimmVideo;
    private Context context;

    private MainActivity newVideoTrimmer;

    public TrimmVideo(Context context, String mediaPath, int startTime, int endTime) {
        this.mediaPath = mediaPath;
        this.startTime = (double) startTime;
        this.endTime = (double) endTime;
        // End minus start in the units of the arguments; for 5 and 20 the length is 15, which is
        // passed along with the start.
        this.length = endTime - startTime;
        this.context = context;
        newVideoTrimmer = new MainActivity();
    }

    public String getOutPutNameString() {
        return outPutNameString;
    }

    /**
     * clip name should be set here.
     *
     * @param outPutNameString
     */
    public void setOutPutNameString(String outPutNameString) {
        this.outPutNameString = outPutNameString;
    }

    public TrimmVideoCallBack getCallBackTrimmVideo() {
        return callBackTrimmVideo;
    }

    /***
     * clip finished listener
     *
     * @param callBackTrimmVideo
     */
    public void setCallBackTrimmVideo(TrimmVideoCallBack callBackTrimmVideo) {
        this.callBackTrimmVideo = callBackTrimmVideo;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; the dialog is indeterminate and is kept in
        // progressDialog so that onPostExecute can dismiss it.
        progressDialog = ProgressDialog.show(context, CarDvApplication.instance.getResources().getString(R.string.wait_along), CarDvApplication.instance.getResources().getString(R.string.is_clip), true);
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {
        trimVideoByFFmpeg();
        return null;
    }

    /**
     * Runs on the UI thread after the background work; the callback gets 1 whenever this runs,
     * because trimVideoByFFmpeg catches every exception.
     */
    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        if (callBackTrimmVideo != null) {
            callBackTrimmVideo.trimmCallBack(1);
        }
        super.onPostExecute(result);
    }

    private void trimVideoByFFmpeg() {
        String outString;
        if (outPutNameString != null) {
            outString = outPutNameString;
        } else {
            Uri uri = Uri.parse(mediaPath);
            outString = uri.getQuery();
        }
        File storagePath = new File(Const.CLIP_PATH);
        storagePath.mkdirs();
        // For example, the name "clip1" and a source ending in "mp4" give Const.CLIP_PATH +
        // "clip1.mp4"; any other source ending gives ".MOV".
        String outPutPath = Const.CLIP_PATH + outString + Utils.fileSuffixString(mediaPath);
        // The elapsed milliseconds of the trim call are only logged.
        long begainSecond = System.currentTimeMillis();
        try {
            Log.i(TAG, "startTime = " + startTime + "end time = " + endTime);
            newVideoTrimmer.trimVideo(mediaPath, outPutPath, (int) startTime, length);
            long endSecond = System.currentTimeMillis();
            String duraing = endSecond - begainSecond + "";
            Log.i(TAG, "duration = " + duraing);
        } catch (Exception e) {

        }
    }

    /**
     * clip video with the mp4parser module
     */
    private void trimVideo() {
        try {
            File file = new File(mediaPath);
            FileInputStream fis = new FileInputStream(file);
            FileChannel in = fis.getChannel();
            Movie movie = MovieCreator.build(in);

            List<Track> tracks = movie.getTracks();
            // The original tracks stay in the local list, while the movie is emptied so that only
            // the cropped tracks below are added back.
            movie.setTracks(new LinkedList<Track>());
            // Only the first track with sync samples moves startTime, and the changed field is
            // then used for every track, so all tracks are cut at the same keyframe time.
            boolean timeCorrected = false;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0 && !timeCorrected) {
                    startTime = correctTimeToNextSyncSample(track, startTime);
                    timeCorrected = true;
                }
            }

            for (Track track : tracks) {
                long currentSample = 0;
                double currentTime = 0;
                // These stay -1 when no sample falls on or before the start, or none falls inside
                // the range.
                long startSample = -1;
                long endSample = -1;

                // Each sample lasts delta / timescale seconds. With timescale 1000 and delta 500,
                // samples start at 0, 0.5, 1.0 and so on; for startTime 2.0 and endTime 3.0,
                // startSample ends at 4 (time 2.0) and endSample at 6 (time 3.0).
                for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
                    TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
                    for (int j = 0; j < entry.getCount(); j++) {
                        if (currentTime <= startTime) {
                            startSample = currentSample;
                        } else if (currentTime <= endTime) {
                            endSample = currentSample;
                        } else {
                            break;
                        }

                        currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                        currentSample++;
                    }
                }
                movie.addTrack(new CroppedTrack(track, startSample, endSample));
            }
            IsoFile out = new DefaultMp4Builder().build(movie);
            File storagePath = new File(Const.CLIP_PATH);
            storagePath.mkdirs();

            String outString;
            if (outPutNameString != null) {
                outString = outPutNameString;
            } else {
                Uri uri = Uri.parse(mediaPath);
                outString = uri.getQuery();
            }
            // The mp4parser output is always named with ".MOV", whatever the source suffix.
            File myMovie = new File(storagePath, outString + ".MOV");
            FileOutputStream fos = new FileOutputStream(myMovie);
            FileChannel fc = fos.getChannel();
            out.getBox(fc);
            fc.close();
            fos.close();
            fis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the time of the first sync sample strictly after cutHere, or the last sync sample's
     * time when none is later. For sync samples at 0, 2 and 4 seconds, cutHere 2.0 gives 4, and so
     * does cutHere 5. Arrays.binarySearch needs getSyncSamples in ascending order.
     */
    private double correctTimeToNextSyncSample(Track track, double cutHere) {
        // Index i holds the time of the i-th sync sample, filled in one pass over all samples.
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
            TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
            for (int j = 0; j < entry.getCount(); j++) {
                if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                    // samples always start with 1 but we start with zero therefore +1
                    timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
                }
                currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                currentSample++;
            }
        }
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                return timeOfSyncSample;
            }
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * Passed in through setCallBackTrimmVideo; state is the value that onPostExecute hands over.
     */
    public interface TrimmVideoCallBack {
        public void trimmCallBack(int state);
    }
}
