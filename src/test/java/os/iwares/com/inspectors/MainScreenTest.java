/*
 * Covers MainActivity and the screens it opens, each test first seeding the stub server through
 * AppTest's call with an inspector's inspections and troubles. inspectorWithData builds that data,
 * and openMain waits until the work hall's figures, report count and task grid have all loaded.
 * Navigation is checked with next, which reads the start intent Robolectric recorded. Other tests
 * plant PrefUtils values to see cached figures and a failed account, shift the default time zone
 * to reach the evening reminder, and confirm back to close every screen. When a test signs in
 * several inspectors in turn, its checks count on the last one being the app's user.
 */
package os.iwares.com.inspectors;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import os.iwares.com.inspectors.activity.InspectDetailActivity;
import os.iwares.com.inspectors.activity.InspectListActivity;
import os.iwares.com.inspectors.activity.InspectReportActivity;
import os.iwares.com.inspectors.activity.LoginActivity;
import os.iwares.com.inspectors.activity.LookupSection;
import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.activity.TroubleListActivity;
import os.iwares.com.inspectors.common.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, its work hall, lists, details and exit, signed in
 * against the stub server with data each test sent there first.
 */
public class MainScreenTest extends AppTest {
    /**
     * The current month as yyyyMM, the form the list intents carry; it is computed once, when the
     * class loads, in the default time zone.
     */
    private static final String MONTH = new SimpleDateFormat("yyyyMM").format(new Date());

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Robolectric hands out recorded starts oldest first and consumes each one, so consecutive
        // calls see the starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** An inspector with one inspection today (ended unless told otherwise) and one trouble. */
    private String inspectorWithData(boolean end) throws Exception {
        String token = signIn(newPhone());
        // Progress 1 with an address and a position starts today's inspection for this token.
        call("PUT", "inspections/today", token, "progress", "1", "address", "人民路口",
                "latitude", "31.45", "longitude", "121.1");
        if (end) {
            // Progress 3 ends the inspection with a remark, a publicized count of 4 and seven
            // incivility counters, of which only 01 and 07 are non-zero.
            call("PUT", "inspections/today", token, "progress", "3", "remark", "秩序良好", "publicized", "4",
                    "incivility01", "1", "incivility02", "0", "incivility03", "0", "incivility04", "0",
                    "incivility05", "0", "incivility06", "0", "incivility07", "2");
        }
        // One trouble, which the figures below count as submitted and still in progress.
        call("POST", "troubles", token, "category", "占道经营", "address", "人民路口", "description", "摊位占道");
        return token;
    }

