// Stand-in for the QuickSDK channel SDK, which can't be had here.
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
