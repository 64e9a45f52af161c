/*
 * Replaces a video's audio with a mix of its original track and a separate audio file, running a
 * series of ffmpeg command strings through MainActivity.excuteCmd. onPreExecute shows a modal
 * progress dialog, doInBackground runs mixAudioByFFmpeg on the worker thread, and onPostExecute
 * dismisses the dialog. The video's duration in whole seconds is read first: it gates the whole
 * pipeline and caps the final mux. All intermediates and the result are written to a temp folder
 * under Const.STORE_DIRECTORY, which is emptied at the start of each run.
 */
package com.teltelix.cardv.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import com.leixiaohua1020.sffmpegandroidtranscoder.MainActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;

import java.io.File;

public class MixAudioTask extends AsyncTask<Void,Void,Void> {

    private static final String TAG = "MixAudioTask";
    private MainActivity ffmpegTool;
    private String videoPath;
    private String audioPath;
    private String outputPath;
    /**
     * This stays 0 when the duration can't be read, and then no ffmpeg command runs.
     */
    private int seconds = 0;
    private Activity context;
    private ProgressDialog progressDialog;

    public MixAudioTask(Activity context, String videoPath,String audioPath){
        Log.i(TAG, "video = "+videoPath+"audio ="+audioPath );
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.context = context;
        ffmpegTool = new MainActivity();
    }

    @Override
    protected void onPreExecute() {
        // The dialog must exist before doInBackground, because onPostExecute dismisses it
        // unconditionally.
        progressDialog = ProgressDialog.show(context,CarDvApplication.instance.getResources().getString(R.string.wait_along), CarDvApplication.instance.getResources().getString(R.string.is_mix), true);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        mixAudioByFFmpeg();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    private void mixAudioByFFmpeg(){
        if(videoPath !=null){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time != null) {
                    // Integer division truncates, so 65432 ms becomes 65 s, and a clip under one
                    // second gives 0, which skips mixing.
                    seconds = Integer.valueOf(time)/1000;
                }
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    Log.e(TAG, "release retriever failed", e);
                }
            }
        }

        // The suffix is reused so the silent copy and the output keep the source video's
        // extension.
        String suffString = Utils.fileSuffixString(videoPath);

        if(seconds >0 && audioPath != null){
            String tempDirectory = Const.STORE_DIRECTORY+"temp/";

            //mkdir the temp directory
            File directory = new File(tempDirectory);
            if(!directory.exists()){
                directory.mkdir();
            }
            //remove the old files.
            if(directory.listFiles().length>0){
                File[] fileList = directory.listFiles();
                for(File file:fileList){
                    file.delete();
                }
            }
            String noAudioPath = tempDirectory + "noAudio"+suffString;
            String noVideoPath = tempDirectory+"noVideo.wma";
            String mixAudioPath = tempDirectory+"mixAudio.mp4";
            String aacMixAudioPath = tempDirectory+"aacMixAudio.wma";
            outputPath = tempDirectory +"mixVideo" + suffString;

            // Step 1 copies the video stream without audio.
            String cmdDisableAudio = "ffmpeg -i "+videoPath+" -vcodec copy -an "+noAudioPath;
            ffmpegTool.excuteCmd(cmdDisableAudio);

            // Step 2 extracts the original audio.
            String cmdDisableVideo = "ffmpeg -i "+videoPath+" -acodec copy -vn "+ noVideoPath;
            ffmpegTool.excuteCmd(cmdDisableVideo);
            // If the video had audio, it is mixed with the extra track at the original's length
            // and then copied out. Otherwise the supplied audio file is used directly.
            if(fileIsValid(noVideoPath)){

                String cmdMixAudio = "ffmpeg -i "+noVideoPath +" -i "+audioPath + " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 "+mixAudioPath;
                ffmpegTool.excuteCmd(cmdMixAudio);

                if(fileIsValid(mixAudioPath)){
                    String cmdSperation = "ffmpeg -i " + mixAudioPath +" -acodec copy -vn " + aacMixAudioPath;
                    ffmpegTool.excuteCmd(cmdSperation);
                }

                // If the mix or the extraction failed, that file is missing and mixAudioAndVideo
                // writes nothing.
                mixAudioAndVideo(noAudioPath, aacMixAudioPath);
            }else {
                mixAudioAndVideo(noAudioPath, audioPath);
            }

        }
    }

    private void mixAudioAndVideo(String videoPath, String audioPath){
        if(fileIsValid(videoPath) && fileIsValid(audioPath)){
            // "-t seconds" cuts the audio input to the video's length. Both streams are copied
            // without re-encoding.
            String cmdMixAudioAndVideo = "ffmpeg -ss 0 -t "+seconds+" -i "+ audioPath +" -i "+videoPath + " -vcodec copy -acodec copy " + outputPath;
            ffmpegTool.excuteCmd(cmdMixAudioAndVideo);
        }
    }

    private boolean fileIsValid(String path){
        boolean flag = false;
        File file = new File(path);
        // File.length returns 0 for a missing file, so missing and empty files are both rejected.
        long size = file.length();
        if(size >0){
            flag = true;
        }
        return flag;
    }
}
