// Stand-in for the Vungle SDK type of this name, which no registry serves here.
// Not the real SDK: only the members this project calls.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
