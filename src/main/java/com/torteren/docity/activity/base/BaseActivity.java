/*
 * Base class for the app's activities, giving each one a shared broadcast receiver, foreground
 * tracking, throttled network hints and a reusable loading dialog. onCreate registers the receiver
 * and onDestroy unregisters it, so subclasses that override either must call super. onStart and
 * onStop forward to the analytics tracker. The receiver either finishes the activity or passes an
 * error code to doHandleHttpCommonError, which acts only while mDisplaying is true, between
 * onResume and onPause. Airplane-mode and no-network tips share one static timestamp, so at most
 * one such tip appears per ten seconds across every instance.
 */
package com.torteren.docity.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.torteren.docity.business.constant.CfgConstant;
import com.torteren.docity.business.constant.ErrorCodeConstant;
import com.torteren.docity.business.constant.ParamConstant;
import com.soldato.common.android.lib.NetworkUtil;
import com.soldato.common.android.lib.StringUtil;
import com.soldato.common.android.lib.TipUtil;

public abstract class BaseActivity extends Activity {
    private static final String                                             TAG                                       = BaseActivity.class
                                                                                                                          .getSimpleName();

    /**
     * This field is static, so every instance and both hint paths share it. Because it starts at
     * 0, the first hint always passes the ten-second check: current time minus 0 is far above
     * 10000 ms.
     */
    private static long                                                     mLastDisplayNotNetworkHintTimestamp       = 0;

    /**
     * showLoadingProgress creates this dialog on first use and hideLoadingProgress sets it back to
     * null, so after a hide the next show builds a new dialog.
     */
    protected ProgressDialog                                                mLoadingProgress                          = null;
    protected DisplayMetrics                                                mDisplayMetrics                           = new DisplayMetrics();

    /**
     * 标识当前Activity是否正在显示，在后台时不提示网络异常等信息
     */
    protected boolean                                                       mDisplaying                               = false;
    /**
     * Holds the bundle passed to onCreate, which is null when the activity starts without saved
     * state.
     */
    protected Bundle                                                        saveBundle;

    /**
     * 接收关闭Activity及处理http公共错误的广播
     */
    private BroadcastReceiver                                               mReciever                                 = new BroadcastReceiver() {
                                                                                                                          // Every live subclass registers this receiver, so a
                                                                                                                          // finish broadcast closes all of them. An error
                                                                                                                          // broadcast reaches each one, but only the
                                                                                                                          // displaying one shows a tip.
                                                                                                                          @Override
                                                                                                                          public void onReceive(
                                                                                                                                  Context context,
                                                                                                                                  Intent intent) {
                                                                                                                              if (intent != null) {
                                                                                                                                  String action = intent
                                                                                                                                          .getAction();

                                                                                                                                  if (action != null)
                                                                                                                                      if (action
                                                                                                                                              .equals(CfgConstant.RECEIVER_INTENT_FINISH_ACTIVITY))
                                                                                                                                          BaseActivity.this
                                                                                                                                                  .finish();
                                                                                                                                      else if (action
                                                                                                                                              .equals(CfgConstant.RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR)) {
                                                                                                                                          // Defaults to success, which matches no case in
                                                                                                                                          // doHandleHttpCommonError, so a broadcast without
                                                                                                                                          // extras shows nothing. Bundle.getInt also returns 0
                                                                                                                                          // when the key is absent, which gives the same
                                                                                                                                          // result.
                                                                                                                                          int errorCode = ErrorCodeConstant.ERR_CODE_SUCCESS;
                                                                                                                                          // Any exception while reading the extras is only
                                                                                                                                          // logged, and the success default is kept, so a
                                                                                                                                          // malformed intent cannot break the receiver.
                                                                                                                                          try {
                                                                                                                                              Bundle bundle = intent
                                                                                                                                                      .getExtras();
                                                                                                                                              if (bundle != null)
                                                                                                                                                  errorCode = bundle
                                                                                                                                                          .getInt(ParamConstant.PARAM_NAME_ERROE_CODE);
                                                                                                                                          } catch (Exception e) {
                                                                                                                                              Log.e(TAG,
                                                                                                                                                      "try get param exception: ",
                                                                                                                                                      e);
                                                                                                                                          }

                                                                                                                                          doHandleHttpCommonError(errorCode);
                                                                                                                                      }
                                                                                                                              }
                                                                                                                          }
                                                                                                                      };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.saveBundle = savedInstanceState;

