/*
 * Implements the controller by forwarding each call to one LoadingDialog built in the constructor.
 * The callback-taking methods store the callback on the dialog before they show or dismiss it, so
 * the dialog keeps whichever callback was set last.
 */
package com.mt.mtloadingmanager;

import android.content.Context;

public class DefaultLoadingController implements LoadingController{

    /**
     * Created once and reused by every call. It is never replaced, so all calls act on the same
     * dialog.
     */
    private LoadingDialog loader;

    public DefaultLoadingController(Context context) {

        initLoader(context);
    }

    private void initLoader(Context context) {
        loader =new LoadingDialog(context);

    }


    @Override
    public void showWithCallback(String message, LoadingDialog.Callback callback) {
        loader.setCallback(callback);
        loader.showInfo(message);
    }

    @Override
    public void showText(String text) {
        loader.showLoading(text);
    }

    @Override
    public void showMessage(String message) {
        loader.showMessage(message);
    }

    @Override
    public void dismissWithCallback(LoadingDialog.Callback callback) {
        loader.setCallback(callback);
        loader.dismiss();
    }

    @Override
    public void showErrorWithCallback(String message, LoadingDialog.Callback callback) {
        loader.setCallback(callback);
        loader.showError(message);
    }

    @Override
    public void show() {
        // Behaves like showText with an empty string.
        loader.showLoading("");
    }
}
