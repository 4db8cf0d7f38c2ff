// Stand-in for Google Mobile Ads (com.google.android.gms.ads): only what the app calls; no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
