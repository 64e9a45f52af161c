/*
 * Stand-in for the ffmpeg transcoder tool class com.leixiaohua1020.sffmpegandroidtranscoder
 * .MainActivity (not served by any registry; the original runs ffmpeg natively). The app uses it
 * as a plain tool object: compressVideo and trimVideo hand on to mp4parser (isoparser), which
 * rewrites the samples of the input into a new MP4 without re-encoding. ffmpeg command lines
 * cannot run without ffmpeg.
 */
package com.leixiaohua1020.sffmpegandroidtranscoder;

import android.util.Log;

import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity {
    private static final String TAG = "sffmpegTranscoder";

    /** Writes the whole of in to out. */
    public void compressVideo(String in, String out) {
        copySamples(in, out, 0, Double.MAX_VALUE);
    }

    /** Writes lengthSec seconds of in from startSec, beginning at the sync sample before startSec. */
    public void trimVideo(String in, String out, int startSec, int lengthSec) {
        copySamples(in, out, startSec, startSec + lengthSec);
    }

    public void excuteCmd(String cmd) {
        Log.w(TAG, "ffmpeg is not available, command not run: " + cmd);
    }

    private void copySamples(String in, String out, double start, double end) {
        FileInputStream input = null;
        FileOutputStream output = null;
        boolean done = false;
        try {
            input = new FileInputStream(in);
            Movie movie = MovieCreator.build(input.getChannel());
            List<Track> tracks = movie.getTracks();
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    double[] times = sampleTimes(track);
                    long[] sync = track.getSyncSamples();
                    for (int i = sync.length - 1; i >= 0; i--) {
                        if (times[(int) sync[i] - 1] <= start) {
                            start = times[(int) sync[i] - 1];
                            break;
                        }
                    }
                    break;
                }
            }
            movie.setTracks(new ArrayList<Track>());
            for (Track track : tracks) {
                double[] times = sampleTimes(track);
                int from = 0;
                int to = 0;
                while (from < times.length - 1 && times[from + 1] <= start) {
                    from++;
                }
                while (to < times.length && times[to] < end) {
                    to++;
                }
                movie.addTrack(new CroppedTrack(track, from, Math.max(from, to)));
            }
            output = new FileOutputStream(out);
            new DefaultMp4Builder().build(movie).getBox(output.getChannel());
            done = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Copying " + in + " to " + out + " failed", e);
        } finally {
            close(input);
            close(output);
            if (!done) {
                new File(out).delete();
            }
        }
    }

    /** Start time of each sample in seconds. */
    private static double[] sampleTimes(Track track) {
        List<Double> times = new ArrayList<Double>();
        double time = 0;
        double timescale = track.getTrackMetaData().getTimescale();
        for (TimeToSampleBox.Entry entry : track.getDecodingTimeEntries()) {
            for (long i = 0; i < entry.getCount(); i++) {
                times.add(time);
                time += entry.getDelta() / timescale;
            }
        }
        double[] result = new double[times.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = times.get(i);
        }
        return result;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }
}
