/*
 * Checks TblConfHandler's key-value configuration store and LoginUtil's login state under
 * Robolectric. The handler keeps a static in-memory cache in front of the database, so tests clear
 * that cache through reflection to show that values were really written. LoginUtil is checked with
 * a kept login that persists, an unkept login that stays in memory, and a null context.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torteren.docity.business.db.TblConfHandler;
import com.torteren.docity.util.LoginUtil;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The cache is static, so each test starts from an empty table and a cache to reload. */
    @Before
    public void emptyTable() throws Exception {
        new TblConfHandler(app).delAllRecords();
        // Saving blank details with keep off also resets LoginUtil's in-memory login, so no login
        // carries over between tests.
        LoginUtil.saveLoginInfo(app, "", "", false, "");
    }

    /** The next read reloads from the database, as a new process would. */
    private TblConfHandler reloaded() throws Exception {
        TblConfHandler handler = new TblConfHandler(app);
        // clearCache is declared on the handler's superclass, so the lookup goes through
        // getSuperclass; setAccessible allows the test to invoke it.
        Method clear = handler.getClass().getSuperclass().getDeclaredMethod("clearCache");
        clear.setAccessible(true);
        clear.invoke(handler);
        return handler;
    }

    @Test
    public void savedValuesReadBackAndOutliveTheCache() throws Exception {
        TblConfHandler conf = new TblConfHandler(app);
        conf.saveOneConf("k", "v1");
        assertEquals("v1", conf.getOneConf("k"));
        conf.saveOneConf("k", "v2");
        assertEquals("v2", conf.getOneConf("k"));
        // Still readable after the cache is cleared, so the save reached the database.
        assertEquals("v2", reloaded().getOneConf("k"));
        // A missing key reads as "", not null.
        assertEquals("", conf.getOneConf("missing"));
        conf.saveOneConf("k", (String) null);
        // After saving null, both the cache and the database read "".
        assertEquals("", conf.getOneConf("k"));
        assertEquals("", reloaded().getOneConf("k"));

        conf.saveOneConf("n", (Object) 42);
        // Each typed getter returns the stored number, or the given default when the text does not
        // parse (as with "12a") or the key is missing.
        assertEquals(42, conf.getOneIntConf("n", 7));
        assertEquals(42L, conf.getOneLongConf("n", 7L));
        assertEquals(42.0, conf.getOneDoubleConf("n", 7.0), 0);
        conf.saveOneConf("bad", "12a");
        assertEquals(7, conf.getOneIntConf("bad", 7));
        assertEquals(7L, conf.getOneLongConf("bad", 7L));
        assertEquals(7.0, conf.getOneDoubleConf("missing", 7.0), 0);

        conf.saveOneConf(" ", "blank key");
        // A blank key is not persisted: after a reload it reads as "".
        assertEquals("", reloaded().getOneConf(" "));
    }

    @Test
    public void removeOneAndDeleteAll() throws Exception {
        TblConfHandler conf = new TblConfHandler(app);
        conf.saveOneConf("a", "1");
        conf.saveOneConf("b", "2");
        // Removing one key clears it from both the cache and the database and leaves other keys
        // alone.
        conf.removeOneConf("a");
        assertEquals("", conf.getOneConf("a"));
        assertEquals("", reloaded().getOneConf("a"));
        assertEquals("2", conf.getOneConf("b"));
        // delAllRecords empties both the cache and the database.
        conf.delAllRecords();
        assertEquals("", conf.getOneConf("b"));
        assertEquals("", reloaded().getOneConf("b"));
    }

    @Test
    public void keptLoginIsStoredAndReadBackOnceMemoryIsBlank() throws Exception {
        // With keep on, the login details are written to the config table.
        LoginUtil.saveLoginInfo(app, "li", "ticket-1", true, "u1");
        assertTrue(LoginUtil.chkLogin(app));
        assertEquals("li", LoginUtil.getLoginUserName(app));
        assertEquals("ticket-1", LoginUtil.getLoginToken(app));
        assertEquals("u1", LoginUtil.getLoginUserId(app));

        LoginUtil.saveLoginInfo(app, "", "", false, "");
        // With memory blanked and keep off, the kept login is still readable, which shows that
        // LoginUtil falls back to the table.
        assertTrue(LoginUtil.chkLogin(app));
        assertEquals("li", LoginUtil.getLoginUserName(app));
        assertEquals("ticket-1", reloaded().getOneConf(TblConfHandler.KEY_LOGIN_TICKET));
        assertEquals("u1", LoginUtil.getLoginUserId(app));

        // clearLogin also removes the kept login from the table.
        LoginUtil.clearLogin(app);
        assertFalse(LoginUtil.chkLogin(app));
        assertEquals("", LoginUtil.getLoginUserName(app));
    }

    @Test
    public void unkeptLoginLivesInMemoryOnlyAndNullContextGivesNothing() throws Exception {
        LoginUtil.saveLoginInfo(app, "wang", "ticket-2", false, "u2");
        assertTrue(LoginUtil.chkLogin(app));
        assertEquals("ticket-2", LoginUtil.getLoginToken(app));
        // An unkept login is readable through LoginUtil but is never written to the table.
        assertEquals("", reloaded().getOneConf(TblConfHandler.KEY_LOGIN_TICKET));

        // A null context reads as logged out with empty strings instead of throwing.
        assertFalse(LoginUtil.chkLogin(null));
        assertEquals("", LoginUtil.getLoginToken(null));
        assertEquals("", LoginUtil.getLoginUserName(null));
        assertEquals("", LoginUtil.getLoginUserId(null));
    }
}
