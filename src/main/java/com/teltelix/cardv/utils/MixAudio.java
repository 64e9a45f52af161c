/*
 * Background task whose doInBackground returns null at once, without doing any work.
 */
package com.teltelix.cardv.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class MixAudio extends AsyncTask<Void,Void,Void> {

    private ProgressDialog progressDialog;

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
