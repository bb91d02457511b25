// Stand-in for the Google Mobile Ads SDK type of this name, which no registry serves here.
// Not the real SDK: the project never reads the status, so it has no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
