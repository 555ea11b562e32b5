/*
 * Draws nine payment amounts from the comma-separated preference value siapditransfer as a line
 * graph at x = 0 to 8. Which nine are shown depends on how many items the value holds, and some
 * counts show a toast instead of a graph.
 */
package com.meldevex.listrik;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.Arrays;

public class TagihanChartActivity extends AppCompatActivity {
    private String payments;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen.
        finish();
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagihan_chart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Grafik 9 Transaksi Pembayaran Terakhir");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.RED));
        // The fallback holds no comma, so it splits into one item and reaches the toast branch.
        payments = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("siapditransfer",  "defaultStringIfNothingFound");
        // String.split drops trailing empty strings, so a trailing comma adds no item.
        ArrayList<String> data = new ArrayList<>(Arrays.asList(payments.split(",")));
        int paymentCount = data.size();
        // After this shift, data.get(i) is the i-th amount counted from 1.
        data.add(0, ""); // the branches below count the amounts from 1
        GraphView graph = findViewById(R.id.graph1);
        graph.getGridLabelRenderer().setLabelHorizontalHeight(15);
        // Exactly 10 items skip the first and plot items 2 to 10; 11 items, or fewer than 10,
        // reach the toast.
        if(paymentCount==10) {
            // Integer.parseInt throws NumberFormatException on any item that is not a whole
            // number, such as "12.5".
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(new DataPoint[]{
                    new DataPoint(0.0, Integer.parseInt(data.get(2))),
                    new DataPoint(1.0, Integer.parseInt(data.get(3))),
                    new DataPoint(2.0, Integer.parseInt(data.get(4))),
                    new DataPoint(3.0, Integer.parseInt(data.get(5))),
                    new DataPoint(4.0, Integer.parseInt(data.get(6))),
                    new DataPoint(5.0, Integer.parseInt(data.get(7))),
                    new DataPoint(6.0, Integer.parseInt(data.get(8))),
                    new DataPoint(7.0, Integer.parseInt(data.get(9))),
                    new DataPoint(8.0, Integer.parseInt(data.get(10)))
            });
            graph.addSeries(series);
        } else if(paymentCount < 12) {
            Toast.makeText(getApplicationContext(),"Tidak dapat menampilkan grafik karena jumlah transaksi kurang dari 12 transaksi pembayaran/pembelian.",Toast.LENGTH_SHORT).show();
        } else {
            // With 12 or more items, items 4 to 12 are plotted and later ones are ignored; e.g. 15
            // items still draw items 4 to 12.
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(new DataPoint[]{
                    new DataPoint(0.0, Integer.parseInt(data.get(4))),
                    new DataPoint(1.0, Integer.parseInt(data.get(5))),
                    new DataPoint(2.0, Integer.parseInt(data.get(6))),
                    new DataPoint(3.0, Integer.parseInt(data.get(7))),
                    new DataPoint(4.0, Integer.parseInt(data.get(8))),
                    new DataPoint(5.0, Integer.parseInt(data.get(9))),
                    new DataPoint(6.0, Integer.parseInt(data.get(10))),
                    new DataPoint(7.0, Integer.parseInt(data.get(11))),
                    new DataPoint(8.0, Integer.parseInt(data.get(12)))
            });
            graph.addSeries(series);
        }
    }
}
