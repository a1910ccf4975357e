/*
 * Stand-in for com.PrisaRen.common.AdManager, the maker's ad service, which no registry serves
 * and which is not rebuilt: it shows no ad, runs showAd's callback at once and never has an
 * interstitial ready.
 */
package com.PrisaRen.common;

import android.app.Activity;

public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }

    /** No ad to show: goes straight on to what follows it. */
    public void showAd(Activity activity, Runnable onFinished) {
        onFinished.run();
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void showInterstitial(Activity activity) {
    }
}
