/*
 * Builds a flat row list from the cities string array and shows it under a header row for the
 * located city, and feeds the first letters to the CityAlphaBar. The location is requested through
 * CitySelectActivityPermissionsDispatcher right after initData, so mLocatedCity already exists
 * when requestLocationPermission fills it. Tapping a city row, or a filled header, sets the result
 * and finishes; letter rows and an empty header do nothing.
 */
package cn.calsaza.uikit.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.calsaza.function.util.LocationUtils;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities grouped by first letter, a letter bar to jump to a group, and the located city on top.
 * The city tapped is the activity's result, under EXTRA_CITY.
 */
public class CitySelectActivity extends BaseActivity {
    public static final String EXTRA_CITY = "city";

    private ListView mCityList;
    private TextView mLocatedCity;
    /** The list's rows after the header: each letter, followed by its cities. */
    private final List<String> mRows = new ArrayList<>();
    /**
     * First letters in order of first appearance, without duplicates; also used to tell letter
     * rows from city rows.
     */
    private final List<String> mAlphabet = new ArrayList<>();

    public static void open(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CitySelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        initData();
        CitySelectActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
    }

    @Override
    protected void initData() {
        for (String city : getResources().getStringArray(R.array.cities)) {
            // The array must already be ordered by first letter. A letter that returns after
            // another group adds no new header, so its city would sit under the wrong letter. An
            // empty item throws at substring.
            String letter = city.substring(0, 1).toUpperCase();
            if (!mAlphabet.contains(letter)) {
                mAlphabet.add(letter);
                mRows.add(letter);
            }
            mRows.add(city);
        }
        mCityList = getView(R.id.list_city);
        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // before being added as the header.
        mLocatedCity = (TextView) getLayoutInflater().inflate(R.layout.item_city, mCityList, false);
        mCityList.addHeaderView(mLocatedCity);
        mCityList.setAdapter(new ArrayAdapter<>(this, R.layout.item_city, mRows));
        mCityList.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the header, so every other list position is one more than its index in
            // mRows.
            String city = position == 0 ? mLocatedCity.getText().toString() : mRows.get(position - 1);
            // Rows whose text is a letter in mAlphabet are group headers and are ignored, as is
            // the header before any city is located.
            if (!TextUtils.isEmpty(city) && !mAlphabet.contains(city)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CITY, city));
                finish();
            }
        });

        CityAlphaBar alphaBar = getView(R.id.alpha_bar);
        alphaBar.updateBar(mAlphabet);
        alphaBar.setCityAlphaBarTouchListener((position, alpha) ->
                mCityList.setSelection(mRows.indexOf(alpha) + mCityList.getHeaderViewsCount()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CitySelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void requestLocationPermission() {
        // A null from LocationUtils only shows a toast and leaves the header empty, which taps
        // then ignore.
        String city = LocationUtils.getCity(this);
        if (city == null) {
            toast(R.string.location_unknown);
        } else {
            mLocatedCity.setText(city);
        }
    }

    void showLocationDenied() {
        toast(R.string.permission_denied);
    }

    void showLocationNeverAskAgain() {
        toast(R.string.permission_never_ask_again);
    }

    @Override
    protected void registerStores() {

    }
}
