/*
 * Shows storage figures for the device's SD card by sending NetworkGet requests and parsing their
 * XML replies with a pull parser. init first asks the device to stop recording and only then runs
 * loadResSize, which lists the card's files and counts photos, videos and their sizes. In
 * parallel, three requests fetch the free space, the photo capacity and the maximum record time.
 * The free-space callback and the file listing both add into totalSpace, and each one redraws the
 * usage bars through showSDCardTotalSize. The format button becomes clickable once the record-time
 * reply is parsed, and it leads through a confirmation dialog to formatRequest.
 */
package com.teltelix.cardv.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.utils.XmlParserModel;
import com.teltelix.cardv.view.CustomerDialog;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;

/**
 * 存储容量页面
 */
public class StorageCapacityActivity extends BaseActivity {

    private static final String TAG = "StorageCapacityActivity";

    private TextView tv_size;
    private TextView tv_desAll;
    private TextView tv_despAll;

    private TextView tv_des;
    private TextView tv_desp;
    private TextView tv_sizeAll;

    /** 存储空间返回的总值 */
    private double totalSpace;
    /** 图片的值 */
    private double pictureTotalSize;
    /** 视频的值 */
    private double videoTotalSize;

    // 图片统计的数量
    private int mPhototNum;
    /**
     * Number of listed files counted as videos in loadResSize.
     */
    private int mVideoNum;

    /**
     * Bars whose widths are set in showSDCardTotalSize in proportion to each category's share of
     * totalSpace.
     */
    private ImageView pictureBiliView;
    private ImageView videoBiliView;


