// Stand-in for the Vungle SDK type of this name, which no registry serves here.
// Not the real SDK: only the members this project calls.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementReferenceId);

    void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onError(String placementReferenceId, Throwable throwable);
}
