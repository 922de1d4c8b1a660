/*
 * Loads and shows a full-screen native ad through the ad SDK's NativeAd, rotating through a
 * semicolon-separated list of placement ids. loadNativeAd rebuilds the hidden overlay through
 * initNative and starts a request. The success callback keeps the first ad, fills the overlay in
 * canvasView, and shows it at once if showNativeAd asked for it during the load. showNativeAd and
 * hideNativeAd toggle the overlay, report to the shared listener and swap it with the banner, and
 * hideNativeAd queues the next load. The shared flags isLoadReady, isLoading, ready2Show and
 * isShow decide whether a call loads, waits or shows.
 */
package com.torlavio.sdk.gg.oppo.nv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.oppo.OppoAdSDK;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.HashMap;
import java.util.List;

public class NativeMore {
	private static NativeMore instance;

	private NativeMore() {

	}

	/**
	 * Creates the single instance on the first call; later calls return that same object, so its
	 * flags and views are shared by every caller.
	 */
	public static NativeMore getInstance() {
		if (instance == null) {
			instance = new NativeMore();
		}
		return instance;
	}

	protected AQuery mAQuery;
	private Activity _activity;
	private NativeAd mOppoNativeAd;
	private View view;
	private INativeAdData adItem; // 插插屏广告数据类
	private ViewGroup mAppDownloadAdView;
	TextView mar_inters_click_btn;
	ImageView mar_inters_click_img;

	/**
	 * The raw id string is kept so that retries and reloads can call loadNativeAd again with the
	 * same list.
	 */
	private String nativeMorePosIDs;
	private String[] nativeIds; // NativeAd Id
	/**
	 * Position in nativeIds for the next request; loadNativeAd resets it to 0 once it passes the
	 * end.
	 */
	private int nativeIdsIndex = 0;
	/**
	 * Counts consecutive onAdFailed calls; it is reset to 0 on any success or when it reaches 3.
	 */
	private int loadNativeInterError;
	private boolean isLoadReady = false;
	private boolean isLoading=false;
	/**
	 * Set when a show is requested during a load, so onAdSuccess shows the ad as soon as it
	 * arrives.
	 */
	private boolean ready2Show = false;

	/**
	 * Rebuilds the overlay on every call: any previous view is detached from its parent before a
	 * fresh activity_more_native layout is inflated and added over the activity's content, so
	 * repeated loads never stack overlays. The view starts GONE and only showNativeAd makes it
	 * visible. An empty posId or a null activity leaves all state unchanged.
	 */
	public void initNative(Activity act,String posId) {
		if (TextUtils.isEmpty(posId) || act == null) {
			Log.e("MARSDK", "oppo native more param is empty");
			return;
		}
		nativeMorePosIDs = posId;
		_activity = act;
		// For example, "a;b;c" gives three ids tried in turn, and a string with no semicolon gives
		// one id.
		nativeIds = posId.split(";");
		if (view != null) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(_activity);
		view = inflater
				.inflate(
						_activity.getResources().getIdentifier("activity_more_native", "layout",
								_activity.getPackageName()),
						null);
		view.setAlpha(0.8f);
		_activity.addContentView(view, params);
		mAppDownloadAdView = (ViewGroup) view.findViewById(
				_activity.getResources().getIdentifier("mar_inters_layout", "id", _activity.getPackageName()));
		mAQuery = new AQuery(_activity);
		view.setVisibility(View.GONE);
		Log.d("MARSDK", "initNative ================= more");
	}