    /**
     * Not cancelable, so the user waits until the file listing reply hides it.
     */
    private ProgressDialog mProgressDialog;
    private Button formatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_capacity);

        mPhototNum = getIntent().getExtras().getInt("photo_num");
        mVideoNum = getIntent().getExtras().getInt("video_num");
        init();
        setTitleBarBack();
        setTitleBarTitle(getResources().getString(R.string.storage_title));
    }

    public void init() {

        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_desAll = (TextView) findViewById(R.id.tv_desAll);
        tv_despAll = (TextView) findViewById(R.id.tv_despAll);

        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_desp = (TextView) findViewById(R.id.tv_desp);
        tv_sizeAll = (TextView) findViewById(R.id.tv_sizeAll);

        pictureBiliView = (ImageView) findViewById(R.id.ig_chucunkongjian);
        videoBiliView = (ImageView) findViewById(R.id.ig_shipingkongjian);

        mProgressDialog =  new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.wait_along));
        mProgressDialog.setCancelable(false);

        formatButton = (Button) findViewById(R.id.formatt_button);
        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               formatBtnClick();
            }
        });
        // Kept disabled until the max-record-time response has been parsed, which enables it.
        // Set after the listener, since setting a listener makes the view clickable.
        formatButton.setClickable(false);
        mVideoNum = 0;
        mPhototNum = 0;
        mProgressDialog.show();
        // Only the stopRecording callback starts the file listing, so files are counted after the
        // device has answered the stop request.
        NetworkGet.stopRecording(new Success() {
            @Override
            public void run(String response) {
                loadResSize();
            }
        });

        // Shows zero counts at first. loadResSize rewrites both labels after parsing the listing.
        tv_des.setText(getResources().getString(R.string.current_photo)+mPhototNum+getResources().getString(R.string.photo_unit));
        tv_desp.setText(getResources().getString(R.string.current_video) + mVideoNum+getResources().getString(R.string.video_unit));

        NetworkGet.netword(StorageCapacityActivity.this, Const.get_fdisk_free_space, new Success() {
            @Override
            public void run(String response) {
                ByteArrayInputStream tInputStringStream = null;
                // For a null or blank reply the stream stays null, and any exception the parser
                // raises is caught and printed below.
                if (response != null && !response.trim().equals("")) {
                    tInputStringStream = new ByteArrayInputStream( response.getBytes());
                }
                XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                try {
                    parser.setInput(tInputStringStream, "UTF-8");
                    int type = parser.getEventType();

                    StringBuffer stringBuffer = null;
                    String value = null;
                    while (type != XmlPullParser.END_DOCUMENT) {

                        switch (type) {
                            case XmlPullParser.START_DOCUMENT:

                                break;
                            case XmlPullParser.START_TAG:
                                String startName = parser.getName();
                                // Each reply wraps Cmd, Status and Value inside a Function
                                // element. Only Value is kept.
                                if ("Function".equals(startName)) {
                                    stringBuffer = new StringBuffer();
                                } else if ("Cmd".equals(startName)) {
                                    String cmd = parser.nextText();
                                } else if ("Status".equals(startName)) {
                                    String status = parser.nextText();

                                } else if ("Value".equals(startName)) {
                                     value = parser.nextText();
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                String endName = parser.getName();
                                if ("Function".equals(endName)) {
                                    // A missing Value counts as 0. The free space is added to
                                    // totalSpace, so the total shown is the free space plus the
                                    // file sizes added later. For example, 1073741824 formats as
                                    // "1024M".
                                    if(value == null)
                                        value = "0";
                                    double ss = Double.parseDouble(value);
                                    totalSpace = totalSpace + ss;
                                    String sa = formatSpace(ss);
                                    if(sa == null)
                                        sa = "0kb";
                                    tv_size.setText(getResources().getString(R.string.available) + sa);
                                    // Whichever of this callback and the file listing arrives
                                    // first draws the bars with a partial total, and the later one
                                    // redraws them.
                                    showSDCardTotalSize();
                                }
                                break;
                            default:
                                break;
                        }
                        type = parser.next();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //获取图片数量
        NetworkGet.netword(StorageCapacityActivity.this, Const.captureNumber, new Success() {
            @Override
            public void run(String response) {
                ByteArrayInputStream tInputStringStream = null;
                if (response != null && !response.trim().equals("")) {
                    tInputStringStream = new ByteArrayInputStream( response.getBytes());
                }
                XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                try {
                    parser.setInput(tInputStringStream, "UTF-8");
                    int type = parser.getEventType();

                    StringBuffer stringBuffer = null;
                    while (type != XmlPullParser.END_DOCUMENT) {

                        switch (type) {
                            case XmlPullParser.START_DOCUMENT:

                                break;
                            case XmlPullParser.START_TAG:
                                String startName = parser.getName();
                                if ("Function".equals(startName)) {
                                    // The buffer starts at each Function, so the label shows only
                                    // the Values of that element, each padded with spaces, for
                                    // example " 250 ".
                                    stringBuffer = new StringBuffer();
                                } else if ("Cmd".equals(startName)) {
                                    String cmd = parser.nextText();
                                } else if ("Status".equals(startName)) {
                                    String status = parser.nextText();

                                } else if ("Value".equals(startName)) {
                                    String Value = parser.nextText();
                                    stringBuffer.append(" " + Value + " ");
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                String endName = parser.getName();
                                if ("Function".equals(endName)) {
                                    tv_desAll.setText(getResources().getString(R.string.most_storage) + stringBuffer.toString()
                                            + getResources().getString(R.string.photo_unit));
                                }
                                break;
                            default:
                                break;
                        }
                        type = parser.next();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Once this reply's Function element closes, the format button is made clickable.
        NetworkGet.netword(StorageCapacityActivity.this, Const.Movie_max_record_time, new Success() {
            @Override
            public void run(String response) {
                ByteArrayInputStream tInputStringStream = null;
                if (response != null && !response.trim().equals("")) {
                    tInputStringStream = new ByteArrayInputStream( response.getBytes());
                }
                XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                try {
                    parser.setInput(tInputStringStream, "UTF-8");
                    int type = parser.getEventType();
                    StringBuffer stringBuffer = null;
                    while (type != XmlPullParser.END_DOCUMENT) {

                        switch (type) {
                            case XmlPullParser.START_DOCUMENT:

                                break;
                            case XmlPullParser.START_TAG:
                                String startName = parser.getName();
                                if ("Function".equals(startName)) {
                                    stringBuffer = new StringBuffer();
                                } else if ("Cmd".equals(startName)) {
                                    String cmd = parser.nextText();
                                } else if ("Status".equals(startName)) {
                                    String status = parser.nextText();
                                } else if ("Value".equals(startName)) {
                                    String  Value = parser.nextText();
                                    // Seconds are turned into whole minutes, truncated. For
                                    // example, 150 gives 2. Any value below 60 shows
                                    // 0.
                                    int second=Integer.parseInt(Value);
                                    int  minute=0;
                                    if(second>=60)
                                    {
                                        minute=second/60;
                                    }
                                    // The minutes are padded with spaces before being put into the
                                    // label text.
                                    stringBuffer.append(" " + minute + " ");
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                String endName = parser.getName();
                                if ("Function".equals(endName)) {
                                    tv_despAll.setText(getResources().getString(R.string.most_storage) + stringBuffer.toString()+getResources().getString(R.string.minite));
                                    formatButton.setClickable(true);
                                }
                                break;
                            default:
                                break;
                        }
                        type = parser.next();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计SD卡中图片和视频的数量及总大小
     */
    private void loadResSize() {
        // When playback is supported, a playBackChange request is sent and its reply ignored. The
        // listing request below is sent right away without waiting for it.
        if(Utils.supportPlayBack)
        {
            NetworkGet.netword(CarDvApplication.instance, Const.playBackChange, new Success() {
                @Override
                public void run(String response) {
                }
            });
        }

        NetworkGet.netword(StorageCapacityActivity.this, Const.chakanSD_file_url, new Success() {
            @Override
            public void run(String response) {
                // Auto recording is restarted and the dialog hidden on every reply. If the device
                // still reports recording, the page shows a toast and closes without counting
                // anything.
                CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                mProgressDialog.hide();
                if(DeviceSingleton.getSingleton().isRecording) {
                    Toast.makeText(StorageCapacityActivity.this, getResources().getString(R.string.operation_sep), Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                    finish();
                }else {
                    if(response != null&&!response.trim().equals("")) {
                        ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(response.getBytes());

                        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
                        try {
                            parser.setInput(tInputStringStream, "UTF-8");
                            int type = parser.getEventType();
                            // Holds the category of the last NAME seen, so each SIZE is charged to
                            // the file named just before it. A name that matches no rule leaves
                            // the previous category in place.
                            boolean isVideo = true;
                            while (type != XmlPullParser.END_DOCUMENT) {

                                switch (type) {
                                    case XmlPullParser.START_DOCUMENT:

                                        break;
                                    case XmlPullParser.START_TAG:
                                        String startName = parser.getName();
                                        if ("NAME".equals(startName)) {
                                            String name = parser.nextText();
                                            if (name != null) {
                                                // The video extensions are matched
                                                // case-insensitively anywhere in the name. The base
                                                // name is the text before the first dot. If it ends
                                                // in "V", as in "CLIP01V.MP4", the file is counted
                                                // neither as video nor photo, and its size goes to
                                                // pictureTotalSize. JPG is matched in upper case
                                                // only.
                                                if ((name.toLowerCase().contains(".mov")) || (name.toLowerCase().contains(".mp4")) || name.toLowerCase().contains(".ts")) {
                                                    isVideo = true;
                                                    String nameString = name.split("\\.")[0];
                                                    if (nameString.substring(nameString.length() - 1).equals("V")) {
                                                        isVideo = false;
                                                    } else {
                                                        mVideoNum++;
                                                    }
                                                } else if (name.contains(".JPG")) {
                                                    isVideo = false;
                                                    mPhototNum++;
                                                }
                                            }
                                        } else if ("SIZE".equals(startName)) {
                                            String value = parser.nextText();
                                            // Parsed with Double.parseDouble, so a non-numeric
                                            // SIZE throws and stops the parse through the catch
                                            // below.
                                            double size = Double.parseDouble(value);//<SIZE>中的值是字符串，需要先转换为double型
                                            if (isVideo) {
                                                videoTotalSize = videoTotalSize + size;
                                            } else {
                                                pictureTotalSize = pictureTotalSize + size;
                                            }
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                    default:
                                        break;
                                }
                                type = parser.next();
                            }
                            tv_des.setText(getResources().getString(R.string.current_photo) + mPhototNum + getResources().getString(R.string.photo_unit));
                            tv_desp.setText(getResources().getString(R.string.current_video) + mVideoNum + getResources().getString(R.string.video_unit));

                            // The file sizes are added to the free space already summed. For
                            // example, 20 GB free plus 10 GB of files gives a total of 30 GB.
                            totalSpace = totalSpace + videoTotalSize + pictureTotalSize;

                            showSDCardTotalSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示sd全部空间总大小
     */
    private void showSDCardTotalSize() {
        // Each bar width is the screen width times the category's share of the total, truncated.
        // For example, 1080 px with 2 GB of pictures in a 32 GB total gives 67 px. A category with
        // at least one counted file gets at least 1 px.
        String totalStr = formatSpace(totalSpace);

        tv_sizeAll.setText(getResources().getString(R.string.total) + totalStr);
        int screenW = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) pictureBiliView.getLayoutParams();
        int widthP = (int) (screenW * pictureTotalSize / totalSpace);
        if(widthP == 0 && mPhototNum > 0)
            widthP = 1;
        layoutParams2.width = widthP;

        RelativeLayout.LayoutParams layoutParams3= (RelativeLayout.LayoutParams) videoBiliView.getLayoutParams();
        int widthV = (int) (screenW * videoTotalSize / totalSpace);
        if(widthV == 0 && mVideoNum > 0)
            widthV = 1;
        layoutParams3.width = widthV;

        pictureBiliView.setLayoutParams(layoutParams2);

        videoBiliView.setLayoutParams(layoutParams3);

    }

    /**
     * 空间大小处理方法
     */
    private String formatSpace(double spaceTotal) {

        String sdTotalSize ;
        if(spaceTotal > 0){
            double spaceKb = spaceTotal/ 1024;
            if(spaceKb > 1024){
                double spaceMb = spaceTotal/ 1024 /1024;
                if(spaceMb > 1024) {
                    double spaceG = spaceTotal / 1024 / 1024 / 1024;
                    DecimalFormat df = new DecimalFormat("#.0");
                    sdTotalSize = df.format(spaceG);
                    sdTotalSize += "G";
                }else{
                    int spaceTemp = (int)spaceMb;
                    sdTotalSize = spaceTemp+"M";
                }
            }else{
                sdTotalSize = spaceKb+"kb";
            }
        }else{
            sdTotalSize = "0kb";
        }
        return sdTotalSize;
    }


    /**
     * Asks for confirmation. Cancel only closes the dialog, and confirm calls formatRequest.
     */
    private void formatBtnClick() {
        new CustomerDialog(this).builder()
                .setTitle(getResources().getString(R.string.tip))
                .setMsg(getResources().getString(R.string.confrim_format))
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                })
                .setPositiveButton(getResources().getString(R.string.conform), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       formatRequest();
                    }
                })
                .show();
    }


    private void formatRequest(){
        mProgressDialog.show();
        // The stop request is sent without waiting for its reply, and the format request follows
        // at once.
        NetworkGet.stopRecording(new Success() {
            @Override
            public void run(String response) {
            }
        });
        NetworkGet.netword(StorageCapacityActivity.this, Const.format, new Success() {
            @Override
            public void run(String response) {
                mProgressDialog.hide();
                // If the device still reports recording, only a toast is shown and the page stays
                // open.
                if(DeviceSingleton.getSingleton().isRecording) {
                    Toast.makeText(StorageCapacityActivity.this, getResources().getString(R.string.operation_sep), Toast.LENGTH_SHORT).show();
                }else {
                    XmlParserModel xmlParserModel = new XmlParserModel(response);

                    // On success the page restarts auto recording, sets
                    // DeviceSingleton.isAfterFormat and closes. When the result is not a success,
                    // the dialog stays hidden and nothing is shown.
                    if (xmlParserModel.isResult()) {
                        Toast.makeText(StorageCapacityActivity.this, getResources().getString(R.string.format_success), Toast.LENGTH_SHORT).show();
                        //当前是录制状态格式化后需要重新自动录制
                        CarDvApplication.getInstance().autoStartRecording.startAutoRecord();
                        DeviceSingleton.getSingleton().isAfterFormat = true;
                        mProgressDialog.dismiss();
                        finish();

                    }
                }
            }
        });
    }

}
