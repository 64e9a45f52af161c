/*
 * Checks a server for a newer build of this app and, when one is offered, asks the user, downloads
 * it and starts the system installer. checkUpdate stores the Context and sends a signed request.
 * The reply posts REQUEST_VERSION_SUCCESS on the EventBus, and for result_code "1" handleResult
 * stores new_url in uploadUrl and shows the dialog. Confirming runs downLoadApk on a worker
 * thread, which checks the archive against the installed package before installApk hands it over.
 * The one shared instance keeps mContext and uploadUrl between these steps, and mHandler carries
 * failures back to its Looper thread.
 */
package com.teltelix.cardv.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.cont.Connect;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.view.CustomerDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateTool {
    private static String TAG = CheckUpdateTool.class.getSimpleName();
    //检测是否有版本更新请求成功
    public final static String REQUEST_VERSION_SUCCESS = "REQUEST_VERSION_SUCCESS";
    //显示更新对话框
    private static final int UPDATA_CLIENT = 1;

    //获取新版本信息失败
    private static final int GET_UNDATAINFO_ERROR = 2;
    //获取安装包失败
    private static final int DOWN_ERROR = 3;
    //单例
    private static final CheckUpdateTool dSingleton = new CheckUpdateTool();
    /**
     * Set by handleResult from the response's new_url and read when the user confirms the dialog;
     * it keeps the last value between checks.
     */
    private String uploadUrl;
    /**
     * Last Context passed to checkUpdate; the update dialog is built on it, and downLoadApk falls
     * back to the application instance only when it is null.
     */
    private Context mContext;
    private Handler mHandler = null;

    public static CheckUpdateTool getSingleton() {
        return dSingleton;
    }

    private CheckUpdateTool() {
        // Handler() binds to the Looper of the thread running this constructor, which is the
        // thread that first initializes the class, so that thread needs a Looper (normally the
        // main one); messages sent from the download thread are then handled there, where a Toast
        // can be shown.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case UPDATA_CLIENT:
                        // 对话框通知用户升级程序
                        showUpdataDialog();
                        break;
                    case GET_UNDATAINFO_ERROR:
                        // 获取新版本信息失败,此处不做处理，不弹出提示
                        break;
                    case DOWN_ERROR:
                        // 下载apk失败
                        Toast.makeText(CarDvApplication.instance.getApplicationContext(),
                                CarDvApplication.instance.getResources().getString(R.string.download_apk_failed), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * 检测软件更新
     */
    public void checkUpdate(Context mContext) {
        // Stored before the request because the network callback later builds the dialog on it.
        this.mContext = mContext;
        checkUpdateInfo();
    }

    /**
     * 检测是否有新版本
     */
    private void checkUpdateInfo() {
        // Every parameter except app_sign goes in before makeApiSign runs over the map, so a
        // parameter put in after the signature is computed would not be covered by it.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("app_action", Connect.check_update);
        postParams.put("app_version",  Connect.getAppVersion());
        postParams.put("app_platform", Connect.getAppPlatform());
        postParams.put("channel", "0");
        // Sent as the local versionCode in decimal, or "0" when the package lookup fails.
        postParams.put("version", getVersionCode()+"");
        String sign = Tools.makeApiSign(Connect.newKey, postParams, Connect.code);
        postParams.put("app_sign", sign);
        PostNetWork.postWhithParamNetwork(CarDvApplication.instance, Const.newUrl, postParams, new Success() {
            @Override
            public void run(String args) {
                Log.i(TAG, " response : " + args);
                try {
                    // Any non-empty body posts REQUEST_VERSION_SUCCESS before parsing, so
                    // subscribers hear of a reply even when result_code is not "1" or the JSON is
                    // malformed.
                    if (args.length() > 0) {
                        EventBus.getDefault().post(REQUEST_VERSION_SUCCESS);
                    }
                    JSONObject jsoRet = new JSONObject(args);
                    String result_code = jsoRet.getString("result_code");
                    // Only result_code "1" goes on to handleResult, which parses the same string
                    // again; any other code shows the server's msg text, and a missing key ends in
                    // the logged JSONException.
                    if (result_code.equals("1")) {
                        handleResult(args);
                    } else {
                        Toast.makeText(CarDvApplication.instance,
                                (String) jsoRet.get("msg"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns one of two prefixes chosen by the VersionInfo current version followed by "_apk",
     * e.g. "pub_apk" when the version is not the compared constant.
     */
    private String platformString() {
        VersionInfo versionInfo = VersionInfo.singleVersion();
        String platformStr = versionInfo.getCurrentVersion() == VersionInfo.LenovoVerion ? "lenovo" : "pub";
        platformStr = platformStr + "_apk";
        return platformStr;
    }


    /**
     * 显示软件更新对话框
     */
    private void showUpdataDialog() {
        // 构造对话框
        new CustomerDialog(mContext).builder().setTitle(CarDvApplication.instance.getResources().getString(R.string.title_tip))
                .setMsg(CarDvApplication.instance.getResources().getString(R.string.check_update_info)).setCancelable(false)
                .setPositiveButton(CarDvApplication.instance.getResources().getString(R.string.update_conform), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads uploadUrl at click time, so it uses the URL from the latest
                        // handleResult.
                        downLoadApk(uploadUrl);
                    }
                }).setNegativeButton(CarDvApplication.instance.getResources().getString(R.string.skip_version), new View.OnClickListener() {
            // Skipping starts no download; the dialog was built with setCancelable(false).
            @Override
            public void onClick(View v) {
            }
        }).show();

    }

    /**
     * 下载apk
     */
    protected void downLoadApk(final String downLoadPath) {
        // 进度条
        final ProgressDialog pd = new ProgressDialog(mContext != null ? mContext : CarDvApplication.instance);
        // The horizontal dialog is handed to getFileFromServer along with the URL, and since it is
        // not cancelable it stays until dismissed below.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(CarDvApplication.instance.getResources().getString(R.string.download_new_apk));
        pd.setCancelable(false);
        pd.show();
        // 下载apk的线程
        new Thread() {
            @Override
            public void run() {
                try {
                    // 从服务器获取apk
                    File file = AutoUpdateManager.getFileFromServer(downLoadPath, pd);
                    // A download whose package name or signatures differ from the installed app
                    // becomes an IOException, so it takes the same failure path as a network
                    // error.
                    if (!matchesInstalledPackage(file)) {
                        throw new IOException("downloaded package does not match installed application");
                    }
                    // Waits three seconds with the progress dialog still showing before the
                    // installer starts.
                    sleep(3000);
                    // 安装apk
                    installApk(file);
                    // 取消进度条
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    // 发送下载失败消息
                    Message msg = new Message();
                    // The failure Toast goes through mHandler because this worker thread has no
                    // Looper.
                    msg.what = DOWN_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * True only when the file parses as a package, has this app's package name, and its signature
     * array equals the installed one element by element in the same order; a null file, an
     * unreadable archive, missing signatures or a failed lookup all give false.
     */
    private boolean matchesInstalledPackage(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = CarDvApplication.instance.getPackageManager();
        String packageName = CarDvApplication.instance.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装APK文件
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(FileProvider.getUriForFile(CarDvApplication.instance, "com.teltelix.cardv.fileprovider", file), "application/vnd.android.package-archive");
        // Grants the installer read access to the content URI; getUriForFile throws if the file
        // lies outside the paths set for this authority, which downLoadApk's catch turns into
        // DOWN_ERROR.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        CarDvApplication.instance.startActivity(intent);
    }

    /**
     * 获取版本号(内部识别号)
     */
    public int getVersionCode() {
        try {
            PackageInfo info = CarDvApplication.instance.getPackageManager().getPackageInfo(CarDvApplication.instance.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the lookup fails.
        return 0;
    }

    /**
     * An empty string or a JSON failure, including a missing new_url key, sends
     * GET_UNDATAINFO_ERROR, which the handler ignores; an empty new_url shows no dialog.
     */
    private void handleResult(String str) {
        if (!TextUtils.isEmpty(str)) {
            // 有返回内容则开始解析处理
            try {
                //下载地址
                JSONObject jsonObject = new JSONObject(str);
                uploadUrl = jsonObject.getString("new_url");
                if (uploadUrl != null && uploadUrl.length() > 0) {
                    showUpdataDialog();
                }
            } catch (Exception e) {
                // json解析失败
                if (mHandler != null) {
                    // 如果消息循环还存在则发送获取新版本数据信息失败消息
                    Message msg = new Message();
                    msg.what = GET_UNDATAINFO_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        } else {
            if (mHandler != null) {
                // 如果消息循环还存在则发送获取新版本数据信息失败消息
                Message msg = new Message();
                msg.what = GET_UNDATAINFO_ERROR;
                mHandler.sendMessage(msg);
            }
        }
    }
}
