/*
 * Shows a device's recorded videos as a grid with date headers, one thumbnail per item with date,
 * time, size, a front/behind tag and download progress, and turns clicks into playing, streaming
 * or downloading a video. In mode 1 the grid becomes a selection list: each Video's bSelect flag
 * and mSelectFiles are kept in step for a later delete. Thumbnails load through Universal Image
 * Loader from a URL built on the server path. When a thumbnail fails while the device is
 * recording, the adapter sends the recorder command with 0, retries the failed loads, and once
 * every load has settled it schedules the recorder command with 1 fifteen seconds later through
 * mHandler. The thumbnail tracking lists, failedLoadMap and requestStopRecord are shared by these
 * callbacks, all of which run through this one adapter.
 */
package com.teltelix.cardv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltelix.cardv.R;
import com.teltelix.cardv.activity.IJkMediaPlayerActivity;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.entity.Video;
import com.teltelix.cardv.myinterface.Success;
import com.teltelix.cardv.service.DownloadFileService;
import com.teltelix.cardv.utils.Const;
import com.teltelix.cardv.utils.DeviceSingleton;
import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.Tools;
import com.teltelix.cardv.utils.Utils;
import com.teltelix.cardv.view.CustomerDialog;
import com.teltelix.cardv.view.ItemCheckBoxView;
import com.teltelix.cardv.view.MyImageView;
import com.teltelix.cardv.view.RoundProgressBar;
import com.teltelix.cardv.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Implements Handler.Callback so the delayed restart message posted to mHandler comes back to
 * handleMessage. The Handler is built with this callback on the looper of the thread that
 * constructs the adapter.
 */
public class RecVideoGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, Handler.Callback {
    private static final String TAG = "RecVideoGridAdapter";

    /**
     * Filled by casting the constructor's Context, so the adapter must be created with an Activity
     * or the constructor throws ClassCastException. It is also used to start
     * IJkMediaPlayerActivity and to build dialogs.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Backing list, held by reference and not copied. getView writes each item's position back
     * into it, and the selection and size methods read it directly.
     */
    private List<Video> list;
    private GridView mGridView;
	/**
	 * Searched by findLittleVideo. Stays null unless a caller assigns it, in which case the search
	 * returns null.
	 */
	public List<Video> littleVideos;//find little video of playback mode;
    private DownloadFileService mDownloadFileService;
    /**
     * In mode 1 this mirrors the items whose bSelect is true. setSelect and selectDeleteAll add
     * and remove entries so the two stay in step.
     */
    private LinkedList<Video> mSelectFiles;

    /**
     * Name of the file a click is about to act on, shared between the click handler, its dialog
     * callbacks and changeVideoModeBeforeDownload. That last method passes this field to
     * DownloadFileService.addAndStart, so it carries whatever the latest click set.
     */
    private String name;
    private ClickItemCallBack callBack;
    private final int START_RECORD_MESSAGE = 1;
    private Point mPoint = new Point(0, 0);
    /**
     * Holds the stop button of the first cancel dialog and is cleared only when that dialog is
     * confirmed.
     */
    private View clickView = null;
    /**
     * Set when the user confirms cancelling a running download but clicked a different video, and
     * exposed through getWaitDownLoad. It is cleared by resetWaitDownLoad.
     */
    private Video waitVideo = null;
    /**
     * startList, loadList and failList hold thumbnail URIs without duplicates. After each
     * successful load the sizes are compared, and the restart is scheduled once every started URI
     * has either loaded or failed.
     */
    private List<String> startList = new ArrayList<>();
    private List<String> loadList = new ArrayList<>();
    private List<String> failList = new ArrayList<>();
    /**
     * Guards productAdd so only one stop-recording request chain is in flight at a time. It is
     * reset only after that chain's last network callback.
     */
    private Boolean requestStopRecord = false;
    /**
     * Queue of failed thumbnail URIs mapped to the ImageView that should show them. consumerWork
     * retries them, and consumerLoadFinish drains them.
     */
    private HashMap<String, ImageView> failedLoadMap = new HashMap<>();
    private HashMap<String, ImageView> successLoadMap = new HashMap<>();
    /**
     * A value of 0 means normal browsing and 1 means selection. isVisible treats any nonzero value
     * as selection mode, but isSelected and setSelect only act on exactly 1.
     */
    private int mMode = 0;
    private Handler mHandler = new Handler(this);

