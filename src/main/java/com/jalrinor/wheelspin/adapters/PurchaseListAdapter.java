/*
 * Shows coin packages in a list where one row at a time is marked with an active checkbox. getView
 * binds the coin count, the shared percent, the total and the price into a cached ViewHolder. It
 * selects the first row the first time position 0 is bound. On a click it moves the active
 * checkbox from the last selected holder to the clicked one. The chosen item is read back through
 * getSelectedPurchaseCoinsItem, since getItem always returns null.
 */
package com.jalrinor.wheelspin.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.iap.PurchaseCoinsItem;

import java.util.List;

public class PurchaseListAdapter extends BaseAdapter {
    private final List<PurchaseCoinsItem> mPurchaseItemsArrayList;
    /**
     * Applied only when a row view is first inflated, so setCustomTypeface has to be called before
     * rows are built for the font to show on them.
     */
    private Typeface mCustomTypeface;
    private PurchaseCoinsItem mSelectedPurchaseCoinsItem;
    // Special case: the first item is selected initially

    private ViewHolder mLastSelectedHolder;

    /**
     * Lets the automatic selection of position 0 happen once; notifyDataSetChanged rebinds rows,
     * and without this flag each rebind of row 0 would select it again.
     */
    private boolean mIsFirstChecked = false;

    public PurchaseListAdapter(List<PurchaseCoinsItem> purchaseItemsArrayList) {
        mPurchaseItemsArrayList = purchaseItemsArrayList;
    }

    @Override
    public int getCount() {
        return mPurchaseItemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_coins, null);

            holder = new ViewHolder();

            holder.checkBoxImgView = convertView.findViewById(R.id.img_view_check_box);

            holder.numCoinsTxtView = convertView.findViewById(R.id.text_first_number);
            setTypefaceToTxtView(holder.numCoinsTxtView);

            holder.percentTxtView = convertView.findViewById(R.id.text_second_number);
            setTypefaceToTxtView(holder.percentTxtView);

            holder.totalNumCoinsTxtView = convertView.findViewById(R.id.text_third_number);
            setTypefaceToTxtView(holder.totalNumCoinsTxtView);

            holder.amountTxtView = convertView.findViewById(R.id.text_free_coins_amount);

            holder.usdTxtView = convertView.findViewById(R.id.text_usd) ;
            setTypefaceToTxtView(holder.usdTxtView);

            setTypefaceToTxtView(holder.amountTxtView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

       final  PurchaseCoinsItem purchaseCoinsItem = mPurchaseItemsArrayList.get(position);

        // The percent comes from a static getter, so every row shows the same value.
        int percent = PurchaseCoinsItem.getPercent();

        // %,d groups thousands for the default locale, e.g. 10000 becomes 10,000; the price format
        // turns 1234.5 into $1,234.50.
        holder.numCoinsTxtView.setText(String.format("%,d", purchaseCoinsItem.getNumCoins()));

        holder.percentTxtView.setText(String.format("%d%%", percent));

        holder.totalNumCoinsTxtView.setText(String.format("%,d", purchaseCoinsItem.getTotalNumCoins()));

        holder.amountTxtView.setText(String.format("$%,.2f", purchaseCoinsItem.getAmount()));

        // First item
        if (position == 0  && !mIsFirstChecked) {
            mIsFirstChecked = true;
            select(purchaseCoinsItem,holder);
        }

        final ViewHolder holderFinal = holder;

        // A new listener is set on each bind, so a click acts on the item now bound to this view
        // rather than one left from a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastSelectedHolder is the holder from the latest select call, first set by the
                // automatic selection of row 0.
                deselect(mLastSelectedHolder);
                select(purchaseCoinsItem, holderFinal);
            }
        });




        return convertView;
    }


    public PurchaseCoinsItem getSelectedPurchaseCoinsItem() {
        return mSelectedPurchaseCoinsItem;
    }

    private void deselect(ViewHolder holder) {
        holder.checkBoxImgView.setImageResource(R.drawable.checkbox_inactive);
        notifyDataSetChanged();
    }

    /**
     * Records the item and holder so the next click can deselect this holder, then shows the
     * active checkbox and asks the list to rebind.
     */
    private void select(PurchaseCoinsItem purchaseCoinsItem, ViewHolder holder) {
        mLastSelectedHolder = holder;

        mSelectedPurchaseCoinsItem = purchaseCoinsItem;
        Drawable drawable = AppCompatResources.getDrawable(holder.checkBoxImgView.getContext(),
                R.drawable.checkbox_active);
        holder.checkBoxImgView.setImageDrawable(drawable);

        notifyDataSetChanged();
    }



    private void setTypefaceToTxtView(TextView txtView) {
        txtView.setTypeface(mCustomTypeface);
    }

    public void setCustomTypeface(Typeface typeface) {
        mCustomTypeface = typeface;
    }

    /**
     * Holds a row's looked-up views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView amountTxtView, numCoinsTxtView, percentTxtView, totalNumCoinsTxtView, usdTxtView;
        ImageView checkBoxImgView;

    }



}
