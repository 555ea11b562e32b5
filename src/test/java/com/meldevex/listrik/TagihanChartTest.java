/*
 * Checks the path from MainActivity's chart button to TagihanChartActivity. The amounts in the
 * billing answer become one line series at x = 0..8, and a longer list keeps only its last nine. A
 * list that is too short draws nothing and gives a toast, and an unknown ID starts no screen.
 */
package com.meldevex.listrik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

/** The payment amounts from the app's API, drawn as a line of 9. */
public class TagihanChartTest extends AppTestBase {

    static MainActivity tapChart(String idpel) throws Exception {
        // Built directly, without the launcher screen, because the chart request needs no saved
        // configuration.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.input_idpel_main)).setText(idpel);
        main.findViewById(R.id.tombol_grafik_main).performClick();
        // Stops at an error toast or a started screen; peek leaves the intent for the caller to
        // take.
        waitUntil(() -> ShadowToast.shownToastCount() > 0 || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    static void assertLine(TagihanChartActivity chart, double... amounts) {
        GraphView graph = chart.findViewById(R.id.graph1);
        assertEquals(1, graph.getSeries().size());
        // Points with x from 0 to 8; the final hasNext check fails if the series holds more than
        // the amounts given.
        Iterator<DataPoint> points = ((LineGraphSeries<DataPoint>) graph.getSeries().get(0)).getValues(0, 8);
        for (int x = 0; x < amounts.length; x++) {
            DataPoint point = points.next();
            assertEquals(x, point.getX(), 0);
            assertEquals(amounts[x], point.getY(), 0);
        }
        assertFalse(points.hasNext());
    }

    @Test
    public void chartOfTheLastPaymentsAndUp() throws Exception {
        Intent chart = shadowOf(tapChart("512345678901")).getNextStartedActivity();
        TagihanChartActivity screen = launch(chart);
        assertEquals("Grafik 9 Transaksi Pembayaran Terakhir", screen.getSupportActionBar().getTitle());
        // The nine amounts for this ID, in order, at x = 0 to 8.
        assertLine(screen, 187400, 205600, 199800, 215200, 190100, 208900, 196400, 212700, 203300);
        screen.onSupportNavigateUp();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tenPaymentsDrawTheLastNine() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("siapditransfer", "10,11,12,13,14,15,16,17,18,19").apply();
        // Ten amounts: the first, 10, is dropped and 11 to 19 sit at x = 0 to 8. The screen reads
        // only the preference, so it is built without MainActivity.
        assertLine(Robolectric.buildActivity(TagihanChartActivity.class).setup().get(), 11, 12, 13, 14, 15, 16, 17, 18, 19);
    }

    @Test
    public void tooFewPaymentsDrawNothing() throws Exception {
        Intent chart = shadowOf(tapChart("532100000017")).getNextStartedActivity();
        TagihanChartActivity screen = launch(chart);
        // This ID's answer has too few amounts, so no series is added and the screen shows a toast
        // instead.
        assertEquals(0, ((GraphView) screen.findViewById(R.id.graph1)).getSeries().size());
        assertEquals("Tidak dapat menampilkan grafik karena jumlah transaksi kurang dari 12 transaksi pembayaran/pembelian.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownIdOpensNoChart() throws Exception {
        MainActivity main = tapChart("599999999999");
        assertEquals("Pesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
