/*
 * Exercises both halves of a day's inspection from MainActivity: StartInspect, opened while
 * today's inspection has not begun, and InspectReportActivity, opened once it is in progress.
 * Before each test, the @Before method signs in an inspector, grants location and storage, and
 * plants a GPS fix. Each test then taps btn_start_inspect, builds the requested screen from the
 * recorded intent, fills it in, submits through the title bar, and passes the result back to main
 * with submitAndReturn. The stored outcome is checked by reading inspections/today back from the
 * stub server and matching the JSON as text.
 */
package os.iwares.com.inspectors;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import os.iwares.com.inspectors.activity.InspectReportActivity;
import os.iwares.com.inspectors.activity.MainActivity;
import os.iwares.com.inspectors.activity.StartInspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start today's inspection from the main screen, then hand in the end-of-inspection
 * report, against the stub server.
 */
public class InspectionTest extends AppTest {
    /**
     * Token of this test's inspector, used to preset and read back today's inspection directly on
     * the server.
     */
    private String token;

    @Before
    public void signInWithAPosition() throws Exception {
        token = signIn(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This last known GPS fix is what the start screen shows as "31.5, 120.25" and what the
        // server later stores as latitude and longitude.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the photo grid's cell: the "+" tile opens the picker, a photo offers removal. */
    private static void tapPhoto(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_photo);
        // The adapter builds the cell view itself, and the position is passed as both position and
        // id, which is how a real tap reaches the grid's item listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static int photoCells(Activity activity) {
        // Counts adapter cells, including the "+" tile while it is present.
        return ((GridView) activity.findViewById(R.id.gv_photo)).getAdapter().getCount();
    }

    /** The main screen once it knows today's status, which the button's text then shows. */
    private static MainActivity main(int buttonText) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button text is resolved before waiting, so the condition compares against the app's
        // own string.
        String expected = main.getString(buttonText);
        // Both the button text and the report counter must be filled, so today's status and the
        // figures have both loaded.
        waitFor(() -> text(main, R.id.btn_start_inspect).equals(expected)
                && text(main, R.id.tv_114_content).matches("已提交报告：\\d+份"));
        return main;
    }

