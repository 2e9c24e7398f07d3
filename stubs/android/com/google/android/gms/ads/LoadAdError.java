// Stand-in for the ads SDK, which no registry here serves: the error given when an ad fails to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
