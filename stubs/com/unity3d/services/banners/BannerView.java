// Stand-in for the Unity Ads SDK (see com.unity3d.ads.UnityAds): a banner that shows as a plain
// solid placeholder of its size once loaded, and leaves the screen when destroyed.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {

    private final UnityBannerSize size;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }

    public void load() {
        setBackgroundColor(Color.DKGRAY);
    }

    public void destroy() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
