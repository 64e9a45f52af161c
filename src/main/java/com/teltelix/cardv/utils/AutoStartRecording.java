/*
 * Schedules, after a 5 s delay, the network requests that start the recorder. The runnable only
 * posts a message, and the handler sends a mode-change request when Utils.isSupport8036 is set,
 * then the start command. stopAutoRecord drops the pending runnable before it fires.
 */
package com.teltelix.cardv.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;

public class AutoStartRecording {

    private static final String TAG = "AutoStartRecording";

    private static final String key = "canBegainRecord";

    private Handler mHandler;

    public AutoStartRecording() {
        // A Handler made with no arguments binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one, such as the main thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (Utils.isSupport8036)
                {
                    // The reply is ignored and the start command is sent right after without
                    // waiting for it.
                    NetworkGet.netword(CarDvApplication.instance, Const.videoModeChange, new Success() {
                        @Override
                        public void run(String message) {
                        }
                    });

                }

                NetworkGet.netword(CarDvApplication.instance, Const.recorder_command+"1",
                        new Success() {
                            @Override
                            public void run(String message) {
                                XmlParserModel resultModel = new XmlParserModel(message);
                                if (resultModel.isResult()) {

                                }
                                // The toast depends on the shared device flag, not on the parsed
                                // reply.
                                if (DeviceSingleton.getSingleton().isRecording)
                                {
                                    Toast.makeText(CarDvApplication.instance,R.string.start_record,Toast.LENGTH_SHORT).show();
                                }

                                Log.i(TAG, "Recive msg : " + message + " Result " + resultModel.isResult()  + " IsRecording :" + resultModel.isResult() );
                            }
                        }
                );

            }
        };
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The handler never reads the message fields, so it serves only as a trigger.
            mHandler.sendEmptyMessage(0);
        }
    };


    /**
     * Each call made while not recording posts another delayed run; removeCallbacks in
     * stopAutoRecord drops all pending copies.
     */
    public void startAutoRecord(){
        if (!DeviceSingleton.getSingleton().isRecording)
        {
            mHandler.postDelayed(runnable, 5000);
        }
    }

    public void stopAutoRecord(){
        mHandler.removeCallbacks(runnable);
    }

}
