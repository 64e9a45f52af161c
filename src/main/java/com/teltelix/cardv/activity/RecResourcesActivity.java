/*
 * Shows the dashcam's recordings in a two-page ViewPager, with a video grid on page 0 and a photo
 * summary on page 1, plus a slide-out menu for moving to other screens. On create it sends a
 * heartbeat and syncs the clock when the device reports status "0", builds the views, and binds
 * the download service. It then requests the device's file list as XML and parses each File
 * element into a Video. Names containing ".MOV" go to videoList and the rest to imgList. Videos
 * are sorted, grouped into date sections for the sticky-header grid, and receive download progress
 * through DownloadHandler.
 */
package com.teltelix.cardv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.lorletro.rtspplayer.RtspPlayerActivity;
import com.teltelix.cardv.R;
import com.teltelix.cardv.adapter.CommonPagerAdapter;
import com.teltelix.cardv.adapter.RecVideoGridAdapter;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Item;
import com.teltelix.cardv.entity.Photo;
import com.teltelix.cardv.entity.Video;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.SlideMenu;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.YMComparator;
import com.teltelix.cardv.widget.stickygridheaders.PullToRefreshGridHeadersView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * ClassName:RecResourcesActivity
 * Function: 行车记录资源主页
 */
public class RecResourcesActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "RecResourcesActivity";
    private View vPhotoListView;
    private ImageView ivImageUnder;
    /**
     * Every parsed File record that reached an ATTR tag, in document order; it is rebuilt on each
     * file-list response and then split into videoList and imgList.
     */
    private List<Video> list;
    /**
     * The grid's backing data, sorted and sectioned; updateProgress indexes into it by the
     * position carried in a handler message.
     */
    private List<Video> videoList;
    /**
     * Every non-".MOV" entry in server order, so its last element is read as the most recent
     * photo; it stays null until the file list has been parsed.
     */
    private List<Video> imgList;
    private List<View> views;
    private TextView mTabItemVideo;
    private TextView mTabItemImage;
    /**
     * Index of the page the underline currently marks (0 video, 1 photo); move() reads it as the
     * start of the animation, so it must be updated only after move() runs.
     */
    private int curPosition;
    private View mVideoThumbNailView;
    private GridView mGridView;
    private RecVideoGridAdapter mVideoAdapter;
    /**
     * Static, so numbering continues from its last value when a new instance of the activity
     * parses again, while sectionMap starts empty for each instance.
     */
    private static int section = 1;
    /**
     * Record being filled while the XML is parsed; a START_TAG for File replaces it and ATTR
     * commits it to list.
     */
    private Video video;
    /**
     * Maps a formatted date string from paserTimeToYM to the section number first given to it, so
     * every video from the same day shares one grid header.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    private ProgressDialog mProgressDialog;

    private PullToRefreshGridHeadersView mPullRefreshGridView;
    private DownloadFileService downloadFileService;
    private DownloadHandler downloadHandler = new DownloadHandler(); 

    /**
     * Turns download events into grid updates on the thread that owns this handler; arg1 is always
     * an index into videoList.
     */
    public class DownloadHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Code 1 is a progress tick: arg2 is the percentage to show for that video.
                int videoPos = msg.arg1;
                int currentPro = msg.arg2;
                updateProgress(videoPos, currentPro);
                break;
            case 2:
                // Code 2 forces the item to 100, and code 3 resets it to 0.
                videoPos = msg.arg1;
                updateProgress(videoPos, 100);
                break;
            case 3:
                videoPos = msg.arg1;
                updateProgress(videoPos, 0);
                break;
            // Code 4 is posted by onServiceConnected once the service reference is available.
            case 4:
                System.out.println("ok");
                registerMessage();
                break;
            }
            
            
            super.handleMessage(msg);
        }
    }
    
    /**
     * Stores the percentage on the Video object itself and redraws the whole grid, because the
     * adapter reads progress from the items; videoPos must be a valid index into videoList.
     */
    private void updateProgress(int videoPos, int currentPro){
        Video videoItem = videoList.get(videoPos);
        videoItem.setProgress(currentPro);
        mVideoAdapter.notifyDataSetChanged();
    }
    public void registerMessage(){
    }
    private ImageView ivVideoUnder;
    private SlideMenu mLeftMenu;
    private RelativeLayout mDevice;
    private ImageView mPreviewButton;
    private float screenWidth;
    private ImageView ivMenu;
    private RelativeLayout rlLocalVideo;
    private Button mDvResource;
    private Button mJustBook;
    private Button mDvMall;
    private Button mSetting;
    private ImageView mDeviceLogo;
    private TextView mDeviceName;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        // Both tab views carry their page index as a numeric string tag, "0" or "1"; a non-numeric
        // tag would throw NumberFormatException here.
        case R.id.tabItemVideo:
        case R.id.tabItemImage:
            String tag = (String) v.getTag();
            int newPosition = Integer.parseInt(tag);
            // Animates first, while curPosition still holds the old page, because move() uses it
            // as the animation's start offset.
            move(newPosition);
            vpContent.setCurrentItem(newPosition);
            curPosition = newPosition;
            break;
        case R.id.device:
            intent.setClass(this, FeatureSelectActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.dvResource:
            if (mLeftMenu.isMainScreenShowing()) {
                mLeftMenu.openMenu();
            } else {
                mLeftMenu.closeMenu();
            }
            break;
        case R.id.justlook:
            intent.setClass(this, SuiBianKanKanActivity.class);
            startActivity(intent);
            break;
        case R.id.dvmall:
            intent.setClass(this, CarDvMallActivity.class);
            startActivity(intent);
            break;
        case R.id.setting:
            intent.setClass(this, MainSlidingActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
            break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

        if (curPosition != position) {
            move(position);
            curPosition = position;
        }
        if (position == 0) {
            ivVideoUnder.setVisibility(View.VISIBLE);
            ivImageUnder.setVisibility(View.GONE);

        } else {
            ivVideoUnder.setVisibility(View.GONE);
            ivImageUnder.setVisibility(View.VISIBLE);

            // Defaults shown before the list has loaded or when it has no photos: a count of 0,
            // the bare time label and the photo folder path as the thumbnail source.
            int iSize = 0;
            String sLastTime = "最近拍照时间:";
            Photo folder = new Photo();
            folder.setFpath("A:\\CARDV\\PHOTO\\");
            String path = folder.serverFilePath();
            if(imgList != null && !imgList.isEmpty()){
                iSize = imgList.size();
                // Uses the last entry as the newest photo because imgList keeps the server's
                // order, unlike videoList, which is sorted.
                sLastTime = "最近拍照时间:" + imgList.get(iSize - 1).getTime();
                Item item = imgList.get(iSize - 1);
                path = item.serverFilePath();
            }
            ImageView ivVideoTitle = (ImageView) vPhotoListView.findViewById(R.id.video_titleimg);
            DisplayImageOptions options = Utils.getDisplatOption();
            ImageLoader.getInstance().displayImage(path, ivVideoTitle, options);
            
            TextView tvPhotoTime = (TextView)vPhotoListView.findViewById(R.id.photo_time);
            tvPhotoTime.setText(sLastTime);
            
            TextView tvPhotoSize = (TextView)vPhotoListView.findViewById(R.id.photo_count);
            String sSize = Integer.toString(iSize) + getResources().getString(R.string.photo_unit);
            tvPhotoSize.setText(sSize);
            
            LinearLayout layout1 = (LinearLayout) vPhotoListView.findViewById(R.id.ll_layout);
            // A new listener replaces the old one each time page 1 is selected; it reads imgList
            // when clicked, not when registered, so a list that loads later is still passed.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(RecResourcesActivity.this, RecPhotoThumbNailActivity.class);
                    // The list is passed as a Serializable extra, so the receiving activity works
                    // on its own deserialized copy.
                    // Before the list has loaded there are no photos to pass.
                    ArrayList<Photo> photos = new ArrayList<Photo>();
                    for (Video img : imgList != null ? imgList : new ArrayList<Video>()) {
                        // Each Video is wrapped in a Photo so the receiver gets the element type
                        // it expects under the "phont_list" key.
                        photos.add(new Photo(img));
                    }
                    intent.putExtra("phont_list", photos);
                    startActivity(intent);
                }
            });
            
            // Refreshes the favourites block on every visit to the photo page, so images saved
            // elsewhere show up without recreating the activity.
            favouritePicture();
         }
    }

    /**
     * 
     * favouritePicture:收藏的图片
     * 
     * @return void
     */
    private void favouritePicture() {
        // Opens the local album browser; this listener is also reassigned on every call.
        LinearLayout lCollect = (LinearLayout) vPhotoListView.findViewById(R.id.collect);
        lCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(RecResourcesActivity.this, LocalPhotoThumbNailActivity.class);
                    startActivity(intent);
                }
        });
        
        File albumDir = new File(Const.ALBUM_PATH);
        // The count covers every entry in the directory, files and subdirectories alike.
        String[] names = albumDir.list();
        // list() gives null when the album directory does not exist
        int len = names == null ? 0 : names.length;
        
        ImageView ivCollect = (ImageView) vPhotoListView.findViewById(R.id.video_collect);
        if (len > 0) {
            // Concatenates directly, so Const.ALBUM_PATH must end with a path separator. The
            // preview is the last name in list()'s order, which java.io.File does not define.
            String sPath = Const.ALBUM_PATH + names[len - 1];
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(sPath);
            ImageLoader.getInstance().displayImage(imageUrl, ivCollect, Utils.getDisplatOption());
        } else {
            ivCollect.setImageResource(R.drawable.default_photo);
        }
        
        TextView tvCollectSize = (TextView)vPhotoListView.findViewById(R.id.collect_size);
        String sLen = Integer.toString(len);
        tvCollectSize.setText(sLen + getResources().getString(R.string.photo_unit));
    
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidemenu);
        // The heartbeat goes out before the views exist; its callback touches only the device and
        // application context, not this activity's views.
        queryConnectStatus();
        // Must precede loadVideoPage, which needs mGridView and the page views that initViews
        // inflates.
        initViews();
        loadVideoPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 
     * initViews:界面初始化
     * 
     * @return void
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        mLeftMenu = (SlideMenu) this.findViewById(R.id.slide_menu);
        mDevice = (RelativeLayout) mLeftMenu.findViewById(R.id.device);
        mDevice.setOnClickListener(this);
        mDeviceLogo = (ImageView) mLeftMenu.findViewById(R.id.device_logo);
        mDeviceName = (TextView) mLeftMenu.findViewById(R.id.device_name);
        mDvResource = (Button) mLeftMenu.findViewById(R.id.dvResource);
        mDvResource.setOnClickListener(this);
        mJustBook = (Button) mLeftMenu.findViewById(R.id.justlook);
        mJustBook.setOnClickListener(this);
        mDvMall = (Button) mLeftMenu.findViewById(R.id.dvmall);
        mDvMall.setOnClickListener(this);
        mSetting = (Button) mLeftMenu.findViewById(R.id.setting);
        mSetting.setOnClickListener(this);
        mTabItemVideo = (TextView) this.findViewById(R.id.tabItemVideo);
        mTabItemVideo.setOnClickListener(this);
        mTabItemImage = (TextView) this.findViewById(R.id.tabItemImage);
        mTabItemImage.setOnClickListener(this);
        ivVideoUnder = (ImageView) this.findViewById(R.id.underline);
        ivImageUnder = (ImageView) this.findViewById(R.id.underline1);
        vpContent = (ViewPager) this.findViewById(R.id.newContent);
        ivMenu = (ImageView) this.findViewById(R.id.menu_select);
        mPreviewButton = (ImageView) this.findViewById(R.id.preview);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because CommonPagerAdapter attaches each page view to the
        // ViewPager itself.
        mVideoThumbNailView = inflater.inflate(R.layout.activity_recorder, null);
        mPullRefreshGridView = (PullToRefreshGridHeadersView) mVideoThumbNailView.findViewById(R.id.pull_refresh_grid);
        if (mPullRefreshGridView != null) {
            mGridView = mPullRefreshGridView.getRefreshableView();
            mGridView.requestFocus();
            mGridView.setFocusable(true);
            mGridView.setFocusableInTouchMode(true);
        }
        // Both pull directions only show a toast; neither one requests the file list again.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() 
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) 
            {
                Toast.makeText(RecResourcesActivity.this, "Pull Down!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) 
            {
                Toast.makeText(RecResourcesActivity.this, "Pull Up!", Toast.LENGTH_SHORT).show();
            } 
        });
        rlLocalVideo = (RelativeLayout)mVideoThumbNailView.findViewById(R.id.video_head);
        rlLocalVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(RecResourcesActivity.this, LocalVideoThumbNailActivity.class));
            } 
        });
        vPhotoListView  = inflater.inflate(R.layout.activity_photo, null);

        // List order sets the page indices: 0 is the video grid and 1 is the photo page, matching
        // the tab tags and the position==0 check in onPageSelected.
        views = new ArrayList<View>();
        views.add(mVideoThumbNailView);
        views.add(vPhotoListView);
        vpContent.setAdapter(new CommonPagerAdapter(views));
        vpContent.setOnPageChangeListener(this);
        
        initListener();
        // The service is bound through its action string within this package. onServiceConnected
        // posts message 4 so registerMessage runs on downloadHandler's thread.
        Intent intent = new Intent("com.teltelix.cardv.service.DownloadFileService");
        intent.setPackage(getPackageName());
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    /*We must paired with a service.*/
    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The binder is cast to DownloadFileService.MyBinder, so this connection works only
            // with a service in this process that returns that class.
            downloadFileService = ((DownloadFileService.MyBinder) service).getService();//getService() is our own method.
            if(downloadFileService!=null){
                // Posts the follow-up through the handler rather than calling registerMessage
                // directly, so it runs as a separate message on the handler's looper.
                Message msg = downloadHandler.obtainMessage();
                msg.what = 4;
                msg.sendToTarget();
            }
            else{
                Log.d(TAG,"创建服务对象失败了");
                System.out.println("创建服务对象失败了。");
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name)
        {   
            // Cleared so that no code keeps using a service whose process has gone away.
            downloadFileService = null;
            Log.v(TAG, "in onServiceDisconnected(ComponentName name) ");  
        }     
    };
    private RecVideoGridAdapter.ClickItemCallBack itemCallBack = new RecVideoGridAdapter.ClickItemCallBack(){
        @Override
        public void itemClick(int pos) {
        }
    };
    /**
     * 
     * move:
     * 
     * @param newPosition
     * @return void
     */
    public void move(int newPosition) {
        // Each tab step is a quarter of the screen width. For example, a width of 1080 gives
        // distance 270, so moving from page 0 to 1 slides from 0 to 270 px over 500 ms.
        float distance = screenWidth/4;
        TranslateAnimation animation = new TranslateAnimation((curPosition)*distance,
                (newPosition)*distance, 0, 0);
        animation.setDuration(500);
        // fillAfter keeps the underline at the end offset; without it the underline would jump
        // back to its layout position when the animation finished.
        animation.setFillAfter(true);
        ivVideoUnder.setAnimation(animation);
        ivImageUnder.startAnimation(animation);
    }
    /**
     * 
     * loadVideoPage:加载行车记录仪所有的资源图片
     * 
     * @return void
     */
    private void loadVideoPage() {
        // Modal spinner for the whole load; it is dismissed when the file-list response is empty
        // or after parsing ends without an exception.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        // Three requests are issued one after another, and the code waits for none of them before
        // sending the next; only the file-list callback changes activity state.
        NetworkGet.netword(context, Const.recorder_command + "0", new Success() {
            //这个是测试日志
            @Override
            public void run(String str) {
                Log.e("aaaaaaaaaaaaaaaaaa", str);
            }
        });
        //切换拍照模式
        NetworkGet.netword(CarDvApplication.instance, Const.photoModeChange, new Success() {

            @Override
            public void run(String str) {

            }
        });
        // 网络请求获取视频文件资源
        NetworkGet.netword(context, Const.chakanSD_file_url, new Success() {
            @Override
            public void run(String str) {
                // Replaced on every response, so a repeated load does not duplicate entries.
                // sectionMap and section keep their values, though.
                list = new ArrayList<Video>();
                if (str == null || str.trim().equals("")) {
                    mProgressDialog.dismiss();
                    return;
                }
                // Parses the response with the platform pull parser; each element's text is read
                // with nextText(), which moves the parser to that element's end tag.
                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(str.getBytes());
                // 1,获取XmlPullParser
                XmlPullParser parser = Xml.newPullParser();
                try {
                    // 2.设置xml
                    parser.setInput(tInputStringStream, "UTF-8");
                    int type = parser.getEventType();
                    StringBuffer sb = null;
                    while (type != XmlPullParser.END_DOCUMENT) {
                        switch (type) {
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            // A File start tag begins a new record; the child tags that follow
                            // fill it in.
                            if ("File".equals(name)) {
                                sb = new StringBuffer();
                                video = new Video();
                            } else if ("NAME".equals(name)) {
                                String NAME = parser.nextText();
                                video.setName(NAME);
                                sb.append(" " + NAME + " ");
                            } else if ("FPATH".equals(name)) {
                                String FPATH = parser.nextText();
                                video.setFpath(FPATH);
                                sb.append(" " + FPATH + " ");
                            } else if ("SIZE".equals(name)) {
                                String SIZE = parser.nextText();
                                video.setSize(SIZE);
                                sb.append(" " + SIZE + " ");
                            } else if ("TIMECODE".equals(name)) {
                                String TIMECODE = parser.nextText();
                                video.setTimecode(TIMECODE);
                                sb.append(" " + TIMECODE + " ");
                            } else if ("TIME".equals(name)) {
                                String TIME = parser.nextText();
                                video.setTime(TIME);
                                //统计相同时间保存到标签中
                                String DATE = paserTimeToYM(TIME);
                                video.setDate(DATE);
                                sb.append(" " + TIME + " ");
                            } else if ("ATTR".equals(name)) {
                                String ATTR = parser.nextText();
                                video.setAttr(ATTR);
                                sb.append(" " + ATTR + " ");
                                // 添加
                                list.add(video);
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            name = parser.getName();
                            if ("File".equals(name)) {
                                for (Video video : list) {
                                    if (video.getName().contains(".JPG")) {
                                      
                                    }
                                }
                            }
                            break;
                        }
                        type = parser.next();
                    }

                    mProgressDialog.dismiss();
                    videoList = new ArrayList<Video>();
                    imgList = new ArrayList<Video>();
                    for (Video resource : list) {
                        // The split is a substring test on the name, so anything without ".MOV"
                        // (upper case), photos included, goes to imgList.
                        if (resource.getName().contains(".MOV")) {
                            videoList.add(resource);
                        } else {
                            imgList.add(resource);
                        }
                    }

                    // Sorts with YMComparator and then reverses, so the grid shows the opposite of
                    // that comparator's order.
                    Collections.sort(videoList, new YMComparator());
                    Collections.reverse(videoList);
                    // 重新设置年和月，方便GridView显示
                    ListIterator<Video> videoIterator = videoList.listIterator();
                    while (videoIterator.hasNext()) {
                        Video videoItem = videoIterator.next();
                        String ym = videoItem.getDate();
                        //map也是服务于gridview的。
                        if (!sectionMap.containsKey(ym)) {
                            videoItem.setSection(section);
                            sectionMap.put(ym, section);
                            section++;
                        } else {
                            videoItem.setSection(sectionMap.get(ym));
                        }

                    }
                    // The adapter is created only after videoList is sorted and sectioned, because
                    // the sticky headers rely on items of the same section being adjacent.
                    mVideoAdapter = new RecVideoGridAdapter(RecResourcesActivity.this, videoList, mGridView,
                            itemCallBack);

                    mGridView.setAdapter(mVideoAdapter);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 
     * paserTimeToYM:将时间转换为年月日
     * 
     * @param time
     * @return String
     */
    private String paserTimeToYM(String time) {
        // Expects year at characters 0–3, month at 5–6 and day at 8–9, whatever the separators
        // are. For example, "2016/05/03 12:00:00" becomes "2016", "05" and "03", each followed by
        // the localized year, month or day unit string.
        String sYear = time.substring(0, 4);
        String sMon = time.substring(5, 7);
        String sDay = time.substring(8, 10);
        
        return sYear + getResources().getString(R.string.year) + sMon + getResources().getString(R.string.month) + sDay + getResources().getString(R.string.day);
    }
    private void initListener() {
        // 实时预览
        mPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) 
            {
                // Passes null as the second argument, so the RTSP player decides what to open from
                // its own defaults.
                RtspPlayerActivity.openRtspActivity(RecResourcesActivity.this,null);
            }
        });
        // 打开或关闭侧滑菜单
        ivMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the dvResource menu button: it opens the menu when the main
                // screen shows and closes it otherwise.
                if (mLeftMenu.isMainScreenShowing()) {
                    mLeftMenu.openMenu();
                } else {
                    mLeftMenu.closeMenu();
                }
            }
        });

    }
    
    /**
     * queryConnectStatus:查询连接状态和系统时间
     * return void
     */
    private void queryConnectStatus() {
        // 设备心跳应答
        NetworkGet.netword(this, Const.heartBeat, new Success() {
            @Override
            public void run(String str) {
                // An empty or null reply means no device answered, so nothing is parsed and
                // nothing is synchronized.
                if (!TextUtils.isEmpty(str)) {
                    ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(str.getBytes());
                    // 1,获取XmlPullParser
                    XmlPullParser parser = Xml.newPullParser();
                    String status = "";
                    try {
                        // 2.设置xml
                        parser.setInput(tInputStringStream, "UTF-8");
                        int type = parser.getEventType();
                        while (type != XmlPullParser.END_DOCUMENT) {
                            switch (type) {
                            case XmlPullParser.START_TAG:
                                String name = parser.getName();
                                // If several Status tags appear, the last one read wins. On a
                                // parse error, status keeps whatever was read before the error, or
                                // "".
                                if ("Status".equals(name)) {
                                    status = parser.nextText();
                                }
                                break;
                            }
                            type = parser.next();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 没连接上设备时什么都不做
                    if ("0".equals(status)) {
                        synchronizeDataTime();
                        CarDvApplication.getInstance();
                        // Uses the application-wide context, not this activity, so the call does
                        // not depend on this activity's lifetime.
                        Utils.synchronizePreviewQuality(CarDvApplication.main_context);
                    }
                }
            }
        });
    }
    /**
     * 
     * synchronizeDataTime:同步系统时间
     * 
     * @return void
     */
    @SuppressLint("SimpleDateFormat")
    private void synchronizeDataTime() {
        Date currentTime = new Date();
        // Date and time are formatted separately in the default time zone and sent to the device
        // as two requests.
        SimpleDateFormat formatterData = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss");
        String dataString = formatterData.format(currentTime);
        String timeString = formatterTime.format(currentTime);
        CarDvApplication.getInstance();
        Utils.synchronizeData(CarDvApplication.main_context, dataString);
        CarDvApplication.getInstance();
        Utils.synchronizeTime(CarDvApplication.main_context, timeString);
    }
    /**
     * Set in initViews and read by the tab click handler, so it is null until onCreate has run
     * initViews.
     */
    private ViewPager vpContent;
}
