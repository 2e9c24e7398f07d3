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

import f.d.a.a.b.e_2;
import f.d.a.a.c.f_2;
import f.d.a.a.c.g_2;
import f.d.a.a.c.h_2;

import app.database.BarangDatabase;
import app.core.model.BarangSales;

import java.util.ArrayList;
import java.util.List;

import net.prinoren.nota2.R;

public class TopTen extends AppCompatActivity implements f.d.a.a.g.c_2 {

    private PieChart chart;
    private Typeface typeface;
    BarangDatabase dataSource;

    private void buildChartData() {

        ArrayList<h_2> entries = new ArrayList<>();
        List<BarangSales> barangList = dataSource.getTopSellingItems();

        for (int i = 0; i < barangList.size(); i++) {
            entries.add(new h_2(barangList.get(i).getTotal(), barangList.get(i).getName()));
        }

        g_2 dataSet = new g_2(entries, "Election Results");
        dataSet.r0(3f);
        dataSet.q0(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : f.d.a.a.i.a.e)
            colors.add(c);

        for (int c : f.d.a.a.i.a.b)
            colors.add(c);

        for (int c : f.d.a.a.i.a.d)
            colors.add(c);

        for (int c : f.d.a.a.i.a.a)
            colors.add(c);

        for (int c : f.d.a.a.i.a.c)
            colors.add(c);

        colors.add(f.d.a.a.i.a.b());

        dataSet.k0(colors);
        dataSet.t0(80f);
        dataSet.s0(0.2f);
        dataSet.u0(0.4f);
        dataSet.v0(g_2.a.OUTSIDE_SLICE);
        f_2 data = new f_2(dataSet);
        data.q(new f.d.a.a.d.c_2());
        data.s(11f);
        data.r(Color.BLACK);
        data.t(typeface);
        chart.setData(data);
        chart.j(null);
        chart.invalidate();
    }


    void setupChart() {
        chart = (PieChart) findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        chart.getDescription().g(false);
        chart.p(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);
        typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        chart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        chart.setEntryLabelColor(getResources().getColor(R.color.black));
        chart.p(20, 0, 20, 0);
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
        chart.a(1400, f.d.a.a.a.b.a);

        e_2 l = chart.getLegend();
        l.I(e_2.f_2.TOP);
        l.G(e_2.d_2.RIGHT);
        l.H(e_2.e_3.VERTICAL);
        l.E(false);
        l.g(false);

        chart.getLegend().g(false);
        buildChartData();
    }


    @Override
    public void g(f.d.a.a.c.e_2 e, f.d.a.a.e.b h) {

        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.c() + ", xIndex: "
                        + e.f()
                        + ", DataSet index: " + h.b());
    }

    @Override
    public void l() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_ten);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.terlaris));
        N().r(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_ios));

        TextView titleTextView = (TextView) toolbar.getChildAt(0);
        titleTextView.setTextSize(18.0f);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataSource = new BarangDatabase(getApplicationContext());
        MobileAds.a(this, initializationStatus -> {
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().c();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (dataSource.getTopSellingItems().size() > 0)
            setupChart();

    }
}
