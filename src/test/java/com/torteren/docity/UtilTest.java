/*
 * Each test drives a helper with typical, boundary and null inputs and asserts its exact output,
 * using Robolectric shadows to fake what the helpers read from the device: the telephony state,
 * granted permissions, package meta-data and the power manager's interactive flag. The toast and
 * log checks read back what Robolectric recorded instead of what a device would show. TimeSyncUtil
 * keeps its offset between calls, so its test sets the offset back to zero at the end.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.soldato.common.android.lib.ChineseCharComp;
import com.soldato.common.android.lib.CollectionUtil;
import com.soldato.common.android.lib.DeviceUtil;
import com.soldato.common.android.lib.ImsiUtil;
import com.soldato.common.android.lib.MetaDataUtil;
import com.soldato.common.android.lib.ScreenUtil;
import com.soldato.common.android.lib.TimeSyncUtil;
import com.soldato.common.android.lib.TipUtil;
import com.soldato.common.android.lib.VersionCheckUtil;
import com.torteren.docity.business.model.CityItem;
import com.torteren.docity.util.LogUtil;
import com.torteren.docity.widget.ContactItemComparator;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * One application instance serves as the context for every helper, so any shadow set up in one
     * test runs against this same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionUpdateComparesFieldByFieldThenLength() {
        // "1.10" beats "1.9" here, so the expected comparison is by number in each dot-separated
        // field, not by text.
        assertTrue(VersionCheckUtil.chkVersionUpdate("1.9", "1.10"));
        assertFalse(VersionCheckUtil.chkVersionUpdate("2.0.2", "2.0.1"));
        // The padded " 2.0 " is not taken as newer than "2.0".
        assertFalse(VersionCheckUtil.chkVersionUpdate("2.0", " 2.0 "));
        // When every shared field is equal, the longer version counts as the newer one.
        assertTrue(VersionCheckUtil.chkVersionUpdate("1.0", "1.0.0"));
        assertFalse(VersionCheckUtil.chkVersionUpdate(null, "1.0"));
        assertFalse(VersionCheckUtil.chkVersionUpdate("1.0", null));
    }

    @Test
    public void collectionJoinsAndKeyValueSwap() {
        // A LinkedHashMap fixes the insertion order, which decides which key survives when two
        // keys share a value.
        Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 1);
        Map<Integer, String> swapped = CollectionUtil.convertKey2Value(map);
        // Keys "a" and "c" both map to 1, and the swap keeps "c", the one inserted later.
        assertEquals("c", swapped.get(1));
        assertEquals("b", swapped.get(2));
        assertNull(CollectionUtil.convertKey2Value(null));

        assertEquals("a,b", CollectionUtil.collection2String(List.of("a", "b"), ","));
        assertEquals("", CollectionUtil.collection2String(null, ","));
        // collection2String keeps the blank " " element, but convertList2String on the same list
        // (next line) drops it.
        assertEquals("a, ,b", CollectionUtil.collection2String(List.of("a", " ", "b"), ","));
        assertEquals("a|b", CollectionUtil.convertList2String(List.of("a", " ", "b"), "|"));
        LinkedHashSet<String> set = new LinkedHashSet<String>(List.of("x", "", "y", "z"));
        // The empty string in the set is left out of the joined text, and the set's insertion
        // order is kept.
        assertEquals("x;y;z", CollectionUtil.convertSet2String(set, ";"));
        assertEquals("x;z", CollectionUtil.convertSet2StringExceptOne(set, ";", "y"));
        assertEquals("", CollectionUtil.convertSet2StringExceptOne(null, ";", "y"));
        assertEquals("", CollectionUtil.convertList2String(null, ";"));
    }

    @Test
    public void operatorsFromImsiAndSimAndNetworkChecks() {
        // The expected operator is taken from the leading digits alone, so the 15-digit IMSI and
        // the 5-digit prefix resolve the same way. An unknown prefix or null gives "" and never
        // null.
        assertEquals("中国移动", ImsiUtil.getOperatorByImsi("460021234567890"));
        assertEquals("中国移动", ImsiUtil.getOperatorByImsi("898600123"));
        assertEquals("中国联通", ImsiUtil.getOperatorByImsi("46001"));
        assertEquals("中国电信", ImsiUtil.getOperatorByImsi("898603"));
        assertEquals("", ImsiUtil.getOperatorByImsi("310260"));
        assertEquals("", ImsiUtil.getOperatorByImsi(null));

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("cn");
        shadowOf(tm).setSimOperator("46003");
        shadowOf(tm).setNetworkOperator("");
        // No SIM state has been set yet, so this runs against the shadow's default state. Setting
        // ABSENT on the next line must make the check fail.
        assertTrue(ImsiUtil.isSimCardValid(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(ImsiUtil.isSimCardValid(app));
        assertTrue(ImsiUtil.simCountryIsCn(app));
        assertTrue(ImsiUtil.simOperatorIsInCn(app));
        assertTrue(ImsiUtil.networkOperatorIsInCn(app));
        shadowOf(tm).setSimCountryIso("us");
        shadowOf(tm).setSimOperator("310260");
        shadowOf(tm).setNetworkOperator("310260");
        assertFalse(ImsiUtil.simCountryIsCn(app));
        assertFalse(ImsiUtil.simOperatorIsInCn(app));
        assertFalse(ImsiUtil.networkOperatorIsInCn(app));

        assertFalse(ImsiUtil.isSimCardValid(null));
        assertEquals("", ImsiUtil.getImsiInfo(null));
        assertNull(ImsiUtil.getImsi(null));
        assertFalse(ImsiUtil.simCountryIsCn(null));
        assertTrue(ImsiUtil.networkOperatorIsInCn(null));
    }

    @Test
    public void serverAndLocalTimesFollowTheSyncedDifference() {
        // The server clock is simulated 60 s ahead of the local clock, so the synced offset should
        // be +60000 ms.
        long server = System.currentTimeMillis() + 60000;
        TimeSyncUtil.syncTimestamp(server);
        long now = TimeSyncUtil.getNowServerTimestamp();
        // A 1 s tolerance allows for the time that passes between the sync and the read.
        assertTrue(Math.abs(now - (System.currentTimeMillis() + 60000)) < 1000);
        // getLocalTimestamp maps the server time back onto the local clock, so it should land near
        // now.
        assertTrue(Math.abs(TimeSyncUtil.getLocalTimestamp(server) - System.currentTimeMillis()) < 1000);
        // A sync to the local clock makes the offset zero, so later tests do not see the +60 s
        // shift.
        TimeSyncUtil.syncTimestamp(System.currentTimeMillis());
    }

    @Test
    public void chineseCompareIsMinusOneZeroOrOne() {
        ChineseCharComp comp = new ChineseCharComp();
        // The comparator is expected to return exactly -1, 0 or 1, not just any negative or
        // positive number, and to put 北京 before 上海.
        assertEquals(-1, comp.compare("北京", "上海"));
        assertEquals(1, comp.compare("上海", "北京"));
        assertEquals(0, comp.compare("北京", "北京"));
    }

    @Test
    public void deviceMetaDataAndScreenOnNullOrWorkingContext() {
        assertEquals("", DeviceUtil.getImei(null));
        assertEquals("", DeviceUtil.getLocalMacAddress(null));
        // The permission is granted before the device id is read. The null-context calls above run
        // first, before any permission exists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceUtil.getImei(app));

        assertEquals("", MetaDataUtil.readMetaDataFromApplication(null, "channel"));
        // Until meta-data is installed, a missing key reads as "" rather than null.
        assertEquals("", MetaDataUtil.readMetaDataFromApplication(app, "channel"));
        Bundle metaData = new Bundle();
        metaData.putString("channel", "store");
        // The meta-data is written into the shadow package manager's stored package info, which
        // the reader then picks up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("store", MetaDataUtil.readMetaDataFromApplication(app, "channel"));

        assertFalse(ScreenUtil.chkScreenIsOn(null));
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIsInteractive(true);
        assertTrue(ScreenUtil.chkScreenIsOn(app));
        shadowOf(pm).setIsInteractive(false);
        assertFalse(ScreenUtil.chkScreenIsOn(app));
    }

    @Test
    public void tipAndLogOutput() {
        // The toast is checked through ShadowToast, which records the text of the last toast
        // shown.
        TipUtil.tipDescription(app, "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // LogUtil.i writes twice: once under the tag "Total" as "Tag -- msg", and once under the
        // caller's tag with the bare message.
        LogUtil.i("Tag", "msg");
        assertEquals("Tag -- msg", ShadowLog.getLogsForTag("Total").get(0).msg);
        assertEquals("msg", ShadowLog.getLogsForTag("Tag").get(0).msg);
        // A warning with a throwable goes only under its own tag, so "Total" still holds the
        // single entry from the i call.
        LogUtil.w("Only", new RuntimeException("x"));
        assertEquals(1, ShadowLog.getLogsForTag("Total").size());
        assertEquals(1, ShadowLog.getLogsForTag("Only").size());
    }

    @Test
    public void itemComparatorOrdersByIndexTextAndNullComesFirst() {
        ContactItemComparator comp = new ContactItemComparator();
        // The order follows the second constructor argument, "anshun" before "beijing", not the
        // Chinese name.
        assertTrue(comp.compare(new CityItem("安顺", "anshun"), new CityItem("北京", "beijing")) < 0);
        assertTrue(comp.compare(new CityItem("北京", "beijing"), new CityItem("安顺", "anshun")) > 0);
        // An item whose second argument is null sorts before any item that has one, and two such
        // items compare as equal.
        assertEquals(-1, comp.compare(new CityItem("x", null), new CityItem("北京", "beijing")));
        assertEquals(1, comp.compare(new CityItem("北京", "beijing"), new CityItem("x", null)));
        assertEquals(0, comp.compare(new CityItem("x", null), new CityItem("y", null)));
    }
}
