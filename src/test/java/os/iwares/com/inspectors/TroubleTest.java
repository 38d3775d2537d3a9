/*
 * Exercises reporting a trouble from MainActivity's report tab, listing troubles in
 * TroubleListActivity and following one up in TroubleDetailActivity, all against the local API
 * server. One test also posts its setup straight to the API through call. openReportTab fills the
 * main and tab fields, and chooseCategory, addPhotos and report all need it to have run first.
 * List screens reload on each answer and keep the last one, so filter waits for the OkHttp
 * dispatcher in HttpTool's static client field and for the main looper to go idle. Photos reach
 * the app through activity results: either a picker whose result MainActivity hands on, or a
 * camera intent answered by shoot.
 */
package os.iwares.com.inspectors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.activity.TroubleDetailActivity;
import os.iwares.com.inspectors.activity.TroubleListActivity;
import os.iwares.com.inspectors.common.HttpTool;
import os.iwares.com.inspectors.common.PrefUtils;
import os.iwares.com.inspectors.fragment.QuestionReportFragment;
import os.iwares.com.inspectors.model.TroubleListRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report troubles from the main screen's tab, list them by progress, follow one up. */
public class TroubleTest extends AppTest {
    private MainActivity main;
    /**
     * Root view of the QuestionReportFragment found by openReportTab. It stays null if no such
     * fragment is attached, and the tab helpers then throw.
     */
    private View tab;

    /**
     * String.valueOf turns a missing toast into "null", so equals and startsWith checks never
     * throw before the first toast.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the popup shown most recently, whether or not it is still showing, so callers check
     * isShowing themselves.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(AdapterView<?> list, int position) {
        // Builds a new row view for the position and passes the position as the id as well. The
        // app's item handlers therefore get a view that is not the one on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> true);
    }

    /** Signs in, opens MainActivity with a location fix and permissions, and shows the report tab. */
    private void openReportTab() throws Exception {
        // Each call uses a fresh phone, so the account starts with no troubles of its own, which
        // the empty-list checks rely on.
        signIn(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This last known GPS fix is what the tab shows as "31.5, 121.1" and what reports carry as
        // their latitude and longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.1);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has stored the categories, because the category popup needs
        // them. Row 1 of that popup is "乱堆乱放", row 2 "违章搭建" and row 3 "暴露垃圾", as the tests below
        // check.
        waitFor(() -> PrefUtils.getString(main, "categories", "").contains("乱堆乱放"));
        click(main.findViewById(R.id.ll_question_report));
        // Looks up the tab's view after the click. If several QuestionReportFragments are
        // attached, the last one wins.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof QuestionReportFragment) tab = f.getView();
        }
    }

    private void chooseCategory(int row) {
        click(tab.findViewById(R.id.ll_category));
        PopupWindow pop = popup();
        tap((ListView) pop.getContentView().findViewById(R.id.pop_list_lv), row);
        assertFalse(pop.isShowing());
    }

    /** Taps the "+" tile; the picker was started from MainActivity, which hands the result on. */
    private void addPhotos(File... photos) {
        AdapterView<?> grid = tab.findViewById(R.id.gv_photo);
        // The last tile is the "+" tile only while fewer than three photos are chosen. Once three
        // are chosen the grid has no "+", and this tap hits a photo instead.
        tap(grid, grid.getAdapter().getCount() - 1);
        pick(main, photos);
    }

    private void report(int category, String description, File... photos) {
        chooseCategory(category);
        ((EditText) tab.findViewById(R.id.et_address)).setText("人民路" + category + "号");
        ((EditText) tab.findViewById(R.id.et_description)).setText(description);
        // With no photos the grid is left alone, so the report goes out without images, and the
        // list later gives null for getImages.
        if (photos.length > 0) addPhotos(photos);
        // Clears earlier toasts so an old "提交成功" cannot end the wait below early.
        ShadowToast.reset();
        click(tab.findViewById(R.id.btn_submit));
        waitFor(() -> toast().equals("提交成功"));
    }

