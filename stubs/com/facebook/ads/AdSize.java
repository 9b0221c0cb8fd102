// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

/**
 * A banner's size.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
