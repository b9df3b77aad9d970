// Stand-in for the Unity Ads SDK (see UnityAds): the stand-in's show takes no options.
package com.unity3d.ads;

public class UnityAdsShowOptions {}
