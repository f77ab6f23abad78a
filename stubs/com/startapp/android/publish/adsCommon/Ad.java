package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp SDK: an ad, as its listeners get it.
 */
public class Ad {
}