        // The receiver stays registered from here until onDestroy, including while the activity is
        // in the background, so finish broadcasts also reach hidden activities.
        registerActivityReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // doHandleHttpCommonError checks this flag, so only the foreground activity shows error
        // tips; onPause clears it again.
        mDisplaying = true;
    }

    @Override
    protected void onPause() {
        mDisplaying = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, for instance when
        // registerActivityReceiver failed. The exception is only logged so that super.onDestroy
        // still runs.
        try {
            unregisterReceiver(mReciever);
        } catch (Exception e) {
            Log.e(TAG, "unregister receiver mReciever exception: ", e);
        }

        super.onDestroy();
    }

    /**
     * 根据错误码提示网络问题，仅在当前Activity显示时提示
     *
     * @param errorCode
     */
    protected void doHandleHttpCommonError(int errorCode) {
        // Codes other than airplane mode and no network match no case and are ignored. Example:
        // code -1006 at t=0 shows the airplane tip and stamps the time. Another at t=4 s is
        // skipped because 4000 is not over 10000, and one at t=12 s shows again.
        if (mDisplaying)
            switch (errorCode) {
                case ErrorCodeConstant.ERR_CODE_HTTP_AIRPLANE_MODE:
                    if ((System.currentTimeMillis() - mLastDisplayNotNetworkHintTimestamp) > (10 * 1000)) {
                        mLastDisplayNotNetworkHintTimestamp = System.currentTimeMillis();

                        TipUtil.tipDescription(this, "您设置了飞行模式，请修改网络设置！");
                    }
                    break;
                case ErrorCodeConstant.ERR_CODE_NO_NET:
                    // chkNetworkValid shows a tip only if the device really has no network, so a
                    // stale no-network code is dropped once connectivity is back.
                    chkNetworkValid();
                    break;

            }
    }

    /**
     * chkNetworkValid:检查网络是否可用
     *
     * @return
     */
    public boolean chkNetworkValid() {
        // Returns false whenever no network is available, even when the ten-second throttle
        // suppresses the tip itself.
        boolean valid = true;

        if (!NetworkUtil.isNetworkAvailable(this)) {
            valid = false;

            // Uses the same timestamp as the airplane-mode branch, so either kind of tip
            // suppresses the other for ten seconds.
            if ((System.currentTimeMillis() - mLastDisplayNotNetworkHintTimestamp) > (10 * 1000)) {
                mLastDisplayNotNetworkHintTimestamp = System.currentTimeMillis();

                TipUtil.tipDescription(this, "网络连接不可用，请检查网络设置！");
            }
        }

        return valid;
    }

    private void registerActivityReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CfgConstant.RECEIVER_INTENT_FINISH_ACTIVITY);
        intentFilter.addAction(CfgConstant.RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR);

        try {
            // If registration fails, the activity runs without the receiver and will neither close
            // on exit broadcasts nor show error tips.
            registerReceiver(mReciever, intentFilter);
        } catch (Exception e) {
            Log.e(TAG, "register receiver mReciever exception: ", e);
        }
    }

    /**
     * hideLoadingProgress:隐藏正在加载进度
     */
    public void hideLoadingProgress() {
        if (mLoadingProgress != null && mLoadingProgress.isShowing())
            mLoadingProgress.dismiss();
        mLoadingProgress = null;
    }

    /**
     * showLoadingProgress:显示正在加载进度
     *
     * @param msg
     */
    public void showLoadingProgress(String msg) {
        if (mLoadingProgress == null)
            mLoadingProgress = new ProgressDialog(this);
        // A dialog that is already showing is left unchanged, so a second call with a different
        // message does not update the text.
        if (!mLoadingProgress.isShowing()) {
            if (StringUtil.isBlank(msg))
                mLoadingProgress.setMessage("正在加载......");
            else
                mLoadingProgress.setMessage(msg);
            mLoadingProgress.show();
        }
    }
}
