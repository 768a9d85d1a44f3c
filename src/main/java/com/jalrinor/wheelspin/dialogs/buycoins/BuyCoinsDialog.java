/*
 * Builds the coin shop dialog: a list of purchase tiers read from remote config, one or two action
 * buttons, and an optional free-coins reward. Before the UI is built, onCreate refills the daily
 * free-video allowance kept in shared preferences if the last reward is more than 24 hours old.
 * That allowance, the caller's flag and a remote config switch decide whether a centered Buy Now
 * button or a Buy Now and Free Coins pair is shown. A reward comes from a rewarded video or, if
 * that fails to load, from a fallback interstitial. Either path reports an amount to the reward
 * listener, uses up one video and stores the time. Buy Now hands the selected list item to the
 * purchase listener.
 */
package com.jalrinor.wheelspin.dialogs.buycoins;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.adapters.PurchaseListAdapter;
import com.jalrinor.wheelspin.iap.OnFreeCoinsRewardListener;
import com.jalrinor.wheelspin.iap.OnPurchaseListener;
import com.jalrinor.wheelspin.iap.PurchaseCoinsItem;
import com.jalrinor.wheelspin.mediation.Interstitial;
import com.jalrinor.wheelspin.mediation.OnInterstitialListener;
import com.jalrinor.wheelspin.mediation.OnRewardedVideoListener;
import com.jalrinor.wheelspin.mediation.RewardedVideo;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;
import com.jalrinor.wheelspin.utils.TimeChecker;

import java.util.ArrayList;

public class BuyCoinsDialog extends Dialog
{
	/**
	 * Number of tier indices (0 to 6) asked of remote config. Only tiers flagged to show end up in
	 * the list.
	 */
	private static final int PURCHASE_ITEMS_COUNT = 7;

	private PurchaseListAdapter mListAdapter;

	private Context mContext;

	private RewardedVideo mFreeCoinsRewardedVideo;

	private OnFreeCoinsRewardListener mOnFreeCoinsRewardListener;

	private OnPurchaseListener mOnPurchaseListener;

	private Interstitial mFreeCoinsFallBackInterstitial;

	/**
	 * May be switched on later by checkFreeCoinsVideoCount when no free videos are left.
	 */
	private boolean mOnlyBuyNowButton;

	/**
	 * Static, so the number of rewards won is shared by every instance for the life of the
	 * process. Being private, it is changed only in this class, where it only goes up.
	 */
	private static int sFreeCoinsWinningCount;

	public BuyCoinsDialog(Context context, boolean onlyBuyNowButton)
	{
		super(context);
		mContext = context;
		mOnlyBuyNowButton = onlyBuyNowButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_buy_coins);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setCancelable(true);

