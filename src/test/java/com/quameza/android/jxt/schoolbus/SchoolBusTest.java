/*
 * Robolectric tests of the school-bus map screen, reached by logging in and tapping the launcher
 * grid item whose module value is 7. openSchoolBus builds the started activity through an
 * ActivityController kept in a field, so the @After method can take it through pause, stop and
 * destroy. The tests grant the location permission, feed a simulated device fix, pick a bus from
 * the picker dialog, and read the panel text and the activity's private map fields by reflection.
 */
package com.quameza.android.jxt.schoolbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.android.http.sdk.bean.InteractionModule;
import com.quameza.android.jxt.ScreenTest;
import com.quameza.android.jxt.StubState;
import com.quameza.android.jxt.main.activity.MainActivity;
import com.quameza.android.jxt.schoolbus.activity.SchoolBusActivity;
import com.quameza.android.jxt.teacher.R;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Module "校车", from the launcher. */
public class SchoolBusTest extends ScreenTest {

    /**
     * Null when a test never opened the screen, in which case teardown skips it.
     */
    private ActivityController<SchoolBusActivity> controller;

    private SchoolBusActivity openSchoolBus() {
        MainActivity main = loginToMain();
        GridView grid = main.findViewById(R.id.grid_live);
        // The grid adapter is filled only after the launcher's modules load, so clicking before
        // this would find nothing.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Clicking the value-7 item starts SchoolBusActivity, and its intent is captured next
            // by nextStartedIntent.
            if (((InteractionModule) grid.getAdapter().getItem(i)).getModuleValue() == 7) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The activity is rebuilt from the captured intent, and setup() runs it through create,
        // start and resume so its map, location and polling code runs.
        controller = Robolectric.buildActivity(SchoolBusActivity.class, nextStartedIntent(SchoolBusActivity.class)).setup();
        return controller.get();
    }

    /** Destroyed at the end, so its 15 s poll stops with the test. */
    @After
    public void closeSchoolBus() {
        if (controller != null) {
            // The calls follow the lifecycle order a real teardown uses.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void pickABusSeeItThenFollowIt() {
        // The permission is granted before opening, so the activity can request location updates
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SchoolBusActivity bus = openSchoolBus();
        // The bus picker appears once the bus list has loaded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("请选择一辆校车", ((TextView) picker.findViewById(R.id.custom_title)).getText().toString());
        ListView buses = picker.findViewById(R.id.buildings_listview);
        // The stub school has two buses, and the second row shows its plate number.
        assertEquals(2, buses.getAdapter().getCount());
        TextView second = (TextView) buses.getAdapter().getView(1, null, buses);
        assertEquals("浙A·67890", second.getText().toString());

        // the map has loaded and the device reports the teacher's position
        bus.onMapLoaded();
        // The fix uses the same coordinates as the first bus's report, so the panel shows a
        // distance of 0 m.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2859);
        here.setLongitude(120.1145);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) bus.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The fix reaches the activity asynchronously; lastLocation is its copy of the latest
        // position.
        waitUntil(() -> ReflectionHelpers.getField(bus, "lastLocation") != null);

        // Choosing the first row fills the panel with that bus's number, speed, distance and
        // report time.
        buses.performItemClick(buses.getAdapter().getView(0, null, buses), 0, 0);
        assertEquals("浙A·12345", text(bus, R.id.school_bus_number));
        assertEquals("0千米/小时", text(bus, R.id.school_bus_speed));
        assertEquals("与我相距0米", text(bus, R.id.school_bus_distance));
        assertTrue(text(bus, R.id.school_bus_time).length() > 0);
        // busMarks holds the map markers keyed by bus id, and id 1 is the bus just picked.
        Marker car = ReflectionHelpers.<Map<Long, Marker>>getField(bus, "busMarks").get(1L);
        assertEquals(30.2859, car.getPosition().latitude, 1e-6);
        assertEquals(120.1145, car.getPosition().longitude, 1e-6);
        // the panel follows the bus: the next report has it further along its route
        waitUntil(() -> text(bus, R.id.school_bus_speed).equals("28.5千米/小时"));
        assertTrue(text(bus, R.id.school_bus_distance), !text(bus, R.id.school_bus_distance).equals("与我相距0米"));
    }

    @Test
    public void schoolWithoutBuses() {
        // With an empty bus list, the screen reports by toast that the school has no buses.
        StubState.set("buses", "[]");
        openSchoolBus();
        waitUntil(() -> "本校暂时没有校车接入本系统".equals(ShadowToast.getTextOfLatestToast()));
    }
}
