// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

/**
 * Why an ad failed; the stand-in never fails.
 */
public class AdError {
}
