package com.qualarex.ssoctrun.database;

import com.amap.api.location.AMapLocation;
import com.qualarex.ssoctrun.entity.PathRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A run kept in the local record table comes back with its totals, date and every fix of its path. */
@RunWith(RobolectricTestRunner.class)
public class RecordDBTest {

    /**
     * A fix is lat, lng, provider, time in ms, speed, bearing, as assertFix checks.
     */
    private static final String START = "31.2990,120.5853,gps,1700000000000,2.5,90.0";
    private static final String MIDDLE = "31.3001,120.5860,gps,1700000002000,3.0,45.5";
    private static final String END = "31.3012,120.5871,gps,1700000004000,3.5,0.0";

    @Test
    public void savedRecordReadsBackWholeNewestFirst() {
        RecordDB db = new RecordDB(RuntimeEnvironment.getApplication()).open();
        // kept in the app's own database folder, not in the system's download cache
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("record.db").exists());
        // RunActivity ends every fix of a path with ";".
        long id = db.saveRecord("1.23", "95.43", "9.0", START + ";" + MIDDLE + ";" + END + ";",
                START, END, "2024-01-02 08:30");
        // Later in both id and date, so it comes first whichever of the two the newest-first order
        // uses.
        long laterId = db.saveRecord("0.50", "300.00", "6.0", END + ";", END, END, "2024-01-03 07:00");

        // The id is cast to int; fine while ids stay under 2^31.
        PathRecord record = db.queryRecordById((int) id);
        assertEquals(id, record.getId());
        assertEquals("1.23", record.getDistance());
        assertEquals("95.43", record.getDuration());
        assertEquals("9.0", record.getAverageSpeed());
        assertEquals("2024-01-02 08:30", record.getDate());
        List<AMapLocation> path = record.getPathLine();
        assertEquals(3, path.size());
        assertFix(path.get(0), 31.2990, 120.5853, 1700000000000L, 2.5f, 90.0f);
        assertFix(path.get(1), 31.3001, 120.5860, 1700000002000L, 3.0f, 45.5f);
        assertFix(path.get(2), 31.3012, 120.5871, 1700000004000L, 3.5f, 0.0f);
        assertFix(record.getStartPoint(), 31.2990, 120.5853, 1700000000000L, 2.5f, 90.0f);
        assertFix(record.getEndPoint(), 31.3012, 120.5871, 1700000004000L, 3.5f, 0.0f);

        List<PathRecord> all = db.queryAllRecord();
        assertEquals(2, all.size());
        assertEquals(laterId, all.get(0).getId());
        db.close();
    }

    private static void assertFix(AMapLocation fix, double lat, double lng, long time, float speed, float bearing) {
        // Doubles are checked to 1e-9 and floats to 1e-6, since both pass through text.
        assertEquals(lat, fix.getLatitude(), 1e-9);
        assertEquals(lng, fix.getLongitude(), 1e-9);
        // The provider must survive the round trip as written.
        assertEquals("gps", fix.getProvider());
        assertEquals(time, fix.getTime());
        assertEquals(speed, fix.getSpeed(), 1e-6);
        assertEquals(bearing, fix.getBearing(), 1e-6);
    }
}
