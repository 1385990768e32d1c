// Stand-in for the old AdMob SDK's AdRequest: an ad service is not rebuilt here.
package com.google.ads;

/**
 * Empty here, unlike the AdMob AdRequest, which carries options such as test devices.
 */
public class AdRequest {
}
