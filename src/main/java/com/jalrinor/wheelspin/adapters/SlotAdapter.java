/*
 * Feeds a wheel widget with images loaded once from resource IDs, one per wheel position. Each
 * image is drawn in an ImageView sized from the screen.
 */
package com.jalrinor.wheelspin.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class SlotAdapter extends AbstractWheelAdapter {
    private ArrayList<Drawable> mImages;

    private Context mContext;

    private final ViewGroup.LayoutParams params;

    public SlotAdapter(Context context, int[] resIDs) {
        mContext = context;
        // Each item is a third of the screen width less 40 pixels and a tenth of the screen
        // height; e.g. a 1080×1920 screen gives 1040 / 3 = 346 by 192 pixels after integer
        // division.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - 40;
        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        params = new ViewGroup.LayoutParams(width / 3, height / 10);

        setupItems(resIDs);
    }

    private void setupItems(int[] resIDs) {
        mImages = new ArrayList<>(resIDs.length);

        for (int resId : resIDs) {
            // Drawables are resolved once here, so an index yields the same Drawable instance on
            // every call.
            mImages.add(mContext.getResources().getDrawable(resId));
        }
    }

    @Override
    public int getItemsCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int index) {
        return mImages.get(index);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused as the ImageView and gets the shared params and the image for
        // its new index each time.
        if (convertView != null) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
        }

        imageView.setLayoutParams(params);

        imageView.setImageDrawable(mImages.get(index));



        return imageView;
    }
}
