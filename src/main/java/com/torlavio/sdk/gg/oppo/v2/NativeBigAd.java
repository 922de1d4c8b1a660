/*
 * Shows a large native ad from the heytap mobad SDK in a layout added over the current activity at
 * init and hidden until shown. Loading promotes a preloaded backup item at once; otherwise a fresh
 * NativeAd request runs and reports through onLoad. Each show reports onShow, fills and wires the
 * layout through canvasView, starts the streamer animation and makes the layout visible.
 * canvasView then starts a backup request if none is waiting. A click on the ad reports it and
 * hides the ad, and a tick counter refreshes an impressed, loaded ad.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeBigAd extends AdInst {
	/**
	 * Foreground request object; doLoad destroys it before a new request or a promoted backup
	 * takes its place.
	 */
	private NativeAd mNativeBigAd;
	protected AQuery mAQuery;
	private View view;
	private ViewGroup mNativeBigAdView;
	private INativeAdData adItem;
	private NativeAd mNativeBigAdBak;
	/**
	 * Backup item, filled only by a successful doLoadBak request and moved into adItem by doLoad
	 * or show.
	 */
	private INativeAdData adItemBak;
	public NativeBigAd(String[] ids_OppoSdk, String type) {
		super(ids_OppoSdk, type);
		recordShowTimeSpace = 1000;
	}

	@Override
	protected void doInit() {
		super.doInit();
		Activity context = MARSDK.getInstance().getContext();
		// Full width, with height wrapped to the inflated content.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(context.getResources().getIdentifier("activity_big_native", "layout", context.getPackageName()), null);
		context.addContentView(view, layoutParam);
		mNativeBigAdView = (ViewGroup) view.findViewById(context.getResources().getIdentifier("mar_paster_layout", "id", context.getPackageName()));
		mAQuery = new AQuery(context);
		view.setVisibility(View.GONE);
	}

	@Override
	protected void doLoad(String adId) {
		// A waiting backup item is promoted and reported loaded with no request. Otherwise a new
		// request reports success only when it returns at least one item, and keeps only the
		// first.
		if(mNativeBigAd != null){
			mNativeBigAd.destroyAd();
		}
		if(adItemBak != null){
			adItem = adItemBak;
			adItemBak = null;
			onLoad(true);
		}else{
			mNativeBigAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener(){

				@Override
				public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
					Log.e("MARSDK-OppoAd","NativeBigAd onAdError. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
					onLoad(false);
				}

				@Override
				public void onAdFailed(NativeAdError nativeAdError) {
					Log.e("MARSDK-OppoAd","NativeBigAd onAdFailed. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
					onLoad(false);
				}

				@Override
				public void onAdSuccess(List<INativeAdData> list) {
					Log.d("MARSDK-OppoAd","NativeBigAd onAdSuccess. adNum:"+list.size());
					if(( list!= null )&&( list.size() > 0 )) {
						adItem = list.get(0);
						onLoad(true);
					}else{
						onLoad(false);
					}
				}
			});
			mNativeBigAd.loadAd();
		}
	}
	/**
	 * Fills the layout from adItem only when the view exists and the item is valid, wiring clicks
	 * and reporting the impression with onAdShow; the backup request at the end runs either way.
	 */
	public void canvasView(){
		Activity context = MARSDK.getInstance().getContext();
		if ((view != null)&&(adItem != null)&&( adItem.isAdValid())
		) {
			Log.d("MARSDK-OppoAd","NativeBigAd ============ showAD:"+adItem.getCreativeType()+" "+adItem.getDesc());
			if(( adItem.getIconFiles() != null )&&( adItem.getIconFiles().size() > 0)) {
				loadImage(context,  adItem.getIconFiles().get(0).getUrl(), (ImageView) mNativeBigAdView.findViewById(context.getResources().getIdentifier("mar_paster_img", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}

			if(( adItem.getImgFiles() != null )&&( adItem.getImgFiles().size() > 0)) {
				// Icon and image share mar_paster_img, so for an item with both, the image request
				// is issued last.
				loadImage(context, adItem.getImgFiles().get(0).getUrl(), (ImageView) mNativeBigAdView.findViewById(context.getResources().getIdentifier("mar_paster_img", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}

			if( adItem.getLogoFile() != null ) {
				loadImage(context,  adItem.getLogoFile().getUrl(), (ImageView) mNativeBigAdView.findViewById(context.getResources().getIdentifier("mar_paster_logo", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.mar_paster_logo"));
			}

			// Clicks on the ad body and on the button both report onAdClick against
			// mNativeBigAdView and then hide the ad.
			mNativeBigAdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= mNativeBigAdView");
					adItem.onAdClick(mNativeBigAdView);
					hide();
				}
			});
			mAQuery.id(context.getResources().getIdentifier("mar_paster_btn", "id", context.getPackageName())).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= mar_paster_btn");
					adItem.onAdClick(mNativeBigAdView);
					hide();
				}
			});
			mNativeBigAdView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every finger lift on the view reports a click and closes the ad. Returning true
					// keeps the tap from reaching the click listener as a second click.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						adItem.onAdClick(mNativeBigAdView);
						hide();
					}
					return true;
				}
			});
			// The close button only hides, with no click report.
			mAQuery.id(context.getResources().getIdentifier("mar_paster_close", "id", context.getPackageName())).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK-OppoAd", "NativeBigAd onClick ================= native_close");
					hide();
				}
			});
			adItem.onAdShow(mNativeBigAdView);
		}

		if(adItemBak == null){
			doLoadBak();
		}
	}
	protected void doLoadBak() {

		// Backup request for the next ad id; errors are only logged, so a failed backup just
		// leaves adItemBak null.
		mNativeBigAdBak = new NativeAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdListener(){

			@Override
			public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
				Log.e("MARSDK-OppoAd","mNativeBigAdBak onAdError. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
			}

			@Override
			public void onAdFailed(NativeAdError nativeAdError) {
				Log.e("MARSDK-OppoAd","mNativeBigAdBak onAdFailed. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
			}

			@Override
			public void onAdSuccess(List<INativeAdData> list) {
				Log.d("MARSDK-OppoAd","mNativeBigAdBak onAdSuccess. adNum:"+list.size());
				if(( list!= null )&&( list.size() > 0 )) {
					adItemBak = list.get(0);
				}
			}
		});
		mNativeBigAdBak.loadAd();
	}

	@Override
	public void show() {
		// When no load has finished but a backup is waiting, the backup is promoted and the state
		// set to loaded before the inherited show.
		if(( loadState !=LoadState.LOADED )&&( adItemBak != null )){
			loadState = LoadState.LOADED;
			adItem = adItemBak;
			adItemBak = null;
		}
		super.show();
	}

	@Override
	protected void doShow() {
		super.doShow();
		Activity context = MARSDK.getInstance().getContext();
		// onShow is reported before canvasView, and whether or not the item was valid enough to
		// render.
		onShow(true);
		canvasView();
		if(view != null) {
			// The streamer background must be an AnimationDrawable for this cast; the animation is
			// started again on each show.
			ImageView mar_paster_streamer = (ImageView) context.findViewById(context.getResources().getIdentifier("mar_paster_streamer", "id", context.getPackageName()));
			if (mar_paster_streamer != null) {
				AnimationDrawable anim = (AnimationDrawable) mar_paster_streamer.getBackground();
				anim.start();
			}


			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void doHide() {
		// Reports the hide and takes the layout out of view.
		onHide();
		if(view != null) {
			view.setVisibility(View.GONE);
		}
	}
	private int autoReloadTicker = 0;
	@Override
	protected void doTick() {
		super.doTick();
		// Counts only ticks where the ad is impressed and loaded. Every sixth such tick resets the
		// counter and refreshes with hide, load, show, where load takes a waiting backup at once.
		if( isImpressed &&( loadState == LoadState.LOADED )){
			autoReloadTicker++;
			if(autoReloadTicker >= 6){
				autoReloadTicker = 0;
				hide();
				load();
				show();
			}
		}
	}
	@Override
	protected void doClick() {
		super.doClick();
	}
	public void loadImage(Activity context, String url, ImageView imageView,int errId) {
		// errId is used as both placeholder and error image.
		Glide.with(context).load(url).error(errId).placeholder(errId).into(imageView);
	}
}
