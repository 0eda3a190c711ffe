/*
 * Robolectric tests drive the region pickers (province, city, area and school lists) and the map
 * navigation screen, and check what each screen returns to its caller and what the server stores.
 * The helper open takes the Intent the previous screen started, builds that activity and records
 * its opener and Intent in mOpener. The helper answer later uses that entry to pass the finished
 * screen's result back, so every answer must follow an open of the same activity, innermost screen
 * first. rows and texts flatten each list row into its visible texts joined by '|', and rowOf,
 * shows and clickRow match against that string. An @After method resets the location values that
 * the tests overwrite.
 */
package com.melnoto.pcb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.StubLocationSettings;
import com.baidu.mapapi.map.MapView;
import com.melnoto.pcb.AppTestCase;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.MainActivity;
import com.melnoto.pcb.ui.activity.business.ContactListNearbyActivity;
import com.melnoto.pcb.ui.activity.business.MyBaseDataActivity;
import com.melnoto.pcb.ui.activity.business.SchoolListActivity;
import com.melnoto.pcb.ui.activity.map.BDLocationNavActivity;
import com.melnoto.pcb.ui.activity.region.AreaListActivity;
import com.melnoto.pcb.ui.activity.region.CityListActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListActivity;
import com.melnoto.pcb.ui.activity.region.ProvinceListSelectActivity;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Regions and schools (the location the Loc screens save and send), and map navigation. */
public class RegionTest extends AppTestCase {

    // ------------------------------------------------------------------ helpers

    private final Map<Activity, Object[]> mOpener = new HashMap<Activity, Object[]>();

    /**
     * Puts back the province, city and coordinates the located-phone tests overwrite, so each test
     * starts from the same located place whatever the previous test set.
     */
    @After
    public void deviceBackHome() {
        StubLocationSettings.province = "广东省";
        StubLocationSettings.city = "深圳市";
        StubLocationSettings.latitude = 22.543099;
        StubLocationSettings.longitude = 114.057868;
    }

    /**
     * Linear search of the server's user records for the one whose uid equals the persisted login
     * id; the test fails with an AssertionError when no record matches.
     */
    private Map<String, String> me() {
        String uid = PropertyPersistanceUtil.getLoginId();
        for (Map<String, String> user : server.records("user")) {
            if (uid.equals(user.get("uid"))) {
                return user;
            }
        }
        throw new AssertionError("no user " + uid);
    }

    /** The activity the given one started (for a result), created and shown; remembered for its answer. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // opened only once, and null means the click started nothing.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the full Robolectric lifecycle up to visible, so the screen's views and
        // adapters exist before the test reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Keyed by the activity instance; answer looks the entry up to reach the opener and the
        // exact Intent it sent.
        mOpener.put(activity, new Object[] {from, intent});
        return activity;
    }

    /** The finished activity's answer goes back to the one that opened it. */
    private void answer(Activity finished) {
        // The result only exists after the screen called finish, so calling answer before the
        // click that finishes it fails here rather than passing on an empty result.
        assertTrue(finished.getClass().getSimpleName() + " still open", finished.isFinishing());
        // Only activities built through open have an entry; for any other activity this is null.
        Object[] opener = mOpener.get(finished);
        // receiveResult hands the finished screen's result code and Intent to the opener's
        // onActivityResult, matched by the Intent it started.
        Shadows.shadowOf((Activity) opener[0]).receiveResult((Intent) opener[1], Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /**
     * Builds one string per adapter position from a fresh view made by getView(i, null, list), so
     * rows that are not laid out on screen are read too; with no adapter the result is empty.
     */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(adapter.getView(i, null, list), text);
            out.add(text.toString());
        }
        return out;
    }