    private static Activity openMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = main.findViewById(R.id.gv_taskslist);
        // The three conditions load separately: tv_311 reads "1", the report counter ends in one
        // report, and the task grid has an adapter.
        waitFor(() -> text(main, R.id.tv_311_content).equals("1") && text(main, R.id.tv_114_content).endsWith("1份")
                && grid.getAdapter() != null);
        return main;
    }

    @Test
    public void workHallShowsTheMonthsFiguresAndTodaysStatus() throws Exception {
        signIn(newPhone());
        Activity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for tv_name to hold an 11-character text, the length of the phone numbers used
        // here; a fresh inspector is offered a start and shows no in-progress tag.
        waitFor(() -> text(fresh, R.id.tv_name).length() == 11);
        assertEquals(fresh.getString(R.string.start_inspect), text(fresh, R.id.btn_start_inspect));
        assertEquals(View.GONE, fresh.findViewById(R.id.tv_inspecting).getVisibility());

        // A new inspector with a started but unended inspection; the next main screen built shows
        // the end button for it.
        inspectorWithData(false);
        Activity inspecting = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(inspecting, R.id.btn_start_inspect).equals(inspecting.getString(R.string.end_inspect)));
        assertEquals(View.VISIBLE, inspecting.findViewById(R.id.tv_inspecting).getVisibility());

        inspectorWithData(true);
        Activity main = openMain();
        // With one ended inspection and one trouble, tv_312 and tv_313 read 1 and tv_314 reads 0.
        assertEquals("1", text(main, R.id.tv_312_content));
        assertEquals("1", text(main, R.id.tv_313_content));
        assertEquals("0", text(main, R.id.tv_314_content));
        assertEquals("本月已完成：1天", text(main, R.id.tv_112_content));
        assertEquals("提交问题数：1例", text(main, R.id.tv_121_content));
        assertEquals("处理中问题：1例", text(main, R.id.tv_122_content));
        assertTrue(text(main, R.id.tv_company).endsWith("综合执法局"));
        assertEquals(1, ((AdapterView<?>) main.findViewById(R.id.gv_taskslist)).getAdapter().getCount());
        // The ended tag is shown on its own schedule, so it is awaited before the tap, which must
        // then only toast.
        waitFor(() -> main.findViewById(R.id.tv_inspect_end).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.btn_start_inspect));
        assertEquals(main.getString(R.string.inspect_end_today), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cachedFiguresShowAtOnceAndAFailedAccountLeadsToLogin() {
        // The unknown token makes the account reload fail, while the planted account and task list
        // are drawn first from the cache.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "eutoken", "no-such-token");
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "account",
                "{\"id\":9,\"name\":\"缓存\",\"username\":\"13800000000\",\"institution\":\"单位\","
                        + "\"inspections\":{\"monthly\":7,\"total\":8},\"troubles\":{\"pending\":1,\"solved\":2,\"unsolved\":3}}");
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "tasks_list",
                "[{\"month\":\"201901\",\"planned\":20,\"completed\":5}]");
        // Only create and start run, so the checks below see what the cache produced before any
        // server answer.
        Activity main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        assertEquals("缓存", text(main, R.id.tv_name));
        assertEquals("7", text(main, R.id.tv_311_content));
        // tv_313 shows 6, the sum of pending 1, solved 2 and unsolved 3, and tv_314 shows 5, the
        // sum of solved and unsolved; tv_311 is the monthly 7.
        assertEquals("6", text(main, R.id.tv_313_content));
        assertEquals("5", text(main, R.id.tv_314_content));
        // After the failure main finishes, opens LoginActivity and sets eutoken to empty, which
        // the "x" default tells apart from a missing key.
        waitFor(main::isFinishing);
        next(main, LoginActivity.class);
        assertEquals("", PrefUtils.getString(RuntimeEnvironment.getApplication(), "eutoken", "x"));
    }

    @Test
    public void aMainScreenClosedBeforeItsAnswersArriveTakesThemQuietly() throws Exception {
        signIn(newPhone());
        // The screen is destroyed at once, so its answers arrive only afterwards; the test passes
        // if handling them throws nothing.
        Robolectric.buildActivity(MainActivity.class).create().start().pause().stop().destroy();
        waitFor(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), "account", "").isEmpty()
                && !PrefUtils.getString(RuntimeEnvironment.getApplication(), "tasks_list", "").isEmpty());
        // The sleep and the looper drain give late callbacks time to reach the destroyed screen.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        PrefUtils.setString(RuntimeEnvironment.getApplication(), "eutoken", "no-such-token");
        // A destroyed screen whose account request fails still clears the token.
        Robolectric.buildActivity(MainActivity.class).create().start().pause().stop().destroy();
        waitFor(() -> PrefUtils.getString(RuntimeEnvironment.getApplication(), "eutoken", "x").isEmpty());
    }

    @Test
    public void workHallLinksOpenTheirLists() throws Exception {
        inspectorWithData(true);
        Activity main = openMain();
        // Parallel arrays: each link, the screen it opens, and the extras it is expected to carry.
        int[] ids = {R.id.ll_311, R.id.ll_312, R.id.ll_313, R.id.ll_314, R.id.ll_month, R.id.ll_tasks, R.id.ll_troubles};
        Class<?>[] screens = {InspectListActivity.class, InspectListActivity.class, TroubleListActivity.class,
                TroubleListActivity.class, InspectListActivity.class, InspectListActivity.class, TroubleListActivity.class};
        // Each string joins month, is_company, progress and colleague as read from the intent; an
        // absent string extra reads as null and an absent boolean as false.
        String[] extras = {MONTH + " false null null", "null false null null", "null false 1,2,3 null",
                "null false 2,3 null", MONTH + " true null null", MONTH + " true null null", "null false 1,2,3 1"};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            Intent intent = next(main, screens[i]);
            assertEquals(extras[i], intent.getStringExtra("month") + " " + intent.getBooleanExtra("is_company", false)
                    + " " + intent.getStringExtra("progress") + " " + intent.getStringExtra("colleague"));
        }
        // the month's arc is laid out at its size, and a tap on it opens that month
        AdapterView<?> grid = main.findViewById(R.id.gv_taskslist);
        // A single child means the grid has laid out its one month cell, so the arc inside has a
        // measured size.
        waitFor(() -> grid.getChildCount() == 1);
        View cell = grid.getChildAt(0);
        // The cell's height is the failure message; the arc inside the cell must have a non-zero
        // height.
        assertTrue(cell.getHeight() + "", cell.findViewById(R.id.progress_arc).getHeight() > 0);
        // A tap on the cell opens that month's list with MONTH and is_company set to true.
        grid.performItemClick(cell, 0, 0);
        Intent month = next(main, InspectListActivity.class);
        assertEquals(MONTH, month.getStringExtra("month"));
        assertTrue(month.getBooleanExtra("is_company", false));
        click(main.findViewById(R.id.btn_lookup_section));
        next(main, LookupSection.class);
    }

    @Test
    public void inspectionListsAndDetail() throws Exception {
        // Three inspectors sign in in turn: one with data, a colleague with only a started
        // inspection, and a last one with data; the last is the app's user.
        inspectorWithData(true);
        String colleague = signIn(newPhone());
        call("PUT", "inspections/today", colleague, "progress", "1", "address", "同事的路段");
        inspectorWithData(true);

        // With only a month extra, the list shows the current inspector's single inspection.
        Activity own = Robolectric.buildActivity(InspectListActivity.class,
                new Intent().putExtra("month", MONTH)).setup().get();
        ListView rows = own.findViewById(R.id.lv_inspect);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        Activity company = Robolectric.buildActivity(InspectListActivity.class,
                new Intent().putExtra("is_company", true)).setup().get();
        ListView companyRows = company.findViewById(R.id.lv_inspect);
        waitFor(() -> companyRows.getAdapter() != null);
        // At least three rows are expected, since other tests may leave more data on the shared
        // server.
        assertTrue(companyRows.getAdapter().getCount() >= 3);

        shadowOf(rows).performItemClick(0);
        Intent toDetail = next(own, InspectDetailActivity.class);
        Activity detail = Robolectric.buildActivity(InspectDetailActivity.class, toDetail).setup().get();
        assertEquals("人民路口", text(detail, R.id.tv_address));
        assertEquals("秩序良好", text(detail, R.id.tv_remark));
        // tv_param01 shows the publicized 4 and tv_param08 shows incivility07's 2.
        assertEquals("4", text(detail, R.id.tv_param01));
        assertEquals("2", text(detail, R.id.tv_param08));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_param).getVisibility());
        // No start images were sent, so the start photo section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_start_photo).getVisibility());
        BaiduMap map = ((MapView) detail.findViewById(R.id.bmapView)).getMap();
        // The first overlay is a marker at the inspection's latitude, and the map is centred on
        // its longitude at zoom 18.
        assertEquals(31.45, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.1, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0f);
    }

    @Test
    public void sectionLookupListsMonthsAndOpensOne() throws Exception {
        inspectorWithData(true);
        Activity lookup = Robolectric.buildActivity(LookupSection.class).setup().get();
        ListView rows = lookup.findViewById(R.id.lv_taskhistory);
        waitFor(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row's text begins with "1/", the one completed inspection shown before the slash.
        assertEquals("1/", ((TextView) row.findViewById(R.id.tv_item_content)).getText().toString().substring(0, 2));
        shadowOf(rows).performItemClick(0);
        Intent month = next(lookup, InspectListActivity.class);
        assertEquals(MONTH, month.getStringExtra("month"));
        assertTrue(month.getBooleanExtra("is_company", false));
    }

    @Test
    public void myWorkTabListsOwnInspections() throws Exception {
        inspectorWithData(true);
        Activity main = openMain();
        // The tab shows its list inside main, so lv_inspect is looked up there; it may not exist
        // until the tab is built, hence the null check.
        click(main.findViewById(R.id.ll_my_work));
        ListView rows = main.findViewById(R.id.lv_inspect);
        waitFor(() -> rows != null && rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        // The detail intent carries the inspection as text, which includes its address.
        assertTrue(next(main, InspectDetailActivity.class).getStringExtra("inspect_detail").contains("人民路口"));
    }

    @Test
    public void reminderAfterFourPmOffersTheReport() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Reads the current hour in UTC through an anonymous SimpleDateFormat subclass set to UTC.
        int utcHour = Integer.parseInt(new SimpleDateFormat("HH") {{
            setTimeZone(TimeZone.getTimeZone("UTC"));
        }}.format(new Date()));
        // Gives a whole-hour offset between -12 and 11; for example, utcHour 3 gives (20 - 3 + 36)
        // % 24 - 12 = -7, and 3 - 7 = -4 wraps to 20.
        int offset = (20 - utcHour + 36) % 24 - 12; // the local hour becomes 20 or close to it
        // The format yields forms such as GMT-7 or GMT+10, and the result becomes the JVM-wide
        // default zone.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            inspectorWithData(false);
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // With an inspection started but not ended at this local hour, main shows a dialog;
            // confirming it asks for the report screen's result.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
            assertEquals(InspectReportActivity.class.getName(),
                    shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            // The default zone is global to the JVM, so it is restored even when the test fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void backConfirmedClosesEveryScreen() throws Exception {
        signIn(newPhone());
        // A second screen is opened first, to check that confirming the exit also finishes screens
        // other than main.
        Activity other = Robolectric.buildActivity(TroubleListActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The exit confirmation is a popup window, found as the latest one the application shadow
        // recorded.
        Button allow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_alert2_btn_allow);
        click(allow);
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }
}
