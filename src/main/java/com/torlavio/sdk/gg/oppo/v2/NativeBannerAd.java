/*
 * Shows a native banner from the heytap mobad SDK inside a layout that is added over the current
 * activity at init and kept hidden until shown. Loading either promotes an ad item preloaded into
 * the backup slot or issues a fresh NativeAd request. Each show fills the layout from the current
 * item, then starts a backup request if that slot is empty, so a later load or show can use it
 * without a network wait. A tick counter refreshes a shown, loaded banner with a hide, load, show
 * cycle. An upward swipe on the banner hands control to the platform's banner check.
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
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

public class NativeBannerAd extends AdInst {


	/**
	 * Request object of the foreground ad; doLoad destroys it before replacing it.
	 */
	private NativeAd mNativeBannerAd;
	protected AQuery mAQuery;
	private View view;
	private ViewGroup mBannerAdView;
	private INativeAdData adItem;
	/**
	 * Backup request object, held so its listener can later fill adItemBak; it is replaced on each
	 * doLoadBak call.
	 */
	private NativeAd mNativeBannerAdObjBak;
	/**
	 * Backup item slot: filled only by a successful backup request and emptied whenever doLoad or
	 * show promotes it to adItem.
	 */
	private INativeAdData adItemBak;
	/**
	 * Swipe tracking: the pos fields hold the ACTION_DOWN point and the curPos fields the latest
	 * ACTION_MOVE point.
	 */
	float posX = 0;
	float posY = 0;
	float curPosX = 0;
	float curPosY = 0;
	public NativeBannerAd(String[] ids_OppoSdk, String type) {
		super(ids_OppoSdk, type);
		recordShowTimeSpace = 1000;
	}

	@Override
	protected void doInit() {
		super.doInit();
		Activity context = MARSDK.getInstance().getContext();
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout and every view id are looked up by resource name at run time, so the host app
		// must ship activity_native_banner and the mar_banner ids.
		view = inflater.inflate(context.getResources().getIdentifier("activity_native_banner", "layout", context.getPackageName()), null);
		context.addContentView(view, layoutParam);
		mBannerAdView = (ViewGroup) view.findViewById(context.getResources().getIdentifier("mar_banner_layout", "id", context.getPackageName()));
		mAQuery = new AQuery(context);


		// Looked up on the activity after addContentView, so the layout just added can be
		// searched; its background is cast to AnimationDrawable, so it must be an animation-list
		// drawable.
		ImageView mar_bannerStreamer = (ImageView) context.findViewById(context.getResources().getIdentifier("mar_banner_streamer", "id", context.getPackageName()));
		if (mar_bannerStreamer != null) {
			AnimationDrawable anim = (AnimationDrawable) mar_bannerStreamer.getBackground();
			anim.start();
		}
		// The banner stays out of layout until doShow makes it visible.
		view.setVisibility(View.GONE);
	}

	@Override
	protected void doLoad(String adId) {
		// A preloaded backup is taken at once and cleared, and success is reported without any
		// request. The previous request object is destroyed first, as its item is replaced.
		if(mNativeBannerAd != null){
			mNativeBannerAd.destroyAd();
		}
		if(adItemBak != null){
			adItem = adItemBak;
			adItemBak = null;
			onLoad(true);
		}else{
			mNativeBannerAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener(){

				@Override
				public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
					Log.e("MARSDK-OppoAd","NativeBannerAd onAdError. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
					onLoad(false);
				}

				@Override
				public void onAdFailed(NativeAdError nativeAdError) {
					Log.e("MARSDK-OppoAd","NativeBannerAd onAdFailed. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
					onLoad(false);
				}

				@Override
				public void onAdSuccess(List<INativeAdData> list) {
					Log.d("MARSDK-OppoAd","NativeBannerAd onAdSuccess. adNum:"+list.size());
					if(( list!= null )&&( list.size() > 0 )) {
						adItem = list.get(0);
						onLoad(true);
					}else{
						onLoad(false);
					}
				}
			});
			mNativeBannerAd.loadAd();
		}
	}
    protected void doLoadBak() {
		// Requests the next ad id; failures are only logged and never reported through onLoad, so
		// a failed backup just leaves adItemBak empty.
		mNativeBannerAdObjBak = new NativeAd(MARSDK.getInstance().getContext(), genNextAdId(), new INativeAdListener(){

			@Override
			public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
				Log.e("MARSDK-OppoAd","mNativeBannerAdObjBak onAdError. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
			}

			@Override
			public void onAdFailed(NativeAdError nativeAdError) {
				Log.e("MARSDK-OppoAd","mNativeBannerAdObjBak onAdFailed. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
			}

			@Override
			public void onAdSuccess(List<INativeAdData> list) {
				Log.d("MARSDK-OppoAd","mNativeBannerAdObjBak onAdSuccess. adNum:"+list.size());
				if(( list!= null )&&( list.size() > 0 )) {
					adItemBak = list.get(0);
				}
			}
		});
        	    mNativeBannerAdObjBak.loadAd();
	}
	@Override
	protected void doShow() {
		super.doShow();
		Activity context = MARSDK.getInstance().getContext();
		// The layout is filled only for a valid item; onShow(true) and the visibility change below
		// run even when this block is skipped.
		if(( adItem != null )&&( adItem.isAdValid())&&(view != null)) {
			if(( adItem.getIconFiles() != null )&&( adItem.getIconFiles().size() > 0)) {
				loadImage(context,  adItem.getIconFiles().get(0).getUrl(), (ImageView) mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_img", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}

			if(( adItem.getImgFiles() != null )&&( adItem.getImgFiles().size() > 0)) {
				// Icon and image both target mar_banner_img; when an item has both, the image
				// request is issued last into that view.
				loadImage(context,  adItem.getImgFiles().get(0).getUrl(), (ImageView) mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_img", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.ic_launcher"));
			}
			if( adItem.getTitle() != null ) {
				mAQuery.id(context.getResources().getIdentifier("mar_banner_title", "id", context.getPackageName())).text(adItem.getTitle());
			}
			if( adItem.getDesc() != null ) {
				mAQuery.id(context.getResources().getIdentifier("mar_banner_desc", "id", context.getPackageName())).text(adItem.getDesc());
			}

			if(adItem.getLogoFile() != null) {
				loadImage(context, adItem.getLogoFile().getUrl(), (ImageView) mBannerAdView.findViewById(context.getResources().getIdentifier("mar_banner_logo", "id", context.getPackageName())),ResourceHelper.getResource(context,"R.mipmap.mar_banner_logo"));
			}
			// The banner body and the mar_banner_btn button both report the click against
			// mBannerAdView, the same view passed to onAdShow.
			mBannerAdView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK", "NativeBannerAd  onClick mBannerAdView");
					adItem.onAdClick(mBannerAdView);
				}
			});
			mAQuery.id(context.getResources().getIdentifier("mar_banner_btn", "id", context.getPackageName())).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK", "NativeBannerAd onClick install_btn");
					adItem.onAdClick(mBannerAdView);
				}
			});
			mAQuery.id(context.getResources().getIdentifier("mar_banner_close", "id", context.getPackageName())).clicked(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK", "NativeBannerAd  onClick native_close");
					hide();
				}
			});
			// An upward swipe on the banner asks the platform to check the native banner
			mBannerAdView.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()){
						case MotionEvent.ACTION_DOWN:
							posX = event.getX();
							posY = event.getY();
							curPosX = posX;
							curPosY = posY;
							break;

						case MotionEvent.ACTION_UP:
							// Fires when the finger was last seen more than 3 px above where it
							// went down: down at y=50 and last move at y=40 gives -10, which
							// passes both tests. A tap with no move keeps curPosY equal to posY
							// and never passes.
							if(curPosY - posY<0&& Math.abs(curPosY - posY)>3) {
								posY = 0;
								curPosY = 0;
								MARGgPlatform.getInstance().checkBannerNative();

							}
							break;

						case MotionEvent.ACTION_MOVE:
							curPosX = event.getX();
							curPosY = event.getY();
							break;

					}
					// Returning false leaves the events to the click listener, so a tap still
					// counts as a click.
					return false;
				}
			});
			adItem.onAdShow(mBannerAdView);
		}
		onShow(true);
		view.setVisibility(View.VISIBLE);
		// Starts a backup request after each show unless an item is already waiting, so the next
		// refresh can skip the request.
		if(adItemBak == null){
			doLoadBak();
		}
	}

	@Override
	public void show() {
		// A show without a finished load falls back to the backup item and marks the state as
		// loaded before the inherited show runs.
		if(( loadState !=LoadState.LOADED )&&( adItemBak != null )){
			loadState = LoadState.LOADED;
			adItem = adItemBak;
			adItemBak = null;
		}
		super.show();
	}

	@Override
	public void hide() {
		onHide();
		if(view != null) {
			view.setVisibility(View.GONE);
		}
	}
    private int autoReloadTicker = 0;
	@Override
	protected void doTick() {
		super.doTick();
		// The counter advances only on ticks where the banner is shown and loaded. On the sixth
		// such tick it resets and runs a hide, load, show cycle, and that load takes adItemBak at
		// once when a backup is waiting.
		if( beShow&&( loadState == LoadState.LOADED )){
			autoReloadTicker++;
			if(autoReloadTicker >= 6){
				autoReloadTicker = 0;
				Log.d("MARSDK-OppoAd","tick refresh:"+type);
				hide();
				load();
				show();
			}

		}
	}
	public void loadImage(Activity context, String url, ImageView imageView,int errId) {
		// The fallback drawable serves both as placeholder while loading and as error image.
		Glide.with(context).load(url).error(errId).placeholder(errId).into(imageView);
	}
}
