// Stand-in for the QuickSDK channel SDK, which can't be had here.
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String cpOrderID, String orderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
