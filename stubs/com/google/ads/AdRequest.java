// Stand-in for the AdMob SDK (com.google.ads), an ad service: it shows and loads no ads.
package com.google.ads;

/** A request for an ad. */
public class AdRequest {
}
