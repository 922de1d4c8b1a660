package com.torlavio.sdk.gg.oppo;

/**
 * The splash in portrait: the manifest gives it that orientation.
 */
public class SplashPortAdActivity extends SplashLandAdActivity {
}
