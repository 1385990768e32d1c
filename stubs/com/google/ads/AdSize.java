// Stand-in for the old AdMob SDK's AdSize: an ad service is not rebuilt here.
package com.google.ads;

public enum AdSize {
    /**
     * Only SMART_BANNER here; the AdMob AdSize also defines BANNER and other sizes.
     */
    SMART_BANNER
}
