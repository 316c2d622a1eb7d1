/*
 * Declares the loading, message and error displays and dismissal, with callbacks that
 * implementations pass on to LoadingDialog.
 */
package com.mt.mtloadingmanager;

//*******************控制*******************//

public interface LoadingController {
    void showErrorWithCallback(String message, LoadingDialog.Callback callback);

    void showMessage(String message);

    void dismissWithCallback(LoadingDialog.Callback callback);

    void show();

    void showText(String text);

    void showWithCallback(String message, LoadingDialog.Callback callback);
}