		// Has to run before initUI, because checkFreeCoinsVideoCount reads the count this may
		// refill.
		resetMaxVideoWatchesIfNeeded();
		initUI();
		initFreeCoinsRewardedVideo();
	}

	private void resetMaxVideoWatchesIfNeeded() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
		long lastTimeWatchedVideos = preferencesManager.getLastTimeWatchedFreeCoinsVideos();
		TimeChecker timeChecker = new TimeChecker();
		// The timestamp is written only when a reward is granted, so the 24-hour window starts
		// from the last reward.
		boolean isTimeIntervalExceeded = timeChecker.isOlderThan24Hours(lastTimeWatchedVideos);
		if (isTimeIntervalExceeded) {
			int maxVideoCount = RemoteConfigManager.getInstance().getMaxNumberOfFreeCoinsVideoPer24Hours();
			preferencesManager.setFreeCoinsVideoCountLeft(maxVideoCount);
		}
	}

	public void setOnFreeCoinsRewardListener(OnFreeCoinsRewardListener listener)
	{
		mOnFreeCoinsRewardListener = listener;
	}

	public void setOnPurchaseListener(OnPurchaseListener listener)
	{
		mOnPurchaseListener = listener;
	}

	/**
	 * The video is created after initUI, but the Free Coins click that plays it can only happen
	 * once onCreate has finished.
	 */
	private void initFreeCoinsRewardedVideo() {
		String adUnitId = RemoteConfigManager.getInstance().getFreeCoinsRewardedVideoAdUnitIdString();

		mFreeCoinsRewardedVideo = new RewardedVideo(mContext, adUnitId);

		mFreeCoinsRewardedVideo.setMediationListener(new OnRewardedVideoListener() {
			@Override
			public void onRewarded() {
				showYouWonFreeCoinsAlert();
				reduceNumberOfFreeCoinsVideos();
				updateTimeLastWatchFreeCoinsVideos();
			}

			@Override
			public void onFailedToLoad() {
				showFreeCoinsFallbackInterstitial();
			}

			@Override
			public void onClosed() {

			}
		});

	}

	private void showFreeCoinsFallbackInterstitial() {
		String fallbackVideoId = RemoteConfigManager.getInstance().getFreeCoinsInterstitialFallbackAdUnitId();
		mFreeCoinsFallBackInterstitial = new Interstitial(mContext, fallbackVideoId);
		mFreeCoinsFallBackInterstitial.setMediationListener(new OnInterstitialListener() {
			@Override
			public void onClosed()
			{
				showYouWonFreeCoinsAlert();
				reduceNumberOfFreeCoinsVideos();
				updateTimeLastWatchFreeCoinsVideos();
				// Detaches the listener and drops the reference so a finished interstitial is not
				// reused. A later load failure creates a new one.
				mFreeCoinsFallBackInterstitial.detachListeners();
				mFreeCoinsFallBackInterstitial = null;
			}
		});

		mFreeCoinsFallBackInterstitial.play();
	}

	private void updateTimeLastWatchFreeCoinsVideos() {
		long timeNow = System.currentTimeMillis();

		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
		preferencesManager.setLastTimeWatchedFreeCoinsVideos(timeNow);
	}

	private void reduceNumberOfFreeCoinsVideos() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
		int videoCountLeft = preferencesManager.getFreeCoinsVideoCountLeft();
		// There is no floor. From 0 the count goes to -1, and checkFreeCoinsVideoCount treats any
		// value below 1 as none left.
		preferencesManager.setFreeCoinsVideoCountLeft(videoCountLeft - 1);
	}

	private void showYouWonFreeCoinsAlert() {
		RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
		int sessionBeginAmount = remoteConfigManager.getFreeCoinsSessionBeginAmount();
		int additionalAmount = remoteConfigManager.getFreeCoinsAdditionalViewsAmountIncrement();
		// The amount grows linearly with past wins. For example, begin 100, increment 50 and two
		// earlier wins give 100 + 2*50 = 200, and amountOnLoss is 250, the amount the next win
		// would pay. The counter is raised only after the listener has been called, so this reward
		// uses the old count.
		int currentWonAmount = sessionBeginAmount + sFreeCoinsWinningCount * additionalAmount;
		int amountOnLoss = currentWonAmount + additionalAmount;

		mOnFreeCoinsRewardListener.onFreeCoinsRewarded(currentWonAmount, amountOnLoss);
		sFreeCoinsWinningCount++;
	}

	private Typeface getTypeFace() {
		String asset_name = "fonts/yuexoticb.ttf";
		AssetManager assets = mContext.getAssets();
		return Typeface.createFromAsset(assets, asset_name);
	}

	private void initUI()
	{
		// Must come before setupTitle and the list, since both read the static percentage this
		// stores in PurchaseCoinsItem.
		setMultiplierForAllItems();
		setupTitle();

		ArrayList<PurchaseCoinsItem> purchaseItems = purchaseItems();

		ListView list = findViewById(R.id.list_view_coins_content);

		mListAdapter = new PurchaseListAdapter(purchaseItems);

		Typeface typeface = getTypeFace();
		mListAdapter.setCustomTypeface(typeface);

		list.setAdapter(mListAdapter);

		ImageButton closeButton = findViewById(R.id.img_btn_close);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				BuyCoinsDialog.this.dismiss();
			}
		});

		// Must run before the branch below, because it can force mOnlyBuyNowButton to true.
		checkFreeCoinsVideoCount();

		// Only the two-button layout offers free coins. It needs the caller not to ask for Buy Now
		// only, videos left, and the remote config switch on. Every other case shows a single
		// centered Buy Now.
		if (mOnlyBuyNowButton) {
			addBuyNowButtonOnCenter();
		} else {
			boolean show = RemoteConfigManager.getInstance().shouldShowFreeCoinsButton();
			if (show) {
				addBuyNowButton();
				addFreeCoinsButton();
			}  else {
				addBuyNowButtonOnCenter();
			}
		}
	}

	private void checkFreeCoinsVideoCount() {
		SharedPreferencesManager preferencesManager = new SharedPreferencesManager(mContext);
		int videoCountLeft = preferencesManager.getFreeCoinsVideoCountLeft();
		if (videoCountLeft < 1) {
			mOnlyBuyNowButton = true;
		}
	}

	private void addFreeCoinsButton()
	{
		ImageButton button = new ImageButton(mContext);
		// Resource 0 removes the default button background, so only the image shows.
		button.setBackgroundResource(0);
		button.setImageResource(R.drawable.btn_free_coins);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.weight = 1;

		button.setLayoutParams(param);
		button.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout linearLayout = findViewById(R.id.linearLayout3);
		linearLayout.addView(button);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FirebaseEventLogger eventLogger = new FirebaseEventLogger(mContext);
				eventLogger.sendFreeCoinsButton();
				mFreeCoinsRewardedVideo.play();
				// The dialog closes right after play() is requested, so any reward reaches the
				// user through the listener, not through this dialog's views.
				dismiss();
			}
		});
	}

	private void addBuyNowButton() {
		ImageButton button = new ImageButton(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.weight = 1;
		button.setLayoutParams(param);
		button.setImageResource(R.drawable.btn_buy_now);
		button.setBackgroundResource(0);
		button.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout linearLayout = findViewById(R.id.linearLayout3);
		linearLayout.addView(button);

		button.setOnClickListener(mOnBuyNowClickListener);
	}

	private void addBuyNowButtonOnCenter() {
		ImageButton button = new ImageButton(mContext);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins on LayoutParams are in pixels, so this 10 is not scaled for screen density.
		param.setMargins(0,10,0,0);
		button.setLayoutParams(param);
		button.setImageResource(R.drawable.btn_buy_now);
		button.setBackgroundResource(0);
		button.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout linearLayout = findViewById(R.id.linearLayout3);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(button);

		button.setOnClickListener(mOnBuyNowClickListener);
	}

	private void setupTitle()
	{
		TextView title = findViewById(R.id.imageViewTitle);

		int percent = PurchaseCoinsItem.getPercent();
		// The percentage set by setMultiplierForAllItems is formatted into the title string.
		String text = mContext.getString(R.string.free_coins_title, percent);
		title.setText(text);

		String asset_name = "fonts/yuexoticb.ttf";
		AssetManager assets = mContext.getAssets();
		Typeface typeface = Typeface.createFromAsset(assets, asset_name);
		title.setTypeface(typeface);
	}

	private ArrayList<PurchaseCoinsItem> purchaseItems()
	{
		ArrayList<PurchaseCoinsItem> purchaseItems = new ArrayList<PurchaseCoinsItem>();
		// Tiers are added in index order, and a hidden tier is skipped without leaving a gap, so
		// the list may be empty.
		for(int i=0; i<PURCHASE_ITEMS_COUNT; i++) {
			boolean should_show = RemoteConfigManager.getInstance().getTierCoinPurchaseShow(i);
			if (should_show) {
				int number_coins = RemoteConfigManager.getInstance().getTierPurchaseNumCoins(i);
				String sku_key = RemoteConfigManager.getInstance().getTierCoinPurchaseSku(i);
				double amount = RemoteConfigManager.getInstance().getTierCoinPurchaseAmount(i);
				PurchaseCoinsItem purchaseItem = new PurchaseCoinsItem(sku_key, number_coins, amount);
				purchaseItems.add(purchaseItem);
			}
		}
		return purchaseItems;
	}

	/**
	 * Pushes the remote-config bonus percentage into PurchaseCoinsItem as shared static state and
	 * returns it read back.
	 */
	private double setMultiplierForAllItems() {
		double percentage = RemoteConfigManager.getInstance().getCoinPurchaseBonusPercentage();
		PurchaseCoinsItem.setCoinsPercentage(percentage);

		return PurchaseCoinsItem.getPercent();
	}

	/**
	 * Created as a field initializer, so it exists before onCreate. It reads mListAdapter only at
	 * click time, after initUI has set it. The purchase listener must be set before Buy Now is
	 * pressed.
	 */
	private View.OnClickListener mOnBuyNowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			FirebaseEventLogger eventLogger = new FirebaseEventLogger(mContext);
			eventLogger.sendBuyCoinsOnDialogButton();
			// Whatever the adapter currently holds as selected is passed to the purchase listener
			// unchanged.
			PurchaseCoinsItem item = mListAdapter.getSelectedPurchaseCoinsItem();
			mOnPurchaseListener.purchase(item);
			dismiss();
		}
	};

}