	public void loadNativeAd(String posId) {
		// Only one request runs at a time, and no new request starts while a loaded ad is waiting
		// to be shown.
		if(isLoadReady || isLoading) return;
		initNative(MARSDK.getInstance().getContext(),posId);
		if (nativeIds == null) return;
		// With ids [a,b,c], three requests use indexes 0, 1 and 2. The index then reaches 3 and is
		// reset here, so the fourth request uses a again.
		if (nativeIdsIndex >= nativeIds.length) {
			Log.e("MARSDK", "oppo nativeMoreIdsIndex is max");
			nativeIdsIndex = 0;
		}
		Log.e("MARSDK", "oppo nativeMoreIdsIndex：" + nativeIdsIndex);
		if (mOppoNativeAd != null){
			mOppoNativeAd.destroyAd();
		}
		mOppoNativeAd = new NativeAd(MARSDK.getInstance().getContext(), nativeIds[nativeIdsIndex],
				new INativeAdListener() {

					@Override
					public void onAdSuccess(List<INativeAdData> nativeResponses) {
						Log.d("MARSDK", "oppo native more onADLoaded ================= msg === " + nativeResponses);
						// The index also moves on after a success, so the next load uses the next
						// id in the list.
						nativeIdsIndex++;
						loadNativeInterError = 0;
						isLoading=false;
						if(OppoAdSDK.getInstance().getListener() != null) {
							OppoAdSDK.getInstance().getListener().onLoaded(6);
						}

						// A null or empty list counts as no ad, and the next id is requested
						// straight away.
						if (nativeResponses != null && nativeResponses.size() > 0) {
							adItem = nativeResponses.get(0);
							isLoadReady = true;
							canvasView();
							if (ready2Show) {
								ready2Show = false;
								showNativeAd();
							}
						}else{
							isLoadReady = false;
							loadNativeAd(nativeMorePosIDs);
						}
					}

					@Override
					public void onAdFailed(NativeAdError nativeAdError) {
						Log.d("MARSDK", "oppo native more onAdFailed msg === " + nativeAdError);
						if(OppoAdSDK.getInstance().getListener() != null) {
							OppoAdSDK.getInstance().getListener().onFailed(6,nativeAdError.getCode(),nativeAdError.getMsg());
						}
						isLoadReady = false;
						isLoading = false;
						// A failure moves on to the next id. After the third consecutive failure
						// the retries stop and an interstitial is shown instead; otherwise the
						// next id is requested at once.
						nativeIdsIndex++;
						loadNativeInterError++;
						// after three failures in a row, fall back to a regular interstitial
						if (loadNativeInterError >= 3) {
							loadNativeInterError=0;
							OppoAdSDK.getInstance().showInters(_activity);
						}else{
							loadNativeAd(nativeMorePosIDs);
						}
					}

					@Override
					public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
						Log.d("MARSDK", "oppo native more onAdError msg === " + nativeAdError);
						// Unlike onAdFailed, this clears the flags without advancing the index or
						// retrying, so the next load starts only from a later call.
						isLoadReady = false;
						isLoading = false;
					}
				});
		isLoading = true;
		mOppoNativeAd.loadAd();
	}

	/**
	 * Fills the overlay from adItem and wires its click and close handlers. Views are found
	 * through the activity because initNative added the overlay to the activity's content. Nothing
	 * happens until both view and adItem exist.
	 */
	public void canvasView(){
		if(view == null || adItem == null) {
			return;
		}
		Log
				.d("MARSDK",
						" oppo inter canvas view:" + adItem.getCreativeType() + " " + adItem.getDesc());
		if (adItem.getIconFiles() != null && adItem.getIconFiles().size() > 0) {
			OppoAdSDK.getInstance().loadImage(_activity, adItem.getIconFiles().get(0).getUrl(),
					(ImageView) _activity.findViewById(_activity.getResources()
							.getIdentifier("mar_inters_icon_img", "id", _activity.getPackageName())),
					ResourceHelper.getResource(_activity, "R.mipmap.ic_launcher"));
			// The icon is also loaded into the big image, so that image is still filled when the
			// ad has no image; the block below overwrites it with the first image when one exists.
			OppoAdSDK.getInstance().loadImage(_activity, adItem.getIconFiles().get(0).getUrl(),
					(ImageView) _activity.findViewById(_activity.getResources()
							.getIdentifier("mar_inters_big_img", "id", _activity.getPackageName())),
					ResourceHelper.getResource(_activity, "R.mipmap.ic_launcher"));
		}
		if (adItem.getImgFiles() != null && adItem.getImgFiles().size() > 0) {
			OppoAdSDK.getInstance().loadImage(_activity, adItem.getImgFiles().get(0).getUrl(),
					(ImageView) _activity.findViewById(_activity.getResources()
							.getIdentifier("mar_inters_big_img", "id", _activity.getPackageName())),
					ResourceHelper.getResource(_activity, "R.mipmap.ic_launcher"));
		}
		if (adItem.getTitle() != null) {
			mAQuery.id(_activity.getResources()
					.getIdentifier("mar_inters_title", "id", _activity.getPackageName()))
							.text(adItem.getTitle());
		}
		if (adItem.getDesc() != null) {
			mAQuery.id(_activity.getResources()
					.getIdentifier("mar_inters_desc", "id", _activity.getPackageName()))
							.text(adItem.getDesc());
		}
		if (adItem.getLogoFile() != null) {
			OppoAdSDK.getInstance().loadImage(_activity, adItem.getLogoFile().getUrl(),
					(ImageView) _activity.findViewById(_activity.getResources()
							.getIdentifier("mar_inters_ad_logo", "id", _activity.getPackageName())),
					ResourceHelper.getResource(_activity, "R.mipmap.mar_paster_logo"));
		}
		mar_inters_click_btn = (TextView) _activity.findViewById(_activity.getResources()
				.getIdentifier("mar_inters_click_btn", "id", _activity.getPackageName()));
		mar_inters_click_img = (ImageView) _activity.findViewById(_activity.getResources()
				.getIdentifier("mar_inters_btn_bg", "id", _activity.getPackageName()));
		// Each click path reports the click to the ad data and to the listener, then hides the
		// overlay.
		mAppDownloadAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d("MARSDK", " native moreonClick ================= mAppDownloadAdView");
				adItem.onAdClick(mAppDownloadAdView);
				if(OppoAdSDK.getInstance().getListener() != null) {
					OppoAdSDK.getInstance().getListener().onClicked(6);
				}
				hideNativeAd();
			}
		});
		mAQuery.id(_activity.getResources()
				.getIdentifier("mar_inters_click_btn", "id", _activity.getPackageName()))
						.clicked(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Log.d("MARSDK", "native more onClick ================= install_btn");
								adItem.onAdClick(mAppDownloadAdView);
								if(OppoAdSDK.getInstance().getListener() != null) {
									OppoAdSDK.getInstance().getListener().onClicked(6);
								}
								hideNativeAd();
							}
						});
		// Returning true consumes every touch on the container, so its click listener above does
		// not run; this ACTION_UP branch is what reports a tap on it.
		mAppDownloadAdView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					adItem.onAdClick(mAppDownloadAdView);
					if(OppoAdSDK.getInstance().getListener() != null) {
						OppoAdSDK.getInstance().getListener().onClicked(6);
					}
					hideNativeAd();
				}
				return true;
			}

		});
		View mar_inters_close = _activity.findViewById(_activity.getResources()
				.getIdentifier("mar_inters_close", "id", _activity.getPackageName()));
		mar_inters_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("MARSDK", " oppo native inter close");
				hideNativeAd();
			}
		});
		// a long press on the close button also counts as an ad click
		mar_inters_close.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				adItem.onAdClick(mAppDownloadAdView);
				hideNativeAd();
				Log.d("MARSDK", " oppo native inters click");
				// Returning false leaves the press unconsumed, so a normal click may follow;
				// hideNativeAd's isShow check makes that second call return at once.
				return false;
			}
		});
	}

	/**
	 * True while the overlay is visible; it guards showNativeAd and hideNativeAd against repeated
	 * calls.
	 */
	private boolean isShow = false;
	public void showNativeAd() {
		if(isShow) return ;
		// The load event is reported on every call that gets past isShow, whether or not an ad is
		// then shown.
		HashMap<String, String> loadEvent = new HashMap<>();
		loadEvent.put("sdk_NativeInter", "load");
		MARPlatform.getInstance().UmCustomEvent("SDK_Native", new SDKParams(loadEvent));
		// With no ad ready, a running load is asked to show the ad when it arrives. If nothing is
		// loading, the call just returns and starts no request.
		if(!isLoadReady) {
			if(isLoading) {
				ready2Show = true;
			}
			return;
		}
		if (view != null && adItem != null && adItem.isAdValid()) {
			isShow = true;
			Log.e("MARSDK", "oppo inter shownative ad ");
			view.setClickable(true);
			view.setVisibility(View.VISIBLE);
			HashMap<String, String> showEvent = new HashMap<>();
			showEvent.put("sdk_NativeInter", "show");
			MARPlatform.getInstance().UmCustomEvent("SDK_Native", new SDKParams(showEvent));
			view.setAlpha(0.95f);
			if (mar_inters_click_img != null) {
				Log.e("MARSDK", "oppo inter shownative mar_inters_click_btn ");
				// The background is cast to AnimationDrawable, so mar_inters_btn_bg must have an
				// animation-list background or the cast throws.
				AnimationDrawable mar_inters_click_btnAnimation = (AnimationDrawable) mar_inters_click_img.getBackground();
				mar_inters_click_btnAnimation.start();
			}
			adItem.onAdShow(mAppDownloadAdView);
			if(OppoAdSDK.getInstance().getListener() != null) {
				OppoAdSDK.getInstance().getListener().onShow(6);
			}
			// The banner or paster stays hidden while the overlay is up, and hideNativeAd shows it
			// again.
			OppoAdSDK.getInstance().hideBannerOrPaster();
		} else {
			// An ad that is missing or no longer valid is dropped and a fresh one is requested,
			// with ready2Show set so it appears once loaded.
			isLoadReady = false;
			ready2Show = true;
			loadNativeAd(nativeMorePosIDs);
		}
	}

	public void hideNativeAd() {
		if(!isShow) return ;
		isShow = false;
		MARSDK.getInstance().onResult(101, "0");
		if (view != null) {
			view.setVisibility(View.GONE);
			if(OppoAdSDK.getInstance().getListener() != null) {
				OppoAdSDK.getInstance().getListener().onClosed(6);
			}
		}
		// Clearing isLoadReady lets the delayed loadNativeAd pass its guard. The reload waits 1000
		// ms on a Handler bound to the calling thread's looper.
		isLoadReady = false;
		if (!isLoadReady && !isLoading) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadNativeAd(nativeMorePosIDs);
				}
			}, 1000);
		}
		OppoAdSDK.getInstance().showBannerOrPaster();
	}

	/**
	 * Tells callers whether a loaded ad is waiting; it is false during a load and after an ad has
	 * been shown.
	 */
	public boolean getNativeFlag() {
		Log.d("MARSDK", "native more  getNativeFlag ================= "+isLoadReady);
		return isLoadReady;
	}

	/**
	 * Width and height are given in dp and converted with dp2px; v must already have layout
	 * params.
	 */
	public void setViewWidthOrHeight(View v, float width, float height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = dp2px(MARSDK.getInstance().getContext(), width);
		params.height = dp2px(MARSDK.getInstance().getContext(), height);
		v.setLayoutParams(params);
	}

	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, which becomes
	 * 5.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