    /**
     * Keeps the caller's list and grid. The select set starts empty and the mode starts at 0.
     */
    public RecVideoGridAdapter(Context context, List<Video> list, GridView gridView, ClickItemCallBack callBack) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mGridView = gridView;
        mContext = (Activity) context;
        this.callBack = callBack;
        mSelectFiles = new LinkedList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list is reordered.
        return position;
    }

    /**
     * Only stores the mode and does not refresh. Checkbox visibility and click behaviour change on
     * the next getView and the next click.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Clears every item's flag and the select set but does not call notifyDataSetChanged, so
     * visible checkboxes update only on the next redraw.
     */
    public void initDeleteMode() {
        mSelectFiles.clear();

        //init all select;
        ListIterator<Video> it = list.listIterator();
        while (it.hasNext()) {
            Video videoItem = it.next();
            videoItem.setbSelect(false);
        }
    }

    /**
     * Compares sizes only. It returns true for an empty list with nothing selected.
     */
    public boolean isSelectAll() {
        return mSelectFiles.size() == list.size();
    }

    /**
     * Rebuilds mSelectFiles from scratch in list order. Passing true selects every item and false
     * empties the set, then the grid is redrawn.
     */
    public void selectDeleteAll(boolean bSelect) {
        mSelectFiles.clear();

        //init all select;
        ListIterator<Video> it = list.listIterator();
        while (it.hasNext()) {
            Video videoItem = it.next();
            videoItem.setbSelect(bSelect);

            if (bSelect) {
                mSelectFiles.add(videoItem);
            }
        }
        notifyDataSetChanged();
        mGridView.postInvalidate();
    }

    /**
     * Returns the live list rather than a copy, so later selection changes show up in it.
     */
    public LinkedList<Video> getDeleteFileList() {
        return mSelectFiles;
    }

    /**
     * Toggles the item at this position, and only in mode 1. In other modes the call does nothing.
     */
    public void setItemSelected(int position) {
        if (mMode == 1) {
            Video bean = (Video) getItem(position);
            setSelect(bean, !isSelected(bean));
        }
    }

    /**
     * Checkbox listener shared by every ItemCheckBoxView. It reads the position that getView
     * stored in the checkbox tag in selection mode and shows the mark when that item is selected.
     */
    public ItemCheckBoxView.CheckInfoListener mItemInfo = new ItemCheckBoxView.CheckInfoListener() {
        @Override
        public boolean isVisible(ItemCheckBoxView p) {
            if (mMode != 0) {
                Integer position = (Integer)p.getTag();
                // The tag is missing on checkboxes that have only been bound in mode 0, and may be
                // past the end after the list shrinks, so both cases report not visible.
                if (position != null && position < getCount()) {
                    return isSelected((Video)getItem(position));
                }
            }
            return false;
        }

        @Override
        public boolean isChecked(ItemCheckBoxView p) {
            return true;
        }
    };

    /**
     * A selection flag counts only in mode 1. In any other mode every item reads as unselected.
     */
    private boolean isSelected(Video item) {
        if (mMode == 1) {
            return item.isbSelect();
        }
        return false;
    }


    /**
     * Acts only when the value changes, so an item is never added to mSelectFiles twice. Outside
     * mode 1 a change to true still triggers a redraw but leaves the flag and the set untouched.
     */
    private void setSelect(Video item, boolean value) {
        if (value != isSelected(item)) {
            if (mMode == 1) {
                item.setbSelect(value);

                if (value) {
                    mSelectFiles.add(item);
                } else {
                    mSelectFiles.remove(item);
                }
            }
            notifyDataSetChanged();
            mGridView.postInvalidate();
        }
    }

    /**
     * Looks up the views of one inflated grid_item once, so that recycled rows reuse them. It also
     * attaches the shared checkbox listener.
     */
    private void initViewHolderViews(ViewHolder holder, View viewItem) {
        holder.mImageView = (MyImageView) viewItem.findViewById(R.id.grid_item);
        holder.mDateView = (TextView) viewItem.findViewById(R.id.iv_date);
        holder.mTimeView = (TextView) viewItem.findViewById(R.id.iv_time);
        holder.mSizeView = (TextView) viewItem.findViewById(R.id.iv_size);
        holder.mDownProgress = (RoundProgressBar) viewItem.findViewById(R.id.video_download);
        holder.mDownStop = (ImageButton) viewItem.findViewById(R.id.video_stop);
        holder.mDoubleVideoView = (TextView) viewItem.findViewById(R.id.double_video_type);
        holder.ivCheckbox = (ItemCheckBoxView) viewItem.findViewById(R.id.check_box);
        holder.ivCheckbox.setCheckInfoListener(mItemInfo);
    }

    /**
     * Listeners are attached once per inflated row. They read the Video from the view tag at click
     * time, so a recycled row always acts on the item it currently shows.
     */
    private void initViewHolderListener(final ViewHolder holder) {
        holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
            @Override
            public void onMeasureSize(int width, int height) {
                mPoint.set(width, height);
            }
        });

        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Video that getView attached, with its position already written
                // back.
                final Video videoItem = (Video) v.getTag();
                Log.d(TAG, "onClick itemPos=" + videoItem.getPosition());
                // In selection mode a click is passed to the caller by position rather than
                // handled here.
                if (mMode == 1) {
                    if (null != callBack) {
                        callBack.itemClick(videoItem.getPosition());
                    }
                } else {
                    name = videoItem.getName();
                    final Video littleVideo = null;
                    if (null != littleVideo) {
                        name = littleVideo.getName();
                    }
                    // Without a download service set, a normal click does nothing.
                    if (mDownloadFileService != null) {
                        Log.d(TAG, "OnClickListener add and start download");
                        // A download is still running, so the user must confirm cancelling it
                        // before this click can act.
                        if (downloadServiceIsWork()) {
                            new CustomerDialog(mContext).builder()
                                    .setTitle(mContext.getString(R.string.tip))
                                    .setMsg(mContext.getString(R.string.stop_other_download_file))
                                    .setCancelable(true)
                                    .setPositiveButton(mContext.getString(R.string.conform),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The running download is cancelled first, then its
                                                    // Video is read to compare it with the click.
                                                    mDownloadFileService.cancelDownLoad();
                                                    Video lastVideo = mDownloadFileService.getDownVideoInfo();
                                                    // names whose base part does not end in "V" use the clicked item's name
                                                    String[] fileNames = lastVideo.getName().split("\\.");
                                                    if (!fileNames[0].substring(fileNames[0].length()-1).equals("V")) {
                                                        name = videoItem.getName();
                                                    }
                                                    // If the clicked video is the one just cancelled,
                                                    // nothing is queued. Otherwise the clicked video is
                                                    // remembered in waitVideo.
                                                    if (lastVideo != null && name.equals(lastVideo.getName())) {
                                                        resetWaitDownLoad();
                                                    } else {
                                                        if (null != littleVideo) {
                                                            new CustomerDialog(mContext).builder()
                                                                    .setTitle(mContext.getString(R.string.tip))
                                                                    .setMsg(mContext.getString(R.string.select_video))
                                                                    .setCancelable(true)
                                                                    .setPositiveButton(mContext.getString(R.string.gaoqing_video),
                                                                            new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {
                                                                                    dealVideoItem(videoItem, null);
                                                                                }
                                                                            }).setNegativeButton(mContext.getString(R.string.liuchang_video),
                                                                    new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            dealVideoItem(littleVideo, videoItem);
                                                                        }
                                                                    }).show();
                                                        } else {
                                                            waitVideo = videoItem;
                                                        }
                                                    }
                                                }
                                            })
                                    .setNegativeButton(mContext.getString(R.string.cancel), null).show();
                        } else {
                            // The download_big_file preference defaults to true. It only chooses
                            // which label the first dialog button shows.
                            boolean bGaoqingVideo = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("download_big_file", true);
                            int videoName = R.string.gaoqing_video;
                            if (!bGaoqingVideo) {
                                videoName = R.string.gplay_video;
                            }
							if (null != littleVideo) {
								new CustomerDialog(mContext).builder()
									.setTitle(mContext.getString(R.string.tip))
									.setMsg(mContext.getString(R.string.select_video))
									.setCancelable(true)
									.setPositiveButton(mContext.getString(videoName),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dealVideoItem(videoItem, null);
											}
										}).setNegativeButton(mContext.getString(R.string.liuchang_video),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dealVideoItem(littleVideo, videoItem);
										}
									}).show();
								} else {
									// With no alternate version, the click goes straight to
									// dealVideoItem.
									dealVideoItem(videoItem, null);
								}
                            }
                        }
                    }
            }
        });

        holder.mDownStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first stop button is kept until a confirm clears it. Later taps before
                // a confirm keep the earlier view.
                if (clickView == null) {
                    clickView = v;
                }
                new CustomerDialog(mContext).builder()
                        .setTitle(mContext.getString(R.string.tip))
                        .setMsg(mContext.getString(R.string.cancel_download))
                        .setCancelable(true)
                        .setPositiveButton(mContext.getString(R.string.conform),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mDownloadFileService != null) {
                                            // Cancels only while DownloadFileService reports the
                                            // download as not complete, so confirming after it
                                            // finished changes nothing but clickView.
                                            if (!DownloadFileService.bDownComplete) {
                                                mDownloadFileService.cancelDownLoad();
                                            }
                                        }
                                        clickView = null;
                                    }
                                })
                        .setNegativeButton(mContext.getString(R.string.cancel), null).show();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            // On devices flagged isMachine, the item height is forced to the value from Tools so
            // that rows line up.
            if (CarDvApplication.instance.isMachine) {
                FrameLayout gridLayout = (FrameLayout) convertView.findViewById(R.id.grid_item_layout);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
                params.height = Tools.getGirdItemHeigh();
                gridLayout.setLayoutParams(params);
            }

            holder = new ViewHolder();
            // Records the position only when the row is inflated. It is not updated when the row
            // is reused.
            holder.mPositon = position;
            initViewHolderViews(holder, convertView);
            convertView.setTag(holder);
            initViewHolderListener(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mMode == 0) {
            holder.ivCheckbox.setVisibility(View.INVISIBLE);
        } else {
            holder.ivCheckbox.invalidate();
            holder.ivCheckbox.setVisibility(View.VISIBLE);
            // isVisible reads this tag, so it must be refreshed on every bind in selection mode.
            holder.ivCheckbox.setTag(position);
        }

        list.get(position).getName();

        // Writing the position into the Video lets the click handler and getDownLoadView map a
        // view back to its list index.
        list.get(position).setPosition(position);

        holder.mImageView.setTag(list.get(position));

        // The default photo shows while loading and on failure. RGB_565 halves memory per pixel
        // compared with ARGB_8888, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_photo)
            .showImageOnFail(R.drawable.default_photo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

        Video video = list.get(position);
        ImageLoader.getInstance().displayImage(getThumbNailPath(video), holder.mImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (!startList.contains(imageUri)) {
                    startList.add(imageUri);
                    Log.d(TAG, "startList size:" + startList.size());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (!failList.contains(imageUri)) {
                    failList.add(imageUri);
                    Log.d(TAG, "failList size:" + failList.size());
                }
                // Out-of-memory failures are not queued for retry. Every other failure with a
                // reason goes to productAdd.
                if (failReason != null && failReason.getType() != FailReason.FailType.OUT_OF_MEMORY) {
                    productAdd((ImageView) view, imageUri);
                }
            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, Bitmap loadedImage) {
                if (!loadList.contains(imageUri)) {
                    loadList.add(imageUri);
                    Log.d(TAG, "loadList size:" + loadList.size());
                }
                // Keeps the thumbnail on the Video so that a later download can hand it to
                // DownloadFileService.
                if (view.getTag() != null) {
                    Video mVideo = (Video)view.getTag();
                    mVideo.setBitmap(loadedImage);
                }
                //if have a failList contains this url.
                failList.remove(imageUri);

                // For example, with 3 started, 2 loaded and 1 failed, 3 == 2 + 1 and the restart
                // is scheduled. The check only runs after a successful load, never after a
                // failure.
                if (startList.size() == loadList.size() + failList.size()) {
                    startRecord();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is forgotten in all three lists, so it does not hold back the
                // count check.
                startList.remove(imageUri);
                loadList.remove(imageUri);
                failList.remove(imageUri);
            }
        });

        // The time must contain a space between the date and the clock part. Without one,
        // arr_datetime[1] throws ArrayIndexOutOfBoundsException.
        String sTime = list.get(position).getTime();
        String[] arr_datetime = sTime.split(" ");
        holder.mDateView.setText(arr_datetime[0]);
        holder.mTimeView.setText(arr_datetime[1]);
        holder.mDoubleVideoView.setVisibility(View.GONE);
        int doubleVideoType = list.get(position).doubleVideoType;
        // Tag type 1 shows the front label and 2 the behind label. Any other value leaves the tag
        // hidden, as set just above.
        switch (doubleVideoType) {
            case 1://front video
                holder.mDoubleVideoView.setVisibility(View.VISIBLE);
                holder.mDoubleVideoView.setText(R.string.front_video);
                break;
            case 2://behind video
                holder.mDoubleVideoView.setVisibility(View.VISIBLE);
                holder.mDoubleVideoView.setText(R.string.behind_video);
                break;
            default:
                break;
        }

        String sSize = list.get(position).getSize();
        // The size must be a decimal byte count, or parseLong throws NumberFormatException.
        long lsize = Long.parseLong(sSize);

        // Each step divides by 1024 with truncation and uses a strict greater-than. For example,
        // 5000000 becomes 4882 K and then 4, giving "4M", while exactly 1024 stays "1024B".
        String tSize = "B";
        long lastSize = lsize;
        if (lsize > 1024) {
            lastSize = lastSize / 1024;
            tSize = "K";
            if (lastSize > 1024) {
                lastSize = lastSize / 1024;
                tSize = "M";
                if (lastSize > 1024 ) {
                    lastSize = lastSize / 1024;
                    tSize = "G";
                }
            }
        }
        tSize = Long.toString(lastSize) + tSize;
        holder.mSizeView.setText(tSize);
        int iProgress = list.get(position).getProgress();

        // A progress of -1 or at least 100 hides the progress ring and stop button. Any value in
        // between shows both.
        if (iProgress == -1 || iProgress >= 100) {
            holder.mDownProgress.setVisibility(View.GONE);
            holder.mDownStop.setVisibility(View.GONE);
        } else {
            holder.mDownProgress.setVisibility(View.VISIBLE);
            holder.mDownStop.setVisibility(View.VISIBLE);
            holder.mDownProgress.setProgress(iProgress);
        }
        return convertView;
    }

    //when one image load failed.productor call this method product item;
    private void productAdd(ImageView imageView, String imgUrl) {
        if (!failedLoadMap.containsKey(imgUrl)) {
            failedLoadMap.put(imgUrl, imageView);
            if (DeviceSingleton.getSingleton().isRecording) {
                if (!requestStopRecord) {
                    requestStopRecord = true;
                    // Drops any pending restart so that recording is not resumed while the retries
                    // are running.
                    mHandler.removeMessages(START_RECORD_MESSAGE);
                    // Sends the recorder command with 0. On reply it optionally sends
                    // playBackChange, and only then clears the guard and retries the queue.
                    NetworkGet.netword(mContext, Const.recorder_command + "0", new Success() {
                        @Override
                        public void run(String response) {
                            Log.d(TAG, "stop ############################");
                            if (Utils.supportPlayBack) {
                                NetworkGet.netword(CarDvApplication.instance, Const.playBackChange, new Success() {
                                    @Override
                                    public void run(String response) {
                                        requestStopRecord = false;
                                        consumerWork();
                                    }
                                });
                            } else {
                                requestStopRecord = false;
                                consumerWork();
                            }
                        }
                    });
                }
            }
        }
    }

    //consumer
    private void consumerWork() {
        // Iterates over a copy of the keys, because consumerLoadFinish removes entries and may run
        // during displayImage, for example on a cache hit. Iterating the map itself would then
        // throw ConcurrentModificationException.
        List<String> keySet = new ArrayList<>(failedLoadMap.keySet());

        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ImageView imageView = failedLoadMap.get(key);
            ImageLoader.getInstance().displayImage(key, imageView, Utils.getDisplatOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    consumerLoadFinish(imageUri);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    consumerLoadFinish(imageUri);
                    if (view.getTag() != null) {
                        Video mVideo = (Video)view.getTag();
                        mVideo.setBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    consumerLoadFinish(imageUri);
                }
            });
        }
    }

    /**
     * Every outcome removes the URL. When the queue is empty the delayed restart is scheduled, so
     * one failure or cancellation does not block it.
     */
    private void consumerLoadFinish(String urlKey) {
        if (failedLoadMap.containsKey(urlKey)) {
            failedLoadMap.remove(urlKey);
        }
        if (failedLoadMap.size() == 0) {
            startRecord();
        }
    }

    /**
     * Plays a complete local copy when there is one. Otherwise it streams a little video, or
     * downloads or streams the normal video depending on the download_big_file preference. oldItem
     * is the full video to download when videoItem is a little one.
     */
    private void dealVideoItem(final Video videoItem, final Video oldItem) {
        String name = videoItem.getName();

        String path = videoItem.pathOnSever();

        String localFileName = Const.VIDEO_PATH + name;
        File file = new File(localFileName);

        Log.d(TAG, "file length：" + file.length() + ", file size:" + videoItem.getSize());
        // A local file is used only when its length equals the reported size. For example, a size
        // of "1048576" with a file length of 1048576 plays locally, while a partial file falls
        // through.
        if (file.exists() && (file.length() == Long.parseLong(videoItem.getSize()))) {
            Intent intent = new Intent(mContext, IJkMediaPlayerActivity.class);
            intent.putExtra("FilePath", localFileName);
            intent.putExtra("FileName", videoItem.getName());
            mContext.startActivity(intent);
			return;
        }

        boolean bGaoqingVideo = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("download_big_file", true);
        final Video downloadVideo;
        // For a little video the download target is oldItem, so a null oldItem with a little video
        // leaves downloadVideo null.
        if (videoItem.isLittleVideo()) {
            downloadVideo = oldItem;
        } else {
            downloadVideo = videoItem;
        }

        if (videoItem.isLittleVideo()) {
            Intent intent = new Intent(mContext, IJkMediaPlayerActivity.class);
            intent.putExtra("FilePath", path);
            intent.putExtra("FileName", videoItem.getName());
            mContext.startActivity(intent);
        } else if (bGaoqingVideo) {
            // When capture_state is above -1, the user is asked first. Yes stops recording if
            // needed and then downloads, and No, offered only when isSupport8036 is false,
            // downloads without stopping.
            if (DeviceSingleton.getSingleton().capture_state > -1) {
                CustomerDialog dialog = new CustomerDialog(mContext).builder()
                        .setTitle(mContext.getString(R.string.tip))
                        .setMsg(mContext.getString(R.string.before_download))
                        .setCancelable(true)
                        .setPositiveButton(mContext.getString(R.string.yes),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DeviceSingleton.getSingleton().isRecording) {
                                            NetworkGet.stopRecording(new Success() {
                                                @Override
                                                public void run(String strValue) {
                                                    // The reply is checked again, so the download starts
                                                    // only if recording really stopped. stopByDownload
                                                    // is set before addAndStart.
                                                    if (!DeviceSingleton.getSingleton().isRecording) {
                                                        DeviceSingleton.getSingleton().stopByDownload = true;
                                                        DownloadFileService.addAndStart(path, name, downloadVideo.getBitmap(),
                                                                downloadVideo.getPosition(), downloadVideo.getTime());
                                                    }
                                                }
                                            });
                                        } else {
                                            if (!DeviceSingleton.getSingleton().isRecording) {
                                                DeviceSingleton.getSingleton().stopByDownload = true;
                                                DownloadFileService.addAndStart(path, name, downloadVideo.getBitmap(),
                                                        downloadVideo.getPosition(), downloadVideo.getTime());
                                            }
                                        }
                                    }
                                });
                if (!Utils.isSupport8036) {
                    dialog.setNegativeButton(mContext.getString(R.string.no),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DownloadFileService.addAndStart(path, name, downloadVideo.getBitmap(),
                                    downloadVideo.getPosition(),downloadVideo.getTime());
                            }
                    });
                }
                dialog.show();
            } else if (Utils.supportPlayBack) {
                CustomerDialog dialog = new CustomerDialog(mContext).builder()
                        .setTitle(mContext.getString(R.string.tip))
                        .setMsg(mContext.getString(R.string.before_download))
                        .setCancelable(true)
                        .setPositiveButton(mContext.getString(R.string.yes),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (DeviceSingleton.getSingleton().isRecording) {
                                            NetworkGet.stopRecording(new Success() {
                                                @Override
                                                public void run(String strValue) {
                                                    if (!DeviceSingleton.getSingleton().isRecording) {
                                                        changeVideoModeBeforeDownload(downloadVideo);
                                                    }
                                                }
                                            });
                                        } else {
                                            if (!DeviceSingleton.getSingleton().isRecording) {
                                                changeVideoModeBeforeDownload(downloadVideo);
                                            }
                                        }
                                    }
                                });
                dialog.show();
            } else {
                // Neither a capture state nor playback support applies, so the download starts
                // with no dialog.
                DownloadFileService.addAndStart(path, name, downloadVideo.getBitmap(), 
                    downloadVideo.getPosition(), downloadVideo.getTime());
            }
        } else {
            // With download_big_file off, the normal video is streamed from its server path
            // instead of downloaded.
            Intent intent = new Intent(mContext, IJkMediaPlayerActivity.class);
            intent.putExtra("FilePath", path);
            intent.putExtra("FileName", videoItem.getName());
            mContext.startActivity(intent);
        }
    }

    //whether the download service is still downloading
    private boolean downloadServiceIsWork() {
        if (mDownloadFileService != null) {
            if (!DownloadFileService.bDownComplete) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends playBackChange and starts the download only after the reply. The file name passed on
     * is the name field, not downloadVideo's own name.
     */
    private void changeVideoModeBeforeDownload(final Video downloadVideo) {
        final String path = downloadVideo.pathOnSever();
        NetworkGet.netword(CarDvApplication.instance, Const.playBackChange, new Success() {
            @Override
            public void run(String response) {
                DeviceSingleton.getSingleton().stopByDownload = true;
                DownloadFileService.addAndStart(path, name,  downloadVideo.getBitmap(),
                        downloadVideo.getPosition(), downloadVideo.getTime());
            }
        });
    }
	//find little video of video in video playback modes;
	private Video findLittleVideo(String name) {
		Video littleVideo = null;
		String videoNameNoFile = name.replace(".MOV", "");
		if (littleVideos != null) {
			for (Video littleVideo1 : littleVideos) {
				String littleName = littleVideo1.getName().replace(".MOV", "");
				if (littleName.contains(videoNameNoFile)) {
					littleVideo = littleVideo1;
					break;
				}
			}
		}
		return littleVideo;
	}

    // 根据对应下载的索引查找下载状态，显示进度条和取消按钮
    public void updateDownLoadView(int index, int progress) {
        // The child scan starts at index + 2 - first, clamped to 0. For example, first = 10 and
        // index = 12 give child 4. The shown progress is read from the list item, not from the
        // progress argument.
        int first = mGridView.getFirstVisiblePosition();

        int other = index + 2 - first;
        int tmp =  other > 0 ? other : 0 ;
        View childAt = getDownLoadView(index, tmp);
        if (childAt != null) {
            ViewHolder holder = (ViewHolder) childAt.getTag();
            int iProgress = list.get(index).getProgress();

            if (iProgress == -1 || iProgress >= 100) {
                holder.mDownProgress.setVisibility(View.GONE);
                holder.mDownStop.setVisibility(View.GONE);
            } else {
                holder.mDownProgress.setVisibility(View.VISIBLE);
                holder.mDownStop.setVisibility(View.VISIBLE);
                holder.mDownProgress.setProgress(iProgress);
            }
        }
    }

    /**
     * Scans visible children from startPos and returns the one whose Video position equals index.
     * Header views fail the ViewHolder check, and null comes back when startPos is past the last
     * child or nothing matches.
     */
    private View getDownLoadView(int index, int startPos) {
        int visiblePos = mGridView.getChildCount();
        if (visiblePos <= startPos) {
            return null;
        }
        for (int idx = startPos; idx < visiblePos; idx++) {
            View view = mGridView.getChildAt(idx);
            if (view != null) {
                Object holder = view.getTag();
                if (holder instanceof ViewHolder) {
                    ViewHolder mHolder = (ViewHolder) holder;
                    // A row whose image tag is not yet set throws here, and the exception is
                    // logged so the scan can go on to the next child.
                    try {
                        int pos = ((Video)mHolder.mImageView.getTag()).getPosition();
                        if (index == pos) {
                            return view;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "getDownLoadView :" + e.getMessage());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Thumbnail URL is the server path with a fixed query appended. For example, ".../a.MOV"
     * becomes ".../a.MOV?custom=1&cmd=4001".
     */
    private String getThumbNailPath(Video video) {
        return video.pathOnSever() + "?custom=1&cmd=4001";
    }

    /**
     * Debounces the restart: each call drops the pending message and posts a new one 15000 ms out,
     * so repeated calls push the restart back.
     */
    private void startRecord() {
        mHandler.removeMessages(START_RECORD_MESSAGE);
        mHandler.sendEmptyMessageDelayed(START_RECORD_MESSAGE, 15000);
    }

    /**
     * On the delayed message, sends the recorder command with 1 and ignores the reply. Returning
     * true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case START_RECORD_MESSAGE:
                NetworkGet.netword(mContext, Const.recorder_command + "1", new Success() {
                    @Override
                    public void run(String strValue) {}
                });
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder = null;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.grid_header, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The header shows the date part of the time. The else branch runs only when the time is
        // all spaces, since split drops trailing empty strings and returns an empty array.
        String sTime = list.get(position).getTime();
        String[] arr_datetime = sTime.split(" ");
        if (arr_datetime.length > 0) {
            mHeaderHolder.mTextView.setText(arr_datetime[0]);
        } else {
            mHeaderHolder.mTextView.setText(list.get(position).getTime());
        }
        return convertView;
    }

    /**
     * Items with equal section values share one header.
     */
    @Override
    public long getHeaderId(int position) {
        return list.get(position).getSection();
    }

    public Video getWaitDownLoad() {
        return waitVideo;
    }

    public void resetWaitDownLoad() {
        waitVideo = null;
    }

    private class HeaderViewHolder {
        public TextView mTextView;
    }

    /**
     * Per-row view cache stored as the convertView tag. getDownLoadView relies on that tag to find
     * rows.
     */
    private class ViewHolder {
        int mPositon;
        public MyImageView mImageView;
        public TextView mDateView;
        public TextView mTimeView;
        public TextView mDoubleVideoView;
        public TextView mSizeView;
        public RoundProgressBar mDownProgress;
        public ImageButton mDownStop;
        ItemCheckBoxView ivCheckbox;
    }

    /**
     * Until this is set, normal clicks do nothing and downloadServiceIsWork returns false.
     */
    public void setDownLoadService(DownloadFileService downLoadService) {
        mDownloadFileService = downLoadService;
    }

    /**
     * Called only in selection mode, with the clicked item's position.
     */
    public interface ClickItemCallBack {
        void itemClick(int position);
    }

    /**
     * Drops any pending START_RECORD_MESSAGE, so the recorder command with 1 is not sent unless
     * startRecord runs again.
     */
    public void removeAllMessage () {
        mHandler.removeMessages(START_RECORD_MESSAGE);
    }
}
