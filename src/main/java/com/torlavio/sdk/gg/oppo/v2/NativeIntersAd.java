/*
 * Runs a native interstitial through the AdInst lifecycle. doInit inflates a hidden full-window
 * overlay into the activity, and doLoad replaces the SDK object and keeps the first ad item it
 * returns. doShow fills the overlay from that item and makes it visible, and doHide tells the game
 * of the close. The overlay, its inner ad layout and the item are shared between these steps.
 * doInit must therefore run before any show or hide, and the item from the last successful load is
 * the one drawn.
 */
package com.torlavio.sdk.gg.oppo.v2;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.oppo.OppoAdSDK;
import com.torlavio.sdk.utils.ResourceHelper;

import java.util.List;

/**
 * Native interstitial drawn in an overlay laid over the activity content. A click is reported to
 * the ad and closes the overlay, as the close control does; a close reports 101 "0".
 */
public class NativeIntersAd extends AdInst {
	/**
	 * Replaced on every load; the previous one is destroyed first.
	 */
	private NativeAd mNativeIntersAd;
	protected AQuery mAQuery;
	private View view;
	private ViewGroup mNativeIntersView;
	/**
	 * First item of the last successful load; a failed load leaves it unchanged, so an older item
	 * can still be drawn.
	 */
	private INativeAdData adItem;
	public NativeIntersAd(String[] ids_OppoSdk, String type) {
		super(ids_OppoSdk, type);
	}

	@Override
	protected void doInit() {
		super.doInit();
		Activity context = MARSDK.getInstance().getContext();
		// FILL_PARENT is the older name of MATCH_PARENT, so the overlay covers the whole content
		// area.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout's root params are ignored and layoutParam below
		// applies instead.
		view = inflater.inflate(ResourceHelper.getResource(context, "R.layout.activity_native_inters"), null);
		// addContentView adds the view on top of the existing content, so the overlay draws over
		// the game.
		context.addContentView(view, layoutParam);
		mNativeIntersView = (ViewGroup) view.findViewById(ResourceHelper.getResource(context, "R.id.mar_native_inters_layout"));
		mAQuery = new AQuery(context);
		// Being clickable, the overlay takes the touches instead of the content underneath.
		view.setClickable(true);
		// Kept in the hierarchy but GONE until doShow, so it takes no space and no touches in the
		// meantime.
		view.setVisibility(View.GONE);
	}

	@Override
	protected void doLoad(String adId) {
		if(mNativeIntersAd != null){
			mNativeIntersAd.destroyAd();
		}
		mNativeIntersAd = new NativeAd(MARSDK.getInstance().getContext(), adId, new INativeAdListener(){

			// onAdError and onAdFailed both count as a failed load; the ad data passed to
			// onAdError is ignored.
			@Override
			public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
				Log.e("MARSDK-OppoAd","NativeIntersAd onAdError. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
				onLoad(false);
			}

			@Override
			public void onAdFailed(NativeAdError nativeAdError) {
				Log.e("MARSDK-OppoAd","NativeIntersAd onAdFailed. code:"+nativeAdError.getCode()+" msg:"+nativeAdError.getMsg());
				onLoad(false);
			}

			@Override
			public void onAdSuccess(List<INativeAdData> list) {
				Log.d("MARSDK-OppoAd","NativeIntersAd onAdSuccess. adNum:"+list.size());
				// Only the first item is kept; an empty list counts as a failed load.
				if(( list!= null )&&( list.size() > 0 )) {
					adItem = list.get(0);
					onLoad(true);
				}else{
					onLoad(false);
				}
			}
		});
		mNativeIntersAd.loadAd();
	}

	@Override
	protected void doShow() {
		super.doShow();
		Activity context = MARSDK.getInstance().getContext();
		// The show is reported before the item is checked. With no item, or an invalid one, the
		// overlay still becomes visible below with whatever it last held.
		onShow(true);
		if(( adItem != null )&&( adItem.isAdValid())) {
			// Only the first image is used; with none, the image view keeps what it showed before.
			if(( adItem.getImgFiles() != null )&&( adItem.getImgFiles().size() > 0)) {
				OppoAdSDK.getInstance().loadImage(context, adItem.getImgFiles().get(0).getUrl(), (ImageView) view.findViewById(ResourceHelper.getResource(context, "R.id.mar_native_inters_img")), ResourceHelper.getResource(context, "R.mipmap.ic_launcher"));
			}
			if( adItem.getLogoFile() != null ) {
				OppoAdSDK.getInstance().loadImage(context, adItem.getLogoFile().getUrl(), (ImageView) view.findViewById(ResourceHelper.getResource(context, "R.id.mar_native_inters_logo")), ResourceHelper.getResource(context, "R.mipmap.mar_paster_logo"));
			}
			mAQuery.id(ResourceHelper.getResource(context, "R.id.mar_native_inters_title")).text(adItem.getTitle());
			mAQuery.id(ResourceHelper.getResource(context, "R.id.mar_native_inters_desc")).text(adItem.getDesc());

			// One listener serves both the whole ad layout and the action button, so a tap
			// anywhere on the ad is reported as a click.
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK-OppoAd", "NativeIntersAd onClick");
					// A click is reported to the ad and then the ad is closed.
					adItem.onAdClick(mNativeIntersView);
					hide();
				}
			};
			// Listeners are set on every show and read the adItem field at tap time, so a click
			// always reports the current item.
			mNativeIntersView.setOnClickListener(clickListener);
			mAQuery.id(ResourceHelper.getResource(context, "R.id.mar_native_inters_btn")).clicked(clickListener);
			mAQuery.id(ResourceHelper.getResource(context, "R.id.mar_native_inters_close")).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.d("MARSDK-OppoAd", "NativeIntersAd onClick native_close");
					hide();
				}
			});
			// The impression is reported only after the views are filled and the click handlers
			// are in place.
			adItem.onAdShow(mNativeIntersView);
		}
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void doHide() {
		// onHide runs first so beShow is cleared and any banner is restored before 101 is
		// reported.
		onHide();

		// The game hears 101 "0" on every close, whether the player clicked the ad or used the
		// close control.
		MARSDK.getInstance().onResult(101, "0");

		// The overlay is hidden last, after the game has been told.
		view.setVisibility(View.GONE);
	}
}
