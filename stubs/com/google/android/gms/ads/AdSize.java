package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads SDK: a banner size.
 */
public class AdSize {
    /**
     * Has no width or height, unlike the SDK's sizes.
     */
    public static final AdSize g = new AdSize();
}
