/*
 * Home screen that shows an auto-scrolling ad banner, tracks whether the phone is linked to the
 * dash camera over Wi-Fi, and sends taps to the live player, local files, a web mall page or a map
 * app. init fills two parallel lists of image and link addresses, from ad entries or from built-in
 * defaults, and initBanner hands them to the ViewFlow; an update.adv broadcast runs both again.
 * onResume sends a heartbeat whose XML Status sets mConnect, and a Wi-Fi state receiver registered
 * there and removed in onPause queries again or clears the flag. updateCardDvStatus shows mConnect
 * in the two status icons. Taps read mConnect: while on the camera, opening a web page first asks
 * the application to drop the camera Wi-Fi, and switchNetResult opens the mall once that switch
 * reports success.
 */
package com.teltelix.cardv.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.lorletro.rtspplayer.RtspPlayerActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.ImagePagerAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.cont.Connect;
import com.teltelix.cardv.entity.ActionImage;
import com.teltelix.cardv.entity.Images;
import com.teltelix.cardv.entity.XmlNode;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetWorkStatus;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.RequestConfigManager;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.VersionInfo;
import com.teltelix.cardv.view.CircleFlowIndicator;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.view.ViewFlow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FeatureSelectActivity extends BaseActivity implements
        OnClickListener {
    private final String TAG = "FeatureSelectActivity";
    public boolean timeFlag = true;
    int gallerypisition = 0;
    /**
     * Set by the heartbeat result, the Wi-Fi receiver, socketDisconnect and wifiReconnect; most
     * tap handlers read it to choose between the camera path and the internet path.
     */
    private boolean mConnect = false;// 用来标志wifi是否连接
    private LinearLayout mCarDvView;
    private LinearLayout mWheelPressView;
    private LinearLayout mAirpurifierView;
    private LinearLayout mFeatureMallView;
    private ImageView mMallView;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    private ImageView mCardv_status_icon;
    private ImageView mCardv_status_right;
    public List<String> urls;

    private ProgressDialog mProgressDialog;
    /**
     * Copy of the cardv_register preference, refreshed in onResume; onPause tests it to decide
     * whether the Wi-Fi receiver was registered, so both must see the same value.
     */
    private String mRegister = "";
    private LinearLayout bottomMenuView;
    /**
     * imageUrlList and linkUrlArray are parallel: the banner image at index i opens the link at
     * index i.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> linkUrlArray = new ArrayList<String>();
    private ArrayList<String> titleList = new ArrayList<String>();
    private ConnectionChangeReceiver mConnReceiver;
    private boolean needOpen = false;
    /**
     * Time of the last back press that showed the exit toast, used for the two-press exit window.
     */
    private long firstime = 0;
    private Button weiZhangBtn;
    private Button locationBtn;
    Intent intent;
    private boolean clickFlag = false;

    /**
     * Registered for com.teltelix.cardv.update.adv in onCreate and unregistered in onDestroy, so
     * new ad data rebuilds the banner while the screen exists.
     */
    private final BroadcastReceiver updateAdvReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // init must run first, because initBanner builds a new adapter from the lists init
            // refills.
            init();
            initBanner();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_select);
        init();
        setview();
        setTitleBarTitle(getResources().getString(R.string.device));

        // Needs the views looked up by setview and the lists filled by init, which is why it comes
        // after both.
        initBanner();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teltelix.cardv.update.adv");
        mConnReceiver = new ConnectionChangeReceiver();
        registerReceiver(updateAdvReceiver, filter);
        CarDvApplication.instance.setCloseAllActivity(false);

        // Opens the mall page straight away when the activity was launched from a notification.
        showNotification();

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void testConfig() {
        try {
            InputStream inputStream = getAssets().open("allconfig.xml");
            RequestConfigManager manager = RequestConfigManager.getSingleton();

            manager.setInputStream(inputStream);

            XmlNode node = manager.findCmdNodeByKey("WIFIAPP_CMD_CAPTURESIZE");
            manager.getMenuFromGroup("video");
            manager.exeCmd("WIFIAPP_CMD_CAPTURESIZE", "PHOTO_SIZE_1M");

            Log.i("node name", node.nodeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            long secondtime = System.currentTimeMillis();
            // Two back presses within 2000 ms exit. A first press at 10000 ms with firstime 0 (gap
            // 10000) shows the toast, stores the time and consumes the key by returning true; a
            // second press at 11500 ms (gap 1500) falls through to the exit.
            if (secondtime - firstime > 2000) {
                Toast.makeText(this, R.string.exit_application, Toast.LENGTH_SHORT)
                        .show();
                firstime = System.currentTimeMillis();
                return rtn;
            } else {
                // Before the application closes, the camera is asked to start recording if it is
                // not recording already.
                autoRecord();

                CarDvApplication.instance.close(true);
                CarDvApplication.instance.firstNeedPerpare = true;
            }
        }
        // Other keys, and the exiting back press, reach the default handling.
        rtn = super.onKeyDown(keyCode, event);
        return rtn;
    }

    /**
     * Does nothing when the device singleton already reports recording. Otherwise it requests
     * recording; on models flagged isSupport8036 a video mode change request is sent before the
     * start request. Both responses are ignored.
     */
    private void autoRecord() {
        if (!DeviceSingleton.getSingleton().isRecording) {
            if (Utils.isSupport8036) {
                NetworkGet.netword(CarDvApplication.instance,
                        Const.videoModeChange, new Success() {
                            @Override
                            public void run(String response) {
                            }
                        });
            }
            NetworkGet.begainRecording(new Success() {

                @Override
                public void run(String response) {
                }
            });
        }
    }

    private void showNotification() {
        // Only a launch that carries a notification_data bundle does anything here; a plain launch
        // leaves the screen as it is.
        Bundle bundle = getIntent().getBundleExtra("notification_data");
        if (bundle != null) {
            String url = bundle.getString("noticifation_url");
            Intent intent = new Intent(this, CarDvMallActivity.class);
            // A missing or empty noticifation_url falls back to the default link.
            if (TextUtils.isEmpty(url)) {
                url = Const.defaultLink();
            }
            intent.putExtra("adWebUrl", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // 判断设备是否注册
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(FeatureSelectActivity.this);
        mRegister = pref.getString("cardv_register", "");
        // Any state other than registered is overwritten with the registered value and an empty
        // hdid, so after this block mRegister equals CARDV_REGISTER_OK.
        if (!Connect.CARDV_REGISTER_OK.equals(mRegister)) {
            // 直接设为已注册状态
            Editor editor = pref.edit();
            editor.putString("hdid", "");
            editor.putString("cardv_register", Connect.CARDV_REGISTER_OK);
            editor.commit();
            mRegister = Connect.CARDV_REGISTER_OK;
        }
        // Machine builds and the ZT version also end as registered; the ZT branch writes the same
        // two preferences again on each resume.
        if (CarDvApplication.instance.isMachine) { // 修改成已注册状态
            mRegister = Connect.CARDV_REGISTER_OK;
        } else if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.ZTCarDVVersion) {
            mRegister = Connect.CARDV_REGISTER_OK;
            Editor editor = pref.edit();
            editor.putString("hdid", "");
            editor.putString("cardv_register", Connect.CARDV_REGISTER_OK);
            editor.commit();
        }

        // Heartbeat and Wi-Fi receiver registration happen only when registered, the same test
        // onPause uses before unregistering.
        if (Connect.CARDV_REGISTER_OK.equals(mRegister)) {
            queryConnectStatus();// 发心跳
            registerWifiState();
        } else {
            updateCardDvStatus(false);
        }
        queryNeetWorkStatus();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the onResume test: unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (Connect.CARDV_REGISTER_OK.equals(mRegister)) {
            unregisterReceiver(mWifiBroadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateAdvReceiver);
        // The dialog is created once in setview and reused, so it exists here whatever path the
        // activity took.
        mProgressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that returns socketErrorInfo true marks the camera as disconnected;
        // results without data change nothing.
        if (data != null) {
            boolean disConnect = data.getBooleanExtra("socketErrorInfo", false);
            if (disConnect) {
                socketDisconnect();
            }
        }
    }

    /**
     * Keeps mConnect and the status icons in step; callable from outside this activity.
     */
    public void socketDisconnect() {
        mConnect = false;
        updateCardDvStatus(mConnect);

    }

    public void wifiReconnect() {
        mConnect = true;
        updateCardDvStatus(mConnect);
    }

    /**
     * Listens only for Wi-Fi on/off changes; onPause removes this registration.
     */
    private void registerWifiState() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mWifiBroadcastReceiver, iFilter);
    }

    /**
     * 初始化数据
     */
    private void init() {
        ActionImage entity = CarDvApplication.getInstance().getActionImage();
        // Both lists are rebuilt from scratch, so a rerun from the adv broadcast does not append
        // duplicates.
        imageUrlList.clear();
        linkUrlArray.clear();
        // Without ad data, drawable names held as strings are used, with landscape variants on
        // machine builds.
        if (entity == null || entity.getAdv() == null) {
            String ad1 = "R.drawable.adw1";
            String ad2 = "R.drawable.adw2";
            String ad3 = "R.drawable.adw3";
            if (CarDvApplication.instance.isMachine) {
                ad1 = "R.drawable.adw1_landscape";
                ad2 = "R.drawable.adw2_landscape";
                ad3 = "R.drawable.adw3_landscape";
            }
            // The default list has two entries: ad1 with the default link and ad2 with a fixed
            // product page.
            imageUrlList.add(0, ad1);
            linkUrlArray.add(0, Const.defaultLink());
            imageUrlList.add(ad2);
            linkUrlArray.add("https://item.jd.com/52973998444.html");

            // On this build the inserts give images ad1, ad2, ad3, ad2 with links default,
            // default, default and the product page, so the extra entries go before the product
            // page entry.
            if (VersionInfo.isLenovo()) {
                imageUrlList.add(1, ad2);
                imageUrlList.add(2, ad3);
                linkUrlArray.add(1, Const.defaultLink());
                linkUrlArray.add(2, Const.defaultLink());
            }

        } else {
            // One image and one link per Images entry; because the lists were just cleared, add at
            // index i appends and keeps both lists aligned.
            List<Images> images = entity.getAdv().getImages();
            for (int i = 0; i < images.size(); i++) {

                String imagePathString = Const.CACHE_ADV_PATH
                        + Utils.getFileName(images.get(i).getImage());
                File file = new File(imagePathString);
                // A cached copy under CACHE_ADV_PATH is preferred, as a file:// address. Otherwise
                // the image address from the entity is used as given.
                if (file.exists()) {
                    imageUrlList.add(i, ImageDownloader.Scheme.FILE.wrap(Const.CACHE_ADV_PATH
                            + Utils.getFileName(images.get(i).getImage())));
                } else {
                    Images myImage = images.get(i);
                    imageUrlList.add(i, myImage.getImage());
                }

                // The link is taken from the entry whether or not a cached image was found.
                linkUrlArray.add(i, images.get(i).getUrl());
            }

        }

    }

    /**
     * 初始化广告栏
     */
    private void initBanner() {

        // A banner click does something only when its link is longer than showShoppingMallLimit.
        // With phone Wi-Fi on and not on the camera the link opens directly; otherwise the camera
        // Wi-Fi is dropped, the tapped link is not used, and switchNetResult later opens the
        // default link.
        mViewFlow.setAdapter(new ImagePagerAdapter(this, imageUrlList,
                linkUrlArray, titleList, new ImagePagerAdapter.ItemClickListener() {
                    @Override
                    public void onClick(String uri) {
                        if (uri.length() > Const.showShoppingMallLimit) {
                            if (NetWorkStatus.isWifiEnabled(context) && !mConnect) {
                                enterToMall(true, uri);
                            } else {
                                enterToMall(false, uri);
                            }
                        }
                    }
                }).setInfiniteLoop(true));
        mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数

        String uriString = CarDvApplication.getInstance().getHomePageUrl();
        // A home page address at or below the length limit hides the mall entry; a longer one
        // shows it.
        if (uriString.length() <= Const.showShoppingMallLimit) {
            mFeatureMallView.setVisibility(View.GONE);
        } else {
            mFeatureMallView.setVisibility(View.VISIBLE);
        }

        mViewFlow.setFlowIndicator(mFlowIndicator);
        // Slides advance every 4500 ms once the timer below starts.
        mViewFlow.setTimeSpan(4500);
        // The start index is a large multiple of the image count, for example 2000 with two
        // images, in a looping adapter.
        mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
        mViewFlow.setScrollParent((ScrollView) findViewById(R.id.scroll));

    }

    /**
     * Looks up every view and wires the click listeners; initBanner and updateCardDvStatus use
     * views found here, so this must run before them.
     */
    private void setview() {
        mCarDvView = (LinearLayout) findViewById(R.id.car_dv);
        mCarDvView.setOnClickListener(this);
        mCardv_status_icon = (ImageView) findViewById(R.id.cardv_status_icon);
        mCardv_status_right = (ImageView) findViewById(R.id.cardv_status_right);
        mWheelPressView = (LinearLayout) findViewById(R.id.wheel_pressure);
        mWheelPressView.setOnClickListener(this);
        mAirpurifierView = (LinearLayout) findViewById(R.id.air_purifier);

        // The wheel pressure and air purifier entries are always hidden; onClick has no case for
        // them.
        mWheelPressView.setVisibility(View.GONE);
        mAirpurifierView.setVisibility(View.GONE);

        mFeatureMallView = (LinearLayout) findViewById(R.id.feature_mall);
        mFeatureMallView.setOnClickListener(this);
        mMallView = (ImageView) findViewById(R.id.mall_drawable);
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        // One progress dialog for the life of the activity; enterToMall hides it before opening
        // the mall.
        mProgressDialog = new ProgressDialog(FeatureSelectActivity.this);
        mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCanceledOnTouchOutside(false);
        bottomMenuView = (LinearLayout) findViewById(R.id.bottom_menu_view);
        // The bottom menu with the two buttons is hidden on the CarCam version.
        if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.CarCamVersion) {
            bottomMenuView.setVisibility(View.GONE);
        } else {
            bottomMenuView.setVisibility(View.VISIBLE);
        }

        weiZhangBtn = (Button) findViewById(R.id.weizhang_btn);
        weiZhangBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // When not on the camera, the traffic violation query page opens with weizhangFlag
                // set. When on the camera, this tap only drops the camera Wi-Fi and the page does
                // not open.
                if (!mConnect) {
                    Intent intent = new Intent(context, CarDvMallActivity.class);
                    intent.putExtra("weizhangFlag", true);
                    intent.putExtra("adWebUrl", Const.query_weizhang);
                    startActivity(intent);
                } else {
                    CarDvApplication.instance.disConnectWifi(FeatureSelectActivity.this,
                            toogleNetHandler);
                }
            }
        });

        locationBtn = (Button) findViewById(R.id.location_btn);
        locationBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offers only map apps that are installed; with none installed a toast is shown
                // instead of the dialog.
                final ArrayList<String> list = aviableMaps();
                final String[] items = list.toArray(new String[list.size()]);
                if (items.length > 0) {
                    AlertDialog.Builder b = new AlertDialog.Builder(FeatureSelectActivity.this)
                            .setTitle(
                                    getResources().getString(R.string.use_daohang))
                            .setItems(items, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen label is mapped back to its package by comparing
                                    // it with the same string resources aviableMaps used to build
                                    // the list.
                                    String name = list.get(which);

                                    String packageString = "";
                                    if (name.equals(getResources().getString(
                                            R.string.use_baidumap))) {
                                        packageString = "com.baidu.BaiduMap";
                                    } else if (name.equals(getResources().getString(
                                            R.string.use_gaodemap))) {
                                        packageString = "com.autonavi.minimap";
                                    }

                                    PackageManager packageManager = FeatureSelectActivity.this
                                            .getPackageManager();
                                    Intent intent = new Intent();
                                    intent = packageManager
                                            .getLaunchIntentForPackage(packageString);
                                    startActivity(intent);
                                }
                            });
                    b.show();
                } else {
                    Toast.makeText(FeatureSelectActivity.this,
                            getResources().getString(R.string.no_map), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
    }

    /**
     * Checks two map app packages in a fixed order, so the dialog lists them in that order
     * whenever both are installed.
     */
    private ArrayList<String> aviableMaps() {
        ArrayList<String> mapsString = new ArrayList<String>();
        if (isInstallPackage("com.baidu.BaiduMap")) {
            mapsString.add(getResources().getString(R.string.use_baidumap));
        }
        if (isInstallPackage("com.autonavi.minimap")) {
            mapsString.add(getResources().getString(R.string.use_gaodemap));
        }
        return mapsString;

    }

    private boolean isInstallPackage(String packageName) {
        // An app that can be launched counts as installed.
        return getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The entry is disabled for 3000 ms so repeated taps do not start the camera flow twice.
        case R.id.car_dv:
            mCarDvView.setEnabled(false);
            enterToCarDv();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mCarDvView.setEnabled(true);
                }
            }, 3000);

            break;

        case R.id.feature_mall:
            // Phone Wi-Fi on and not on the camera opens the home page, but only if its address is
            // longer than the limit. Otherwise (Wi-Fi off, or on the camera) the camera Wi-Fi is
            // dropped and switchNetResult opens the mall on success.
            if (NetWorkStatus.isWifiEnabled(context) && !mConnect) {
                String uriString = CarDvApplication.getInstance().getHomePageUrl();
                if (uriString.length() > Const.showShoppingMallLimit) {
                    enterToMall(true, uriString);
                }
            } else {
                enterToMall(false, null);
            }
            break;
        default:
            break;
        }

    }

    private void openRtspPlayer() {
        Intent intent = new Intent(this, RtspPlayerActivity.class);
        startActivity(intent);
    }

    /**
     * Registered and connected opens the live player; registered but not connected offers to
     * reconnect or to browse local files; unregistered goes to brand selection or registration,
     * depending on the version.
     */
    private void enterToCarDv() {
        if (Connect.CARDV_REGISTER_OK.equals(mRegister)) {
            if (mConnect) {
                // With playback support the camera is switched to video mode first, and the player
                // opens only in that request's callback.
                if (Utils.supportPlayBack) {
                    NetworkGet.netword(this, Const.videoModeChange, new Success() {

                        @Override
                        public void run(String response) {
                            RtspPlayerActivity.openRtspActivity(FeatureSelectActivity.this,
                                    null);
                        }
                    });
                } else {
                    RtspPlayerActivity.openRtspActivity(this, null);
                }

            } else {
                new CustomerDialog(this)
                        .builder()
                        .setTitle(getResources().getString(R.string.title_tip))
                        .setMsg(getResources()
                                .getString(R.string.select_connect_content))
                        .setCancelable(true)
                        .setPositiveButton(
                                getResources().getString(R.string.select_connect),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (CarDvApplication.instance
                                                .canConnectWifiByApk()) {

                                            // When forcing the reconnect fails, the Wi-Fi picker
                                            // is opened instead.
                                            boolean result = CarDvApplication.instance
                                                    .forceReconnectWifi(toogleNetHandler);
                                            if (!result) {
                                                CarDvApplication.instance.selectWifiActivity();
                                            }

                                        } else {
                                            CarDvApplication.instance.selectWifiActivity();
                                        }
                                    }
                                })
                        .setNegativeButton(
                                getResources()
                                        .getString(R.string.select_local_files),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // The offline flag is set before the local files screen
                                        // starts.
                                        CarDvApplication.instance.isOffline = true;
                                        Intent intent = new Intent(
                                                FeatureSelectActivity.this,
                                                LocalResourceSelectActivity.class);
                                        startActivity(intent);
                                    }
                                }).show();
            }
        } else { // 未注册设备
            // Only the public version goes to brand selection; every other version goes to device
            // registration.
            if (VersionInfo.singleVersion().getCurrentVersion() == VersionInfo.PublicVersion) {
                Intent intent = new Intent(FeatureSelectActivity.this,
                        SelectBrandActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(FeatureSelectActivity.this,
                        RegisterCarDvActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * isMall true opens the mall at uri, or at the default link when uri is empty or null. isMall
     * false only drops the camera Wi-Fi; the result arrives in switchNetResult.
     */
    private void enterToMall(boolean isMall, String uri) {
        if (isMall) {
            // 跳转到商城
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }

            Intent intent = new Intent(context, CarDvMallActivity.class);
            intent.putExtra("adWebUrl", TextUtils.isEmpty(uri) ? Const.defaultLink()
                    : uri);
            startActivity(intent);
        } else {
            CarDvApplication.instance.disConnectWifi(this, toogleNetHandler);
        }
    }

    @Override
    public void switchNetResult(int successOrFailure) {
        super.switchNetResult(successOrFailure);
        // A result of 1 means the switch off the camera network worked; the mall then opens at the
        // default link.
        if (successOrFailure == 1) {
            Intent intenMall = new Intent(context, CarDvMallActivity.class);
            intenMall.putExtra("adWebUrl", Const.defaultLink());
            startActivity(intenMall);
        }
    }

    /**
     * While needOpen is set, the first broadcast that finds mobile data or Wi-Fi connected opens
     * the mall, clears the flag and removes this receiver.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                // unconnect network
            } else {
                // connect network
                if (needOpen) {
                    mProgressDialog.hide();
                    Intent intenMall = new Intent(context, CarDvMallActivity.class);
                    intenMall.putExtra("adWebUrl", Const.defaultLink());
                    startActivity(intenMall);
                    needOpen = false;
                    unregisterReceiver();
                }

            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mConnReceiver);

    }

    private void queryConnectStatus() {
        // Sends a heartbeat to the camera; an empty response means it cannot be reached.
        NetworkGet.netword(this, Const.heartBeat, new Success() {

            @Override
            public void run(String response) {
                if (TextUtils.isEmpty(response)) {
                    mConnect = false;
                    updateCardDvStatus(mConnect);
                } else {
                    // A reply means the camera answered, so the socket link is opened before the
                    // status is parsed.
                    CarDvApplication.getInstance().connectSocket();
                    InputStream tInputStringStream = new ByteArrayInputStream(
                            response.getBytes());
                    XmlPullParser parser = Xml.newPullParser();
                    String status = "";
                    try {
                        parser.setInput(tInputStringStream, "UTF-8");
                        int eventType = parser.getEventType();
                        // Reads the text of each Status tag; if there are several, the last one
                        // wins. A parse error leaves status as it was, empty if none was read,
                        // which counts as disconnected.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                String startName = parser.getName();
                                if ("Status".equals(startName)) {
                                    status = parser.nextText();
                                }
                                break;
                            }
                            eventType = parser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Status 0 counts as connected and starts the post-connect job. Any other
                    // value first sets disconnected.
                    if ("0".equals(status)) { // 能够获取到status说明wi-fi已经连上
                        mConnect = true;
                        Utils.perpareJobAfterConnect(new Success() {

                            @Override
                            public void run(String response) {
                                // After the job succeeds, recordSwitchOn is cleared when the
                                // camera is not recording.
                                if (!TextUtils.isEmpty(response)) { // 确保成功的连接上设备了

                                    if (!DeviceSingleton.getSingleton().isRecording) {
                                        DeviceSingleton.getSingleton().recordSwitchOn = false;
                                    }
                                }

                            }
                        });

                    } else {
                        mConnect = false;

                    }
                    // Status -10 also counts as connected, overriding the result above. For
                    // example, a reply with Status -10 first sets mConnect false, then true here,
                    // without the post-connect job.
                    if (status.equals("-10")) {

                        mConnect = true;
                    }
                    updateCardDvStatus(mConnect);
                }
            }
        });
    }

    /**
     * Both icons always change together, so they cannot show different states.
     */
    private void updateCardDvStatus(boolean conn) {
        if (conn) {
            mCardv_status_icon.setImageResource(R.drawable.tachograph_connect);
            mCardv_status_right.setImageResource(R.drawable.cardv_connect);
        } else {
            mCardv_status_icon.setImageResource(R.drawable.tachograph_disconnect);
            mCardv_status_right.setImageResource(R.drawable.cardv_disconnect);
        }
    }

    private void queryNeetWorkStatus() {
        // The mall icon is set to its connected image whatever the network state.
        mMallView.setImageResource(R.drawable.mall_connect);
    }

    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String actionString = intent.getAction();
            if (!TextUtils.isEmpty(actionString)) {
                // Only a Wi-Fi state change is handled; other actions and an empty action are
                // ignored.
                if (actionString.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    int wifi_state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN);
                    // Wi-Fi turning off means the camera is lost. Wi-Fi turning on does not prove
                    // the camera is reachable, so a new heartbeat decides. States such as
                    // enabling, disabling or unknown change nothing.
                    if (WifiManager.WIFI_STATE_DISABLED == wifi_state) {
                        mConnect = false;
                        updateCardDvStatus(mConnect);
                        Log.d(TAG, "WIFI_STATE_DISABLED");
                    } else if (WifiManager.WIFI_STATE_ENABLED == wifi_state) {
                        queryConnectStatus();
                        Log.d(TAG, "WIFI_STATE_ENABLED");
                    }
                }
            }
        }
    };
}
