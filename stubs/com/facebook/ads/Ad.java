// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): not the real SDK.
package com.facebook.ads;

/**
 * An ad that a listener callback reports on.
 */
public interface Ad {
}
