/*
 * Base for the app's screens: onCreate sets the subclass's layout, lets it bind its views, opens a
 * spinner dialog that cannot be cancelled and only then calls gameStart, so a subclass starts its
 * work with the spinner already on screen. One dialog and indicator pair is built once and reused
 * by initLoading and hideDialogLoading. The back key goes to Sdk.exit instead of closing the
 * screen.
 */
package com.weltazo.h5android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.quicksdk.Sdk;
import com.weltazo.h5android.widget.indicators.LineSpinFadeLoaderIndicator;

public abstract class BaseActivity extends Activity {

    private Dialog loadingDialog;
    private LineSpinFadeLoaderIndicator loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView runs after setContentView so its view lookups find the layout,
        // and gameStart runs last so the dialog exists before any hideDialogLoading call.
        setContentView(attachLayoutRes());
        initView();
        initLoading();
        gameStart();
    }

    protected abstract int attachLayoutRes();

    protected abstract void initView();

    protected abstract void gameStart();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void runUiThreadToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    // 显示加载框
    public void initLoading() {
        // Built only on the first call; later calls reuse the same dialog and indicator and just
        // show and start them again.
        if (loadingDialog == null) {
            loadingIndicator = new LineSpinFadeLoaderIndicator();
            ImageView spinner = new ImageView(this);
            spinner.setImageDrawable(loadingIndicator);
            // 60 dp in pixels, e.g. a density of 3.0 gives a 180 px square.
            int size = (int) (60 * getResources().getDisplayMetrics().density);
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(spinner, new ViewGroup.LayoutParams(size, size));
            // Not cancelable, so the back key or an outside tap cannot close it; inside this class
            // only hideDialogLoading dismisses it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        loadingIndicator.start();
    }

    public void hideDialogLoading() {
        // Does nothing when the dialog was never built or is already hidden, so it can be called
        // repeatedly.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingIndicator.stop();
            loadingDialog.dismiss();
        }
    }

    // 返回键调起QuickSDK退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Sdk.getInstance().exit(this);
            // Returning true consumes the key, so the default back handling that would finish the
            // activity does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
