/*
 * Tests MainActivity_'s city screen under Robolectric. It covers the two header rows and the
 * alphabetical sections, search by pinyin or Chinese (which installs a new adapter), taps that
 * launch StreetActivity_ with a city's coordinates, the drawer menu that swaps the list for an
 * about panel, and the pinyin and section helpers on their own. Rows are built through the
 * adapter's getView, so they reflect adapter data rather than the views laid out on screen.
 * CurrentPositionTest reuses the static search helper.
 */
package com.torteren.docity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.docity.activity.AdviceActivity_;
import com.torteren.docity.activity.IntroActivity_;
import com.torteren.docity.activity.MainActivity_;
import com.torteren.docity.activity.StreetActivity_;
import com.torteren.docity.business.data.CityData;
import com.torteren.docity.widget.ContactItemInterface;
import com.torteren.docity.widget.ContactListViewImpl;
import com.torteren.docity.widget.ContactsSectionIndexer;
import com.torteren.docity.widget.pinyin.PinYin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    private MainActivity_ activity;
    private ContactListViewImpl list;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the list is filled before
        // each test.
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        list = activity.findViewById(R.id.listview);
    }

    private View row(int position) {
        // A null convertView asks the adapter for a new row instead of a recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items rather than row views, so positions that are off screen
            // are included.
            names.add(((ContactItemInterface) list.getAdapter().getItem(i)).getDisplayInfo());
        }
        return names;
    }

    /** Types a keyword and waits until the search task has put its list on screen. */
    static void search(Activity activity, String keyword) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview);
        // The previous adapter is kept because a finished search is detected by the list holding a
        // different adapter instance.
        ListAdapter before = list.getAdapter();
        ((EditText) activity.findViewById(R.id.input_search_query)).setText(keyword);
        // Polls at most 1000 times at 10 ms each, about ten seconds. Each pass lets the background
        // task run, then idles the main looper so the task's posted result is applied.
        for (int i = 0; i < 1000 && list.getAdapter() == before; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if no new adapter appeared within the wait.
        assertNotSame(before, list.getAdapter());
    }

    private void assertStreetStartedAt(String city) {
        // getNextStartedActivity consumes the recorded intent, so successive calls check
        // successive launches in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreetActivity_.class.getName(), intent.getComponent().getClassName());
        // Expected coordinates come from CityData; the intent carries them as string extras named
        // mlatitude and mlongitude.
        Map location = CityData.getLocation(city);
        assertEquals(location.get("lat"), intent.getStringExtra("mlatitude"));
        assertEquals(location.get("lon"), intent.getStringExtra("mlongitude"));
    }

    @Test
    public void listShowsHeaderRowsThenCitiesWithSections() {
        // 132 is the full, unfiltered row count, header rows included.
        assertEquals(132, list.getAdapter().getCount());
        View current = row(0);
        assertEquals("当前位置", text(current, R.id.sectionTextView));
        // Before any location fix, the current-position row shows the placeholder text.
        assertEquals("正在定位...", text(current, R.id.cityName));
        View hot = row(1);
        assertEquals("热门城市", text(hot, R.id.sectionTextView));
        // The hot-city row shows the button grid and hides the ordinary name container.
        assertTrue(shown(hot, R.id.lineHotCitys));
        assertFalse(shown(hot, R.id.infoRowContainer));
        assertEquals("北京", text(hot, R.id.btn_bj));
        List<ContactItemInterface> cities = CityData.getSampleContactList();
        for (int i = 0; i < cities.size(); i++) {
            // Cities follow the two header rows in CityData's order, so city i is at row i + 2.
            assertEquals(cities.get(i).getDisplayInfo(), text(row(i + 2), R.id.cityName));
        }
        View anshun = row(2);
        // The first city opens section A, and the next row stays in that section, so its header is
        // hidden.
        assertTrue(shown(anshun, R.id.sectionTextView));
        assertEquals("A", text(anshun, R.id.sectionTextView));
        assertFalse(shown(row(3), R.id.sectionTextView));
        int chengdu = names().indexOf("成都");
        assertEquals("C", text(row(chengdu), R.id.sectionTextView));
        int xian = names().indexOf("西安");
        assertEquals("X", text(row(xian), R.id.sectionTextView));
        int xiamen = names().indexOf("厦门");
        // 厦门 comes after 西安 and shares its X section, so it shows no header; this depends on
        // PinYin reading 厦 as xia.
        assertTrue(xiamen > xian);
        assertFalse(shown(row(xiamen), R.id.sectionTextView));
        // The full list keeps fast scroll enabled.
        assertTrue(list.isFastScrollEnabled());
    }

    @Test
    public void searchFiltersByPinyinOrChineseAndClearingRestores() throws Exception {
        View button = activity.findViewById(R.id.button_search);
        View bar = activity.findViewById(R.id.searchBar);
        // The search button toggles the search bar; the second click at the end hides it again.
        button.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        search(activity, "bei");
        // Pinyin matching finds "bei" inside both beijing and hulunbeier, and the results keep
        // list order.
        assertEquals(List.of("北京", "呼伦贝尔"), names());
        // Search results turn fast scroll off and show no section headers.
        assertFalse(list.isFastScrollEnabled());
        assertFalse(shown(row(0), R.id.sectionTextView));
        search(activity, "上");
        // Chinese input is matched against the Chinese names.
        assertEquals(List.of("上海", "上饶"), names());
        search(activity, "chongqing");
        // Works only because 重 is read as chong here.
        assertEquals(List.of("重庆"), names());
        search(activity, "当前");
        // The header rows are not searchable, so 当前 finds nothing.
        assertEquals(List.of(), names());
        search(activity, "");
        // An empty keyword restores the full list and fast scroll.
        assertEquals(132, list.getAdapter().getCount());
        assertTrue(list.isFastScrollEnabled());
        button.performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void tappingCityInListResultsOrHotButtonOpensStreet() throws Exception {
        int beijing = names().indexOf("北京");
        // With a null view, the position and the id are both the city's row index.
        list.performItemClick(null, beijing, beijing);
        assertStreetStartedAt("北京");

        // The 北京 button in the hot-city row opens the same street page.
        row(1).findViewById(R.id.btn_bj).performClick();
        assertStreetStartedAt("北京");

        search(activity, "beijing");
        // In the search results, position 0 is the first match.
        list.performItemClick(null, 0, 0);
        assertStreetStartedAt("北京");

        // A newer search whose results are not on screen yet leaves the shown rows and their taps.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((EditText) activity.findViewById(R.id.input_search_query)).setText("shanghai");
        // The task ran inline, but its result still waits on the main looper, which is not idled
        // here, so the beijing results are still shown.
        assertEquals(List.of("北京"), names());
        list.performItemClick(null, 0, 0);
        // A tap still resolves to the city in the shown row, not to the first result of the
        // pending search.
        assertStreetStartedAt("北京");
    }

    @Test
    public void drawerMenuSwitchesAboutPanelAndAboutRowsOpenPages() {
        ListView menu = activity.findViewById(R.id.menuList);
        ListView about = activity.findViewById(R.id.aboutList);
        TextView title = activity.findViewById(R.id.tv_appTitle);
        // Menu row 1 switches to the about panel: the title changes, the city list and search
        // button are hidden, and the about section is shown.
        menu.performItemClick(null, 1, 1);
        assertEquals("关于城市吧", title.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineAbout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_search).getVisibility());

        for (int row = 0; row < 2; row++) {
            // The first two about rows open IntroActivity_ with their own row index as menuIndex;
            // -1 is only the default for a missing extra.
            about.performItemClick(null, row, row);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(IntroActivity_.class.getName(), intent.getComponent().getClassName());
            assertEquals(row, intent.getIntExtra("menuIndex", -1));
        }
        // The third about row opens AdviceActivity_ instead.
        about.performItemClick(null, 2, 2);
        assertEquals(AdviceActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Menu row 0 restores the original title, the city list and the search button.
        menu.performItemClick(null, 0, 0);
        assertEquals("城市吧", title.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lineAbout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_search).getVisibility());
    }

    @Test
    public void pinyinReadingsAndSectionsFollowTheCityGrouping() {
        // These four depend on PinYin's place-name readings for 重, 长, 厦 and 都; 呼伦贝尔 checks plain
        // conversion and joining.
        assertEquals("chongqing", PinYin.getPinYin("重庆"));
        assertEquals("changsha", PinYin.getPinYin("长沙"));
        assertEquals("xiamen", PinYin.getPinYin("厦门"));
        assertEquals("chengdu", PinYin.getPinYin("成都"));
        assertEquals("hulunbeier", PinYin.getPinYin("呼伦贝尔"));

        List<ContactItemInterface> cities = CityData.getSampleContactList();
        ContactsSectionIndexer indexer = new ContactsSectionIndexer(cities);
        // Starting from "" lets the first city open a section. Because "#" sorts before "A",
        // titles must never decrease along the list.
        String last = "";
        int sections = 0;
        for (int i = 0; i < cities.size(); i++) {
            String title = indexer.getSectionTitle(cities.get(i).getItemForIndex());
            assertTrue(cities.get(i).getDisplayInfo() + " " + title, title.compareTo(last) >= 0);
            // The indexer must agree with this independent count of title changes.
            assertEquals(!title.equals(last), indexer.isFirstItemInSection(i));
            if (!title.equals(last)) {
                sections++;
            }
            last = title;
        }
        // Since titles never decrease, the 21 changes mean 21 distinct initial letters among the
        // cities.
        assertEquals(21, sections);
        // Empty keys and keys that don't start with a letter fall into "#"; lowercase letters are
        // upper-cased.
        assertEquals("#", indexer.getSectionTitle("当前位置"));
        assertEquals("#", indexer.getSectionTitle(""));
        assertEquals("B", indexer.getSectionTitle("beijing"));
    }
}
