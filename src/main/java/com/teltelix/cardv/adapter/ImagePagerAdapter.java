/*
 * Supplies one full-size ImageView per page for a banner. Each page loads its entry from
 * imageIdList through the Universal Image Loader, with placeholder drawables chosen by index. A
 * tap passes the entry at the same index in linkUrlArray to the ItemClickListener. In
 * infinite-loop mode the count is Integer.MAX_VALUE and positions wrap around the list with a
 * modulo. Building the adapter resets the process-wide ImageLoader singleton.
 */
package com.teltelix.cardv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teltelix.cardv.R;
import com.teltelix.cardv.application.CarDvApplication;
import com.teltelix.cardv.utils.VersionInfo;

import java.util.List;

@SuppressWarnings("deprecation")
public class ImagePagerAdapter extends BaseAdapter {

    private boolean isInfiniteLoop;
    private int size;
    private ImageLoader imageLoader;
    private DisplayImageOptions[] options = new DisplayImageOptions[3];
    private ItemClickListener mClickListener;
    private List<String> linkUrlArray;
    private Context context;
    private List<String> imageIdList;
    @SuppressWarnings("unused")
    private List<String> urlTitlesList;

    public ImagePagerAdapter(Context context, List<String> imageIdList, List<String> urllist, List<String> urlTitlesList,
            ItemClickListener listener) {
        this.context = context;
        this.imageIdList = imageIdList;
        // Fixed when the adapter is built. getPosition uses it as the modulo in loop mode, so
        // later changes to the list's length are not seen there.
        size = imageIdList == null ? 0 : imageIdList.size();
        this.linkUrlArray = urllist;
        this.urlTitlesList = urlTitlesList;
        this.isInfiniteLoop = false;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a singleton that ignores a second init while it is already configured.
        // Destroying it first lets a fresh default configuration take effect, for every user of
        // the singleton.
        imageLoader.destroy();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Default placeholders are adw1, adw2, adw1. On Lenovo builds the third becomes adw3.
        int ad1 = R.drawable.adw1;
        int ad2 = R.drawable.adw2;
        int ad3 = R.drawable.adw1;
        if (CarDvApplication.instance.isMachine) {
        }
        if (VersionInfo.isLenovo()) {
            ad2 = R.drawable.adw2;
            ad3 = R.drawable.adw3;
        }
        // Each options entry uses one drawable as the loading stub, the empty-URI image and the
        // failure image. Loaded images are cached in memory and on disc.
        options[0] = new DisplayImageOptions.Builder().showStubImage(ad1).showImageForEmptyUri(ad1)
                .showImageOnFail(ad1).cacheInMemory(true).cacheOnDisc(true).build();
        options[1] = new DisplayImageOptions.Builder().showStubImage(ad2).showImageForEmptyUri(ad2)
                .showImageOnFail(ad2).cacheInMemory(true).cacheOnDisc(true).build();
        options[2] = new DisplayImageOptions.Builder().showStubImage(ad3).showImageForEmptyUri(ad3)
                .showImageOnFail(ad3).cacheInMemory(true).cacheOnDisc(true).build();
        this.mClickListener = listener;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * Maps an adapter position to the real index in the image list.
     */
    private int getPosition(int position) {
        // Example: with size 3 and looping on, position 7 maps to index 1. With looping off, the
        // position is used as is.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the image address.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new view is just a bare ImageView with its holder as the tag. A recycled view gets its
        // holder back from that tag.
        if (view == null) {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String imageUrlString = imageIdList.get(getPosition(position));
        // Only "http:" and "file:" (a cached copy) addresses are loaded. Anything else passes an
        // empty URI, so the placeholder for that position is shown.
        if (imageUrlString.startsWith("http:") || imageUrlString.startsWith("file:")) {
            imageLoader.displayImage(imageUrlString, holder.imageView,
                    getPosition(position) > 2 ? options[0] : options[getPosition(position)]);
        } else {
            imageLoader.displayImage("", holder.imageView, getPosition(position) > 2 ? options[0]
                    : options[getPosition(position)]);
        }

        // The listener is attached again on every bind, so a recycled view reports the position it
        // was last bound to. linkUrlArray needs an entry at every index imageIdList has.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = linkUrlArray.get(getPosition(position));
                if (mClickListener != null) {
                    mClickListener.onClick(url);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {

        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public interface ItemClickListener {

        public void onClick(String url);
    }
}
