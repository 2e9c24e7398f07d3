// Stand-in for the ads SDK, which no registry here serves: the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