    /**
     * These tests always pass progress "1,2,3". A colleague of "1" lists the institution's
     * troubles instead of only the account's own.
     */
    private static TroubleListActivity list(String progress, String colleague) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TroubleListActivity.class)
                .putExtra("progress", progress).putExtra("colleague", colleague);
        return Robolectric.buildActivity(TroubleListActivity.class, intent).setup().get();
    }

    /** Waits until the list shows this many rows, the first with this progress (0: any), or the empty message. */
    private static ListView rows(Activity list, int count, int progress) {
        ListView lv = list.findViewById(R.id.lv_trouble);
        // A count of 0 also requires tv_empty to be visible, so the wait does not pass on an
        // adapter that has not been filled yet. For example, rows(list, 1, 2) waits for exactly
        // one row whose progress is 2.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && (count > 0
                ? progress == 0 || row(lv, 0).getProgress() == progress
                : list.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        return lv;
    }

    private static TroubleListRes row(ListView lv, int position) {
        return (TroubleListRes) lv.getAdapter().getItem(position);
    }

    /**
     * Picks a filter once every earlier request has its answer: the list keeps whichever answer
     * comes last, and an entry or a WorkHallEvent also reloads it.
     */
    private static void filter(Activity list, int position) {
        // Both conditions are needed: no OkHttp call still running and nothing left on the main
        // looper. Otherwise a late answer to an earlier request could replace the filtered list.
        waitFor(() -> requestsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        ((Spinner) list.findViewById(R.id.spinner_progress)).setSelection(position);
    }

    private static int requestsInFlight() {
        try {
            // Reads HttpTool's static field "client" by reflection. get(null) works only because
            // the field is static.
            Field client = HttpTool.class.getDeclaredField("client");
            client.setAccessible(true);
            // runningCallsCount counts the calls the dispatcher is executing, not those still
            // waiting in its queue.
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static TroubleDetailActivity openRow(Activity list, int position) {
        tap((ListView) list.findViewById(R.id.lv_trouble), position);
        // The detail screen is built from the intent the list started for the tapped row, so it
        // shows that row's trouble.
        return Robolectric.buildActivity(TroubleDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Answers the camera that the activity opened last: writes a photo where it asked, as a camera app does. */
    private static void shoot(Activity activity) throws Exception {
        // getNextStartedActivityForResult consumes the request, so each shoot answers exactly one
        // camera start.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy without REPLACE_EXISTING throws if a file already exists there, so each
        // capture must ask for a new output path.
        Files.copy(photo("shot").toPath(), new File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    /** Fills in the remark popup that is showing and confirms it. */
    private static PopupWindow remark(String remark) {
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.et_remark)).setText(remark);
        // Returns the popup so callers can also wait for it to close.
        click(pop.getContentView().findViewById(R.id.pop_alert_add_pic_btn_allow));
        return pop;
    }

    /** "End handling": the dialog's confirm means solved, its cancel unsolved; the remark popup follows. */
    private static void endHandling(Activity detail, boolean solved) {
        click(detail.findViewById(R.id.tv_titlebar_right));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getWindow().findViewById(solved ? R.id.btn_confirm : R.id.btn_cancel));
    }

    @Test
    public void reportTroublesFromTheMainTab() throws Exception {
        openReportTab();
        // Shows latitude, then a comma and space, then longitude, from the fix set in
        // openReportTab.
        assertEquals("31.5, 121.1", text(tab.findViewById(R.id.tv_location)));
        // Opened before reporting and kept open; its first load must be empty.
        TroubleListActivity open = list("1,2,3", null);
        rows(open, 0, 0);

        report(1, "垃圾堆在路口", photo("a"), photo("b"));
        // A successful submit clears the category and description and leaves only the "+" tile in
        // the grid.
        assertEquals("", text(tab.findViewById(R.id.tv_category)));
        assertEquals("", text(tab.findViewById(R.id.et_description)));
        assertEquals(1, ((AdapterView<?>) tab.findViewById(R.id.gv_photo)).getAdapter().getCount());
        report(2, "违建的棚子");

        // the WorkHallEvent each report posts makes the open list reload
        ListView lv = rows(open, 2, 0);
        // The list is newest first: row 0 is the second report (row 2, no photos) and row 1 is the
        // first.
        assertEquals("违章搭建", row(lv, 0).getCategory());
        assertNull(row(lv, 0).getImages());
        TroubleListRes first = row(lv, 1);
        assertEquals("乱堆乱放", first.getCategory());
        assertEquals("人民路1号", first.getAddress());
        assertEquals(2, first.getImages().size());
        assertEquals(31.5, first.getLatitude(), 1e-9);
        // A newly reported trouble has progress 1.
        assertEquals(1, first.getProgress());
    }

    @Test
    public void reportRefusesMissingFieldsAndKeepsThreePhotosAtMost() throws Exception {
        openReportTab();
        // With nothing filled in, the category check is the one that fails first.
        click(tab.findViewById(R.id.btn_submit));
        assertEquals("请选择问题类别", toast());
        chooseCategory(0);
        ((EditText) tab.findViewById(R.id.et_description)).setText("  ");
        // A description of spaces alone counts as empty.
        click(tab.findViewById(R.id.btn_submit));
        assertEquals("问题描述不能为空", toast());

        AdapterView<?> grid = tab.findViewById(R.id.gv_photo);
        // Four photos are picked over two rounds, and the grid keeps three with no "+" tile, so
        // the limit holds across rounds.
        addPhotos(photo("a"), photo("b"));
        addPhotos(photo("c"), photo("d"));
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().getItem(2).toString().contains("+"));
        // Tapping a photo and confirming the dialog removes it, which brings the "+" tile back as
        // item 2.
        tap(grid, 0);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.btn_confirm));
        assertEquals("+", grid.getAdapter().getItem(2));

        // leaving the app drops the chosen photos
        main.onBackPressed();
        // Confirming the exit popup finishes MainActivity and empties the photo grid. Nothing was
        // submitted, so the list stays empty.
        click(popup().getContentView().findViewById(R.id.pop_alert2_btn_allow));
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertTrue(main.isFinishing());
        rows(list("1,2,3", null), 0, 0);
    }

    @Test
    public void listFiltersByProgressAndShowsFailures() throws Exception {
        // The token lets call post to the API directly, creating three troubles without the report
        // tab.
        String token = signIn(newPhone());
        for (String what : new String[] {"占道", "堆放", "广告"}) {
            call("POST", "troubles", token, "category", "其他", "description", what);
        }
        // Fetches the troubles at progress 1 to get an id. The record with progress 2 then moves
        // the first of them, "广告", to progress 2.
        TroubleListRes[] mine = new Gson().fromJson(call("GET", "troubles?progress=1", token), TroubleListRes[].class);
        call("POST", "troubles/" + mine[0].getId() + "/records", token, "content", "ok", "progress", "2");

        // "end handling" with the dialog's cancel closes it as unsolved, but not without a remark
        TroubleListActivity all = list("1,2,3", null);
        // Newest first, so the middle post, "堆放", is row 1.
        assertEquals("堆放", row(rows(all, 3, 0), 1).getDescription());
        TroubleDetailActivity detail = openRow(all, 1);
        endHandling(detail, false);
        // An empty remark is refused with a toast, and the detail screen stays open.
        remark("");
        assertEquals("追溯信息不能为空", toast());
        assertFalse(detail.isFinishing());
        remark("需联动处置");
        waitFor(detail::isFinishing);

        TroubleListActivity list = list("1,2,3", null);
        rows(list, 3, 0);
        String[] labels = list.getResources().getStringArray(R.array.spingarr);
        // Indexed by spinner position, where position p shows progress p and 0 shows all. After
        // the setup, 占道 is at 1, 广告 at 2 and 堆放 at 3 (closed unsolved), so positions 1 to 3 show
        // one row each and 4 and 5 show the empty message built from the spinner label.
        int[] counts = {3, 1, 1, 1, 0, 0};
        for (int p : new int[] {1, 2, 3, 4, 5, 0}) {
            filter(list, p);
            if (counts[p] > 0) rows(list, counts[p], p);
            else waitFor(() -> text(list.findViewById(R.id.tv_empty)).equals("您还没有" + labels[p] + "的问题记录"));
        }
        filter(list, 2);
        assertEquals("广告", row(rows(list, 1, 2), 0).getDescription());
        detail = openRow(list, 0);
        // A trouble at progress 2 is titled as solved and hides both the record button and the
        // end-handling action.
        assertEquals("已解决问题", text(detail.findViewById(R.id.tv_titlebar_center)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_trouble_record).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_titlebar_right).getVisibility());

        // A token the server does not know makes the list request fail. The screen then shows the
        // failure both as its empty text and as a toast.
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "eutoken", "expired");
        TroubleListActivity failed = list("1,2,3", null);
        waitFor(() -> text(failed.findViewById(R.id.tv_empty)).equals("获取列表数据失败"));
        assertEquals("获取列表数据失败", toast());
    }

    @Test
    public void followUpATroubleThenCloseItAsSolved() throws Exception {
        openReportTab();
        report(3, "路边垃圾", photo("a"));
        TroubleListActivity list = list("1,2,3", null);
        rows(list, 1, 0);
        TroubleDetailActivity detail = openRow(list, 0);
        // Category row 3 is "暴露垃圾", and the address was built from that row number.
        assertEquals("暴露垃圾", text(detail.findViewById(R.id.tv_category)));
        assertEquals("人民路3号", text(detail.findViewById(R.id.tv_address)));
        assertEquals("路边垃圾", text(detail.findViewById(R.id.tv_description)));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_trouble_record).getVisibility());
        // The map's first overlay is the marker at the reported fix.
        MarkerOptions pin = (MarkerOptions) ((MapView) detail.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(121.1, pin.getPosition().longitude, 1e-9);
        AdapterView<?> photos = detail.findViewById(R.id.gv_start_photo);
        assertEquals(1, photos.getAdapter().getCount());
        // Tapping a start photo opens its server URL with ACTION_VIEW. ApiServer serves such files
        // under /uploads/.
        tap(photos, 0);
        Intent zoom = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, zoom.getAction());
        assertTrue(zoom.getDataString().contains("/uploads/"));

        // continue handling: a remark alone, then a remark with two camera photos, become records on the page
        click(detail.findViewById(R.id.btn_trouble_record));
        PopupWindow pop = remark("已到场");
        ListView records = detail.findViewById(R.id.lv_records);
        waitFor(() -> records.getAdapter().getCount() == 1 && !pop.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_trouble_record).getVisibility());
        click(detail.findViewById(R.id.btn_trouble_record));
        AdapterView<?> grid = popup().getContentView().findViewById(R.id.gv_photo);
        // The camera tile starts at 0, and each shot puts a photo before it. So the second tap is
        // at 1, and after two shots the count is 3.
        tap(grid, 0);
        shoot(detail);
        tap(grid, 1);
        shoot(detail);
        assertEquals(3, grid.getAdapter().getCount());
        PopupWindow second = remark("已通知清运");
        waitFor(() -> records.getAdapter().getCount() == 2 && !second.isShowing());
        // Item 1 is the newer record, so records are listed oldest first, unlike the trouble list.
        TroubleListRes.RecordsBean record = (TroubleListRes.RecordsBean) records.getAdapter().getItem(1);
        assertEquals("已通知清运", record.getContent());
        assertEquals(2, record.getImages().size());
        // the list rebuilt after the record shows the photos on the second row, not only on a fresh one
        waitFor(() -> records.getChildCount() == 2);
        assertEquals(View.GONE, records.getChildAt(0).findViewById(R.id.gv_item_photo).getVisibility());
        assertEquals(View.VISIBLE, records.getChildAt(1).findViewById(R.id.gv_item_photo).getVisibility());

        // Confirm closes the trouble as solved, and the closing remark becomes its third record.
        endHandling(detail, true);
        remark("已清运完毕");
        waitFor(detail::isFinishing);
        // The list opened before is filtered again: progress 2 now holds the trouble and progress
        // 1 is empty.
        filter(list, 2);
        TroubleListRes solved = row(rows(list, 1, 2), 0);
        assertEquals(3, solved.getRecords().size());
        filter(list, 1);
        rows(list, 0, 0);

        // a colleague finds it among the institution's troubles, read-only
        signIn(newPhone());
        // The institution's list can hold other accounts' troubles in any order, so the trouble is
        // looked up by id.
        TroubleListActivity theirs = list("1,2,3", "1");
        ListView lv = theirs.findViewById(R.id.lv_trouble);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        int at = 0;
        while (row(lv, at).getId() != solved.getId()) at++;
        TroubleDetailActivity colleague = openRow(theirs, at);
        assertEquals("路边垃圾", text(colleague.findViewById(R.id.tv_description)));
        // The colleague sees the trouble read-only, without the record button or the end-handling
        // action.
        assertEquals(View.GONE, colleague.findViewById(R.id.btn_trouble_record).getVisibility());
        assertEquals(View.GONE, colleague.findViewById(R.id.tv_titlebar_right).getVisibility());
    }
}
