/*
 * Base popup for large wins, where subclasses supply the image, the intro animation and whether
 * and from which unit to load a native ad. onCreate inflates the layout, lets the subclass
 * decorate the image, and may start an asynchronous ad load. It then wires the dismiss callback
 * and plays the intro animation. Tap-to-dismiss is attached only when the animation ends, so the
 * popup cannot be closed mid-animation by tapping. A loaded ad is inserted only if the dialog is
 * still showing at that moment.
 */
package com.jalrinor.wheelspin.dialogs.largewin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.utils.NativeAdvancedAdPopulator;

public abstract class LargeWinDialog extends BasePopupDialog  {


    /**
     * Optional; when left null, dismissal simply notifies nobody.
     */
    private OnLargeWinDismissListener mOnLargeWinDismissListener;

    public LargeWinDialog(Context context) {
        // Uses a style without background dimming so the game stays fully visible behind the
        // splash.
        super(context, R.style.NotDimmedDialog);
    }

    /**
     * Called once from onCreate, before the animation starts, to set the subclass's splash
     * drawable.
     */
    protected abstract void setupImage(ImageView image);

    /**
     * Read only when shouldShowAd returns true, so subclasses that never show ads may return null.
     */
    protected abstract String getAdUnitId();

    /**
     * Animation resource played on the splash image; its end enables tap-to-dismiss.
     */
    protected abstract int getAnimationId();

    protected abstract boolean shouldShowAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_large_win);
        ImageView image = findViewById(R.id.img_view_large_win);
        setupImageInternal(image);
        // Starts the ad request before the animation; the result arrives later on the ad callback.
        showAdInternal();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mOnLargeWinDismissListener != null){
                    mOnLargeWinDismissListener.onLargeWinDialogDismissed();
                }
            }
        });
        showAnimation(image);
    }

    private void setupImageInternal(ImageView image){
        setupImage(image);
    }

    private void showAdInternal() {
        // The container is looked up even when no ad is wanted; it is only touched inside the load
        // callback.
        FrameLayout ad = findViewById(R.id.native_add_layout_root);
        if (shouldShowAd()) {
            Context context = getContext();

            String adUnitId = getAdUnitId();
            AdLoader adLoader =
                    new AdLoader.Builder(context, adUnitId)
                            .forNativeAd(
                                    nativeAd -> {
                                        // The ad can arrive after the user has dismissed the
                                        // popup, so late results are dropped instead of being
                                        // inflated into a closed dialog.
                                        if(isShowing()) {
                                            NativeAdvancedAdPopulator populator = new NativeAdvancedAdPopulator();
                                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_install, null);
                                            populator.populateAdView(nativeAd, nativeAdView);
                                            ad.setVisibility(View.VISIBLE);
                                            // Clears any previous child so the container holds
                                            // exactly one ad view.
                                            ad.removeAllViews();
                                            ad.addView(nativeAdView);
                                        }
                                    })
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            Log.d("info23", "Native ad failed to load: " + loadAdError);
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            Log.d("info23", "Native ad failed to loaded");
                                        }
                                    })
                            .build();
            // Fires a default request; failures are only logged, and the container keeps its
            // layout-defined visibility.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Can be set before or after show, because the dismiss handler reads the field when dismissal
     * happens.
     */
    public void setOnLargeWinDismissListener(OnLargeWinDismissListener listener){
        mOnLargeWinDismissListener = listener;
    }

    private void showAnimation(ImageView image) {
        // The subclass's animation id decides between the big-win and jackpot zoom effects.
        Animation introAnimation = AnimationUtils.loadAnimation(getContext(), getAnimationId());
        introAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Allow dismissing by tap only once the intro animation has finished
                findViewById(R.id.layout_relative_large_win_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting the animation is the last step of onCreate, after the listener that enables
        // tapping is in place.
        image.startAnimation(introAnimation);
    }

    @Override
    public void detachListeners() {
    }
}
