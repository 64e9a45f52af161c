/*
 * Declares a playback control overlay that can be shown, optionally with a timeout, hidden,
 * anchored, enabled and bound to a MediaPlayerControl.
 */
package com.lorletro.rtspplayer;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
