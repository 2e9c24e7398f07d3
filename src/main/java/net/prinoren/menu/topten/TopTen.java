/*
 * Shows the best-selling items from BarangDatabase as a pie chart, with an ad banner below.
 * onCreate sets up the toolbar, the database and the ad. Each onResume checks for sales data and,
 * when some exist, calls setupChart. setupChart configures and animates the chart, then
 * buildChartData queries the items again and fills in the slices. Tapping a slice only writes a
 * log line.
 */
package net.prinoren.menu.topten;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.database.BarangDatabase;
import app.core.model.BarangSales;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.nota2.R;

public class TopTen extends AppCompatActivity implements OnChartValueSelectedListener {

    /**
     * Assigned in setupChart, so it stays null until a resume finds at least one item.
     */
    private PieChart chart;
    /**
     * Loaded in setupChart before buildChartData applies it to the value labels.
     */
    private Typeface typeface;
    BarangDatabase dataSource;

    /**
     * Builds one slice per BarangSales row, using getTotal as the size and getName as the label,
     * in the order the query returns them.
     */
    private void buildChartData() {

        ArrayList<PieEntry> entries = new ArrayList<>();
        List<BarangSales> barangList = dataSource.getTopSellingItems();

        for (int i = 0; i < barangList.size(); i++) {
            entries.add(new PieEntry(barangList.get(i).getTotal(), barangList.get(i).getName()));
        }

        // The dataset label would only appear in the legend, which setupChart disables.
        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Several library palettes are joined into one list; the chart reuses colours in order
        // when there are more slices than colours.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        // With values placed outside the slices, each value is joined to its slice by a two-part
        // line: it starts at 80% of the radius, then runs 0.2 and 0.4 of the radius.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues(true), each slice shows its share of the sum; for
        // example, totals 30 and 10 show as 75% and 25%.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(typeface);
        chart.setData(data);
        // Drops any highlight left over from the previous data before redrawing.
        chart.highlightValues(null);
        chart.invalidate();
    }


    /**
     * Runs on every resume that finds data, so all settings are applied again and the chart
     * rebuilt each time.
     */
    void setupChart() {
        chart = (PieChart) findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        chart.setEntryLabelColor(getResources().getColor(R.color.black));
        // Replaces the offsets set earlier; the effective offsets are 20 on the left and right and
        // 0 at the top and bottom.
        chart.setExtraOffsets(20, 0, 20, 0);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        // Because setupChart runs on each resume, the 1400 ms grow animation replays whenever the
        // screen comes back.
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend ends up hidden, so the alignment and orientation above apply only if it is
        // enabled again.
        legend.setEnabled(false);

        chart.getLegend().setEnabled(false);
        buildChartData();
    }


    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

        // A null entry is ignored before any of its fields are read.
        if (entry == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + entry.getY() + ", xIndex: "
                        + entry.getX()
                        + ", DataSet index: " + highlight.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_ten);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.terlaris));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));

        // Treats the toolbar's first child as the title; the cast requires that child to be a
        // TextView.
        TextView titleTextView = (TextView) toolbar.getChildAt(0);
        titleTextView.setTextSize(18.0f);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before onResume, which needs it for the item query.
        dataSource = new BarangDatabase(getApplicationContext());
        // The initialisation callback is empty, so the ad request below does not wait for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no items the chart is never filled; the same query runs again inside
        // buildChartData.
        if (dataSource.getTopSellingItems().size() > 0)
            setupChart();

    }
}