    /**
     * Depth-first walk that skips hidden views and their whole subtree and appends each visible
     * TextView's text with a trailing '|'; a row with visible texts "湖北" and "12" gives "湖北|12|".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Position of the row whose texts are exactly the given one (a row per name). */
    private static int rowOf(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Exact match on a one-text row: "广东" matches a row reading "广东|" but not "广东省|" or
            // "广东|12|"; -1 when nothing matches.
            if (rows.get(i).equals(text + "|")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Substring match over the joined row string, so "东莞" also matches a row reading "东莞市|".
     */
    private static boolean shows(ListView list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void clickRow(ListView list, String text) {
        int position = rowOf(list, text);
        assertTrue("no row " + text + " in " + rows(list), position >= 0);
        // performItemClick with a freshly built row view and the adapter's id calls the list's
        // item listener the way a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Joined visible texts of the right side of the title bar, for example "武汉|" when the located
     * city is shown there.
     */
    private static String navRight(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.findViewById(R.id.id_nav_right_area), out);
        return out.toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as a tab switch, before the next click
        // reaches their views.
        ShadowLooper.idleMainLooper();
    }

    // ------------------------------------------------------------------ regions and schools

    @Test
    public void cityAndSchoolPickedFromTheListsAreSavedWithMyProfile() throws Exception {
        // Schools in two provinces, so the school list can be checked to keep only the chosen
        // province's ones.
        server.add("school", fieldMap("name", "深圳大学", "province", "广东"));
        server.add("school", fieldMap("name", "武汉大学", "province", "湖北"));
        MainActivity main = launchFromSplash();
        main.findViewById(R.id.core_main_tab_person).performClick();
        // The person tab's content must be shown before its row can be clicked.
        idle();
        main.findViewById(R.id.id_common_layout31).performClick();
        MyBaseDataActivity profile = open(main, MyBaseDataActivity.class);

        // city: province list (from area.json) -> its cities
        profile.findViewById(R.id.id_common_row_cell_text403).performClick();
        // Each picker opens the next for a result, so answers go back innermost first: cities to
        // provinces, then provinces to the profile.
        ProvinceListActivity provinces = open(profile, ProvinceListActivity.class);
        clickRow(refreshableList(provinces), "广东");
        CityListActivity cities = open(provinces, CityListActivity.class);
        assertTrue(rows(refreshableList(cities)).toString(), shows(refreshableList(cities), "东莞"));
        clickRow(refreshableList(cities), "深圳");
        // The province list finishes only once the city list's result reached it, so answering in
        // the other order fails the finishing check in answer.
        answer(cities);
        answer(provinces);
        // The profile shows province and city joined without a separator.
        assertEquals("广东深圳", textOf(profile, R.id.id_common_row_cell_text403));

        // school: province, then the server's schools of that province
        profile.findViewById(R.id.id_common_row_cell_text503).performClick();
        ProvinceListSelectActivity schoolProvinces = open(profile, ProvinceListSelectActivity.class);
        clickRow(refreshableList(schoolProvinces), "广东");
        final SchoolListActivity schools = open(schoolProvinces, SchoolListActivity.class);
        // The school list loads from the server, hence the wait; the Hubei school must stay out of
        // the Guangdong list.
        waitFor("schools", () -> shows(refreshableList(schools), "深圳大学"));
        assertFalse(shows(refreshableList(schools), "武汉大学"));
        clickRow(refreshableList(schools), "深圳大学");
        answer(schools);
        answer(schoolProvinces);
        assertEquals("深圳大学", textOf(profile, R.id.id_common_row_cell_text503));

        // the rest of the required fields, then save
        profile.findViewById(R.id.id_common_row_cell_text43).performClick();
        ((TextView) profile.findViewById(R.id.id_common_row_cell_text43)).setText("男");
        ((EditText) profile.findViewById(R.id.id_common_row_cell_text53)).setText("180");
        ((EditText) profile.findViewById(R.id.id_common_row_cell_text73)).setText("60");
        ((EditText) profile.findViewById(R.id.id_common_row_cell_text63)).setText("75");
        // The title bar's right button saves; all required fields were filled above, so the save
        // reaches the server.
        profile.findViewById(R.id.id_nav_right_content).performClick();
        // The server record changes only after the request is answered, so the test waits on it
        // before reading province and city.
        waitFor("profile saved", () -> "深圳大学".equals(me().get("school")));
        waitFor("saved shown", () -> "恭喜，保存成功！".equals(lastToast()));
        assertEquals("广东", me().get("province"));
        assertEquals("深圳", me().get("city"));
    }

    @Test
    public void schoolListOfAProvinceWithoutSchoolsSaysSo() throws Exception {
        server.add("school", fieldMap("name", "深圳大学", "province", "广东"));
        MainActivity main = launchFromSplash();
        // Request code 1003 with a province for which the server holds no school.
        ActivityUtil.startActivitySchoolList(main, 1003, "西藏");
        final SchoolListActivity schools = open(main, SchoolListActivity.class);
        // An empty school list is reported with the no-records toast, and no school of another
        // province is shown in its place.
        waitFor("answer", () -> "暂无记录".equals(lastToast()));
        assertFalse(shows(refreshableList(schools), "深圳大学"));
    }

    @Test
    public void areaIsPickedAfterProvinceAndCityWhenTheListAsksForAnArea() throws Exception {
        MainActivity main = launchFromSplash();
        // The AREA region type makes the flow go province, then city, then area.
        ActivityUtil.startActivityProvinceList(main, 1011, ProvinceListActivity.RegionType.AREA_REGIONTYPE.ordinal());
        ProvinceListActivity provinces = open(main, ProvinceListActivity.class);
        // Row counts check that the whole data set is listed: 34 provinces here, then 17 cities of
        // Hubei and 9 areas of Xiangyang.
        assertEquals(34, dataRowCount(refreshableList(provinces)));
        clickRow(refreshableList(provinces), "湖北");
        CityListActivity cities = open(provinces, CityListActivity.class);
        assertEquals(17, dataRowCount(refreshableList(cities)));
        assertTrue(rows(refreshableList(cities)).toString(), shows(refreshableList(cities), "恩施") && shows(refreshableList(cities), "仙桃"));
        clickRow(refreshableList(cities), "襄阳");
        AreaListActivity areas = open(cities, AreaListActivity.class);
        assertEquals(9, dataRowCount(refreshableList(areas)));
        clickRow(refreshableList(areas), "枣阳市");
        // The area answers the city list and the city list answers the provinces; the province
        // list's own result is then read directly rather than passed to main.
        answer(areas);
        answer(cities);
        // The three picked levels come back as separate extras under location_province,
        // location_city and location_area.
        Intent result = Shadows.shadowOf(provinces).getResultIntent();
        assertTrue(provinces.isFinishing());
        assertEquals("湖北", result.getStringExtra("location_province"));
        assertEquals("襄阳", result.getStringExtra("location_city"));
        assertEquals("枣阳市", result.getStringExtra("location_area"));
    }

    @Test
    public void aMunicipalityIsItsOwnCity() throws Exception {
        MainActivity main = launchFromSplash();
        // With the CITY region type a municipality row ends the pick at once: no city list is
        // started and the province name is returned as the city.
        ActivityUtil.startActivityProvinceList(main, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
        ProvinceListActivity provinces = open(main, ProvinceListActivity.class);
        clickRow(refreshableList(provinces), "北京");
        assertTrue(provinces.isFinishing());
        assertNull(Shadows.shadowOf(provinces).getNextStartedActivity());
        assertEquals("北京", Shadows.shadowOf(provinces).getResultIntent().getStringExtra("location_city"));
    }

    // ------------------------------------------------------------------ the location the Loc screens save and send

    @Test
    public void locatedProvinceAndCityAreSavedWithoutTheirSuffixesAndSentPositionAndRegionPickFilterTheNearbyList() throws Exception {
        StubLocationSettings.province = "湖北省";
        StubLocationSettings.city = "武汉市";
        StubLocationSettings.latitude = 30.59;
        StubLocationSettings.longitude = 114.30;
        server.add("user", fieldMap("nickname", "武汉球友", "province", "湖北", "city", "武汉"));
        server.add("user", fieldMap("nickname", "深圳球友", "province", "广东", "city", "深圳"));
        MainActivity main = launchFromSplash();

        ActivityUtil.startActivityContactListNearby(main);
        final ContactListNearbyActivity nearby = open(main, ContactListNearbyActivity.class);
        // Opening the nearby screen sends the located position to the server; 114.30 is stored as
        // "114.3" since it travels as a number.
        waitFor("position sent", () -> "30.59".equals(me().get("latitude")));
        assertEquals("114.3", me().get("longitude"));
        assertEquals("湖北", PropertyPersistanceUtil.getLocProvince());
        assertEquals("武汉", PropertyPersistanceUtil.getLocCity());
        assertTrue(navRight(nearby), navRight(nearby).contains("武汉"));
        // Before a region is picked the nearby list also holds a user from another province.
        waitFor("nearby people", () -> shows(refreshableList(nearby), "深圳球友"));

        // the region button: the located row reads "湖北 武汉" and picks that region
        nearby.findViewById(R.id.id_nav_right_content).performClick();
        ProvinceListActivity provinces = open(nearby, ProvinceListActivity.class);
        // The located row's name view shows province and city joined by a space once the located
        // place has arrived.
        TextView located = (TextView) provinces.findViewById(R.id.name);
        waitFor("location", () -> "湖北 武汉".equals(located.getText().toString()));
        ((View) provinces.findViewById(R.id.id_common_layout)).performClick();
        answer(provinces);
        // After the located row is picked, only users of that region remain in the nearby list.
        waitFor("people of 武汉", () -> shows(refreshableList(nearby), "武汉球友") && !shows(refreshableList(nearby), "深圳球友"));
    }

    @Test
    public void phonesLocatedInAutonomousRegionsSeeThosePickedFromTheListsThere() throws Exception {
        MainActivity main = launchFromSplash();
        // Each entry holds the located province, the city as the lists name it, and the located
        // city.
        String[][] places = {{"西藏自治区", "拉萨", "拉萨市"}, {"新疆维吾尔自治区", "伊犁哈萨克自治州", "伊犁哈萨克自治州"}};
        // Users stored here carry exactly what the pickers return, so the second loop checks that
        // a located phone maps to those same names.
        for (String[] place : places) { // another user picks the place from the lists
            ActivityUtil.startActivityProvinceList(main, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
            ProvinceListActivity provinces = open(main, ProvinceListActivity.class);
            clickRow(refreshableList(provinces), place[0]);
            CityListActivity cities = open(provinces, CityListActivity.class);
            clickRow(refreshableList(cities), place[1]);
            answer(cities);
            Intent picked = Shadows.shadowOf(provinces).getResultIntent();
            server.add("user", fieldMap("nickname", place[1] + "球友", "province", picked.getStringExtra("location_province"),
                    "city", picked.getStringExtra("location_city")));
        }
        for (String[] place : places) { // a phone located there picks its located row
            // The user of the other place, who must be filtered out of this place's list.
            String other = (place == places[0] ? places[1] : places[0])[1] + "球友";
            StubLocationSettings.province = place[0];
            StubLocationSettings.city = place[2];
            ActivityUtil.startActivityContactListNearby(main);
            final ContactListNearbyActivity nearby = open(main, ContactListNearbyActivity.class);
            nearby.findViewById(R.id.id_nav_right_content).performClick();
            ProvinceListActivity provinces = open(nearby, ProvinceListActivity.class);
            TextView located = (TextView) provinces.findViewById(R.id.name);
            // The located row keeps the full province name but shows the city as the lists name
            // it, e.g. "拉萨市" is shown as "拉萨".
            waitFor("location", () -> (place[0] + " " + place[1]).equals(located.getText().toString()));
            provinces.findViewById(R.id.id_common_layout).performClick();
            answer(provinces);
            waitFor("people of " + place[1], () -> shows(refreshableList(nearby), place[1] + "球友") && !shows(refreshableList(nearby), other));
        }
    }

    @Test
    public void theLocatedRowCannotBePickedBeforeAFix() throws Exception {
        MainActivity main = launchFromSplash();
        ActivityUtil.startActivityProvinceList(main, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal());
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // Only create() runs, so the screen has no located place yet and its located row must not
        // react to clicks.
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, intent).create().get();
        assertFalse(provinces.findViewById(R.id.id_common_layout).isClickable());
    }

    @Test
    public void aFixWithoutAnAddressIsNeitherSavedNorSentAndCannotBePicked() throws Exception {
        // A located fix whose province and city are null, i.e. a position without an address.
        StubLocationSettings.province = null;
        StubLocationSettings.city = null;
        MainActivity main = launchFromSplash();
        // A city saved earlier, which the address-less fix must leave untouched.
        PropertyPersistanceUtil.saveLocCity("深圳");
        ActivityUtil.startActivityContactListNearby(main);
        open(main, ContactListNearbyActivity.class);
        // The overload with a trailing true; in this test the screen's right button returns the
        // typed search text.
        ActivityUtil.startActivityProvinceList(main, 1011, ProvinceListActivity.RegionType.CITY_REGIONTYPE.ordinal(), true);
        ProvinceListActivity provinces = open(main, ProvinceListActivity.class);
        final TextView located = (TextView) provinces.findViewById(R.id.name);
        // Without an address the located row says locating is not possible.
        waitFor("location", () -> "目前无法定位".equals(located.getText().toString()));
        // The sleep and idle give any late save or position send time to run before the checks
        // that nothing was saved or sent.
        Thread.sleep(300);
        idle();
        assertEquals("深圳", PropertyPersistanceUtil.getLocCity());
        assertNull(me().get("latitude"));
        assertFalse(provinces.findViewById(R.id.id_common_layout).isClickable());

        // the search bar wants a text before it returns one
        provinces.findViewById(R.id.id_nav_right_content).performClick();
        // An empty search box only shows a toast and keeps the screen open.
        assertEquals("请填写搜索内容！", lastToast());
        assertFalse(provinces.isFinishing());
        ((EditText) provinces.findViewById(R.id.id_common_search)).setText("南山区科技园");
        provinces.findViewById(R.id.id_nav_right_content).performClick();
        assertTrue(provinces.isFinishing());
        // The typed text comes back under location_address.
        assertEquals("南山区科技园", Shadows.shadowOf(provinces).getResultIntent().getStringExtra("location_address"));
    }

    // ------------------------------------------------------------------ map navigation

    private static void tapCentre(View view, float dy) {
        // Sends a down and an up 50 ms apart at the view's centre shifted by dy pixels; a negative
        // dy taps above the centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f + dy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theNavigationWindowOverThePlaceHandsTheDrivingRouteToAMapApp() throws Exception {
        MainActivity main = launchFromSplash();
        // Latitude, longitude and name of the place are handed over as strings.
        ActivityUtil.startActivityBDLocationNav(main, "22.60", "114.10", "深圳湾体育中心");
        BDLocationNavActivity nav = open(main, BDLocationNavActivity.class);
        MapView map = (MapView) nav.findViewById(R.id.bmapView);
        // Runs queued main-looper work so the map and the window over the place are set up before
        // the taps.
        idle();

        // no map app on the phone: the route cannot be handed over and the screen stays
        tapCentre(map, -100);
        // No installed activity can handle the route Intent, so nothing starts and the screen
        // stays open.
        assertNull(Shadows.shadowOf(nav).getNextStartedActivity());
        assertFalse(nav.isFinishing());

        // with a map app, a tap on the window above the place opens the route to it
        Intent geo = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0"));
        // Registers an activity for the route Intent so that it can now be resolved.
        ComponentName mapApp = new ComponentName("com.example.maps", "com.example.maps.RouteActivity");
        Shadows.shadowOf(app().getPackageManager()).addActivityIfNotPresent(mapApp);
        Shadows.shadowOf(app().getPackageManager()).addIntentFilterForActivity(mapApp, filter());
        // 200 pixels below the centre lands outside the window, so no route is started.
        tapCentre(map, 200);
        assertNull("a tap beside the window does nothing", Shadows.shadowOf(nav).getNextStartedActivity());
        tapCentre(map, -100);
        Intent route = Shadows.shadowOf(nav).getNextStartedActivity();
        // The strings "22.60" and "114.10" come back as numbers in the geo URI, "geo:22.6,114.1".
        assertEquals("geo:22.6,114.1", route.getDataString());
    }

    /**
     * Matches VIEW Intents with the default category, which implicit starts require, and the geo
     * scheme.
     */
    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        return filter;
    }
}
