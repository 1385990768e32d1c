// Stand-in for the old AdMob SDK's AdView: an ad service is not rebuilt here, so this view keeps
// its size, its ad unit id and the request it was asked to load, and fetches and shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    final AdSize adSize;
    final String adUnitId;
    AdRequest request;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
