/*
 * Drives the app's screens through Robolectric. Each test builds an activity up to resumed, then
 * clicks its views or sends the common HTTP-error broadcast, and idles the main looper where work
 * is posted. It then checks toasts, dialogs, started intents and whether the screen is finishing.
 * The HTTP-error tip depends on a static timestamp in BaseActivity, which the throttle test resets
 * by reflection so that earlier tips don't suppress its toasts.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.docity.activity.AdviceActivity_;
import com.torteren.docity.activity.CityMapActivity_;
import com.torteren.docity.activity.IntroActivity_;
import com.torteren.docity.activity.MainActivity_;
import com.torteren.docity.activity.WelComeActivity_;
import com.torteren.docity.activity.base.BaseActivity;
import com.torteren.docity.application.MyApplication;
import com.torteren.docity.business.constant.CfgConstant;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. A given intent is pointed at the activity class,
        // so callers only supply extras.
        return Robolectric.buildActivity(type, intent == null ? null : intent.setClass(app, type)).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void sendHttpError(int code) {
        app.sendBroadcast(new Intent(CfgConstant.RECEIVER_INTENT_HANDLE_HTTP_COMMON_ERROR).putExtra("errorCode", code));
        // Idling lets registered receivers handle the broadcast before the test checks toasts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashOpensCityListAfterOneSecondAndCloses() {
        WelComeActivity_ splash = open(WelComeActivity_.class, null);
        // Nothing starts at once. Only after 1.1 s of looper time is MainActivity_ launched and
        // the splash finished.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introShowsIntroOrTermsAndClosesFromEitherButton() {
        // menuIndex 0 selects the intro title and text, and 1 the terms. Both the back arrow and
        // the title close the screen.
        IntroActivity_ intro = open(IntroActivity_.class, new Intent().putExtra("menuIndex", 0));
        assertEquals("城市吧简介", text(intro, R.id.tv_appTitle));
        assertEquals(app.getString(R.string.intro_str), text(intro, R.id.tv_content));
        intro.findViewById(R.id.leftback).performClick();
        assertTrue(intro.isFinishing());

        IntroActivity_ terms = open(IntroActivity_.class, new Intent().putExtra("menuIndex", 1));
        assertEquals("服务条款", text(terms, R.id.tv_appTitle));
        assertEquals(app.getString(R.string.tk_str), text(terms, R.id.tv_content));
        terms.findViewById(R.id.tv_appTitle).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void adviceNeedsTextThenConfirmsAndCloses() {
        AdviceActivity_ advice = open(AdviceActivity_.class, null);
        // An empty submit shows a toast and keeps the screen open; with text, a second toast is
        // shown and the screen closes.
        advice.findViewById(R.id.btn_submit).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("很好用");
        advice.findViewById(R.id.btn_submit).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());

        for (int id : new int[] { R.id.leftback, R.id.tv_appTitle }) {
            // A fresh screen each round, since the previous one is already finishing.
            AdviceActivity_ other = open(AdviceActivity_.class, null);
            other.findViewById(id).performClick();
            assertTrue(other.isFinishing());
        }
    }

    @Test
    public void greetingNamesTheLocation() {
        open(CityMapActivity_.class, new Intent().putExtra("location", "北京"));
        // The toast text embeds the location extra.
        assertEquals("欢迎进入北京", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAppClosesEveryOpenScreen() {
        Activity intro = open(IntroActivity_.class, new Intent());
        Activity advice = open(AdviceActivity_.class, null);
        MyApplication.exitApp(app);
        // exitApp's effect arrives through the main looper, so the test idles before checking both
        // screens.
        ShadowLooper.idleMainLooper();
        assertTrue(intro.isFinishing());
        assertTrue(advice.isFinishing());
    }

    private void clearTipThrottle() throws Exception {
        // The static field holds the time a network tip was last shown.
        Field last = BaseActivity.class.getDeclaredField("mLastDisplayNotNetworkHintTimestamp");
        last.setAccessible(true);
        // Passing null to setLong works because the field is static; 0 makes the next tip eligible
        // at once.
        last.setLong(null, 0);
    }

    @Test
    public void httpErrorTipsShowOnFrontScreenAtMostOnceInTenSeconds() throws Exception {
        clearTipThrottle();
        ActivityController<IntroActivity_> background = Robolectric.buildActivity(IntroActivity_.class).setup();
        // The paused intro screen must not show the tip, so one broadcast gives exactly one toast,
        // from the front AdviceActivity_.
        background.pause();
        open(AdviceActivity_.class, null);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        sendHttpError(-1006);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("您设置了飞行模式，请修改网络设置！", ShadowToast.getTextOfLatestToast());
        // Sent again at once, it falls inside the throttle window and adds no toast.
        sendHttpError(-1006);
        assertEquals(1, ShadowToast.shownToastCount());

        clearTipThrottle();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // After the reset, -1001 shows its own text even though airplane mode is still on: the
        // toast follows the broadcast code.
        sendHttpError(-1001);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("网络连接不可用，请检查网络设置！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogShowsDefaultTextAndHides() {
        AdviceActivity_ activity = open(AdviceActivity_.class, null);
        // A blank message is replaced with the default loading text.
        activity.showLoadingProgress(" ");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载......", shadowOf(dialog).getMessage().toString());
        activity.hideLoadingProgress();
        assertFalse(dialog.isShowing());
    }
}