    /** Taps btn_start_inspect and returns its request for the given screen's result. */
    private static ShadowActivity.IntentForResult tapStartInspect(MainActivity main, Class<? extends Activity> screen) {
        click(main.findViewById(R.id.btn_start_inspect));
        // The request is kept because its own intent must be passed back together with the child's
        // result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Submits the child screen, waits for it to close and hands its result back to main. */
    private static void submitAndReturn(Activity child, MainActivity main, ShadowActivity.IntentForResult request) {
        click(child.findViewById(R.id.tv_titlebar_right));
        // The screen finishes only after its submission completes, so the wait polls isFinishing.
        waitFor(child::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // Each activity here is built separately, so the child's result code and data are
        // delivered to main by hand through its shadow.
        shadowOf(main).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void startWithAddressPhotosAndPosition() throws Exception {
        MainActivity main = main(R.string.start_inspect);
        ShadowActivity.IntentForResult request = tapStartInspect(main, StartInspect.class);
        StartInspect start = Robolectric.buildActivity(StartInspect.class, request.intent).setup().get();
        // Latitude and longitude from the planted fix, joined by a comma and a space.
        assertEquals("31.5, 120.25", text(start, R.id.tv_location));

        click(start.findViewById(R.id.tv_titlebar_right));
        // Without an address the submit is refused with a toast and the screen stays open.
        assertEquals("巡查地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());

        // three photos fill the grid and take the "+" tile away; removing one brings it back
        tapPhoto(start, 0);
        pick(start, photo("a"), photo("b"), photo("c"));
        // After three picks there are still only three cells, so three photos leave no room for
        // the "+" tile.
        assertEquals(3, photoCells(start));
        tapPhoto(start, 2);
        AlertDialog removal = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming removes the photo at position 2; the count stays 3 because the "+" tile takes
        // its place.
        click(removal.getWindow().findViewById(R.id.btn_confirm));
        assertEquals(3, photoCells(start));
        assertEquals("+", ((GridView) start.findViewById(R.id.gv_photo)).getAdapter().getItem(2));

        type(start, R.id.et_address, "人民路 12 号");
        // Two photos remain, which the startImages check below expects.
        submitAndReturn(start, main, request);
        assertEquals(main.getString(R.string.end_inspect), text(main, R.id.btn_start_inspect));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_inspecting).getVisibility());

        String today = call("GET", "inspections/today", token);
        // Progress 1 marks the inspection as started; the JSON is matched as raw text, so field
        // order and spacing matter.
        assertTrue(today, today.contains("\"progress\":1,"));
        assertTrue(today, today.contains("\"address\":\"人民路 12 号\""));
        assertTrue(today, today.contains("\"latitude\":31.5,\"longitude\":120.25,"));
        // startImages must hold exactly two .png names, the photos left after the removal.
        assertTrue(today, today.matches(".*\"startImages\":\\[\"[^\"]+\\.png\",\"[^\"]+\\.png\"\\].*"));
    }

    @Test
    public void endWithCountersRemarkAndPhoto() throws Exception {
        // Setting progress 1 on the server makes main offer to end the inspection, so the tap
        // opens the report instead of the start screen.
        call("PUT", "inspections/today", token, "progress", "1", "address", "人民路");
        MainActivity main = main(R.string.end_inspect);
        assertEquals("已提交报告：0份", text(main, R.id.tv_114_content));
        ShadowActivity.IntentForResult request = tapStartInspect(main, InspectReportActivity.class);
        InspectReportActivity report = Robolectric.buildActivity(InspectReportActivity.class, request.intent).setup().get();

        // the counters stay within 0..99
        click(report.findViewById(R.id.btn_param01_minus));
        // Minus at 0 leaves 0, the lower bound.
        assertEquals("0", text(report, R.id.et_param01));
        click(report.findViewById(R.id.btn_param01_plus));
        click(report.findViewById(R.id.btn_param01_plus));
        assertEquals("2", text(report, R.id.et_param01));
        type(report, R.id.et_param08, "99");
        click(report.findViewById(R.id.btn_param08_plus));
        // Plus at 99 leaves 99, the upper bound; the minus that follows makes it 98, the
        // incivility07 value checked at the end.
        assertEquals("99", text(report, R.id.et_param08));
        click(report.findViewById(R.id.btn_param08_minus));

        // an empty counter, then an empty remark, is refused
        type(report, R.id.et_param03, "");
        // With param03 empty, the first refusal names that counter; once it is 5, the next refusal
        // is for the remark, so counters are checked before the remark.
        click(report.findViewById(R.id.tv_titlebar_right));
        assertEquals("乱停乱放不能为空", ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_param03, "5");
        click(report.findViewById(R.id.tv_titlebar_right));
        assertEquals("其他情况说明不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        type(report, R.id.et_other_report, "一切正常");
        tapPhoto(report, 0);
        pick(report, photo("end"));
        // One photo plus the "+" tile make two cells.
        assertEquals(2, photoCells(report));
        // the photo and the "+" tile keep the cell's height
        GridView grid = report.findViewById(R.id.gv_photo);
        // Waiting for both grid children ensures layout has run, so their heights are measured
        // values.
        waitFor(() -> grid.getChildCount() == 2);
        assertTrue(grid.getChildAt(0).getHeight() > 48 && grid.getChildAt(1).getHeight() > 48);
        submitAndReturn(report, main, request);
        // Receiving the result makes main show this toast and swap its in-progress tag for the
        // ended one.
        assertEquals("巡查已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.tv_inspecting).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_inspect_end).getVisibility());
        // the ended day offers no new start: a tap only says so
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.btn_start_inspect));
        assertEquals(main.getString(R.string.inspect_end_today), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // the WorkHallEvent makes the work hall fetch its figures again
        waitFor(() -> text(main, R.id.tv_114_content).equals("已提交报告：1份"));

        String today = call("GET", "inspections/today", token);
        // Progress 3 marks the day as ended; param01's 2 is stored as publicized, param03's 5 as
        // incivility02 and param08's 98 as incivility07.
        assertTrue(today, today.contains("\"progress\":3,"));
        assertTrue(today, today.contains("\"remark\":\"一切正常\",\"publicized\":2,"));
        assertTrue(today, today.contains("\"incivility02\":5,"));
        assertTrue(today, today.contains("\"incivility07\":98"));
        assertTrue(today, today.matches(".*\"endImages\":\\[\"[^\"]+\\.png\"\\].*"));
    }
}
