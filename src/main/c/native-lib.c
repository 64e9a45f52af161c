#include <jni.h>
#include <libavformat/avformat.h>
#include <libavutil/dict.h>

/* FFmpegUtils.canOpenUrl: 1 if libavformat can open the stream at the URL (rtsp:, http:, a file), 0 otherwise. */
JNIEXPORT jint JNICALL Java_com_lorletro_ffmpeg_FFmpegUtils_canOpenUrl(JNIEnv *env, jclass cls, jstring url) {
    (void) cls;
    if (url == NULL) return 0;
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    if (u == NULL) return 0;
    AVFormatContext *ctx = NULL;
    AVDictionary *options = NULL;
    av_dict_set(&options, "timeout", "3000000", 0);   /* microseconds: a dashcam that does not answer */
    av_dict_set(&options, "rw_timeout", "3000000", 0);
    int rc = avformat_open_input(&ctx, u, NULL, &options);
    av_dict_free(&options);
    (*env)->ReleaseStringUTFChars(env, url, u);
    if (rc < 0) return 0;
    avformat_close_input(&ctx);
    return 1;
}
