// Working replacement for qqtheme WheelPicker's AddressPickTask: loads the address data from the
// app's asset city.json (a JSON array of provinces: areaId, areaName, cities[]; each city:
// areaId, areaName, counties[]; each county: areaId, areaName) off the main thread, then shows a
// province / city (/ county) picker on request and calls back with the place picked.
package cn.qqtheme.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.WheelDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    public static final String ASSET_NAME = "city.json";

    public interface Callback {
        /** The address data is loaded. */
        void onAddressLoaded();

        /** A place was picked; county is null when counties are hidden. */
        void onAddressPicked(Province province, City city, County county);

        /** The address data could not be loaded. */
        void onAddressInitFailed();
    }

    /** The provinces loaded last, shared by every task. */
    private static volatile ArrayList<Province> provinces = new ArrayList<>();

    private final Activity activity;
    private Callback callback;
    private boolean hideProvince;
    private boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /** The provinces loaded so far (empty until a task has loaded them). */
    public static ArrayList<Province> getProvinces() {
        return provinces;
    }

    /** Whether the province wheel is hidden (the first province is then used). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Whether the county wheel is hidden. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** params: the province, city and county names to select first, each optional. */
    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            selectedProvince = params.length > 0 && params[0] != null ? params[0] : "";
            selectedCity = params.length > 1 && params[1] != null ? params[1] : "";
            selectedCounty = params.length > 2 && params[2] != null ? params[2] : "";
        }
        try (InputStream in = activity.getAssets().open(ASSET_NAME);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ArrayList<Province> data = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
            }.getType());
            return data == null ? new ArrayList<Province>() : data;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Loading here only stores the provinces and calls onAddressLoaded; the picker opens only when
     * showPicker is called. qqtheme's task instead shows its address picker itself as soon as the
     * data has loaded, and its callback has no onAddressLoaded.
     */
    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (result.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        provinces = result;
        if (callback != null) {
            callback.onAddressLoaded();
        }
    }

    /** Shows the picker, its buttons in the given colour; does nothing before the data is loaded. */
    public void showPicker(int color) {
        final List<Province> data = provinces;
        if (data.isEmpty() || activity.isFinishing()) {
            return;
        }
        WheelDialog dialog = new WheelDialog(activity);
        dialog.setCancelTextColor(color);
        dialog.setSubmitTextColor(color);
        final NumberPicker provinceWheel = dialog.addWheel();
        final NumberPicker cityWheel = dialog.addWheel();
        final NumberPicker countyWheel = hideCounty ? null : dialog.addWheel();
        if (hideProvince) {
            provinceWheel.setVisibility(android.view.View.GONE);
        }
        fill(provinceWheel, data, indexOf(data, selectedProvince));
        refreshCities(data.get(provinceWheel.getValue()), cityWheel, countyWheel);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshCities(data.get(newVal), cityWheel, countyWheel);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (countyWheel != null) {
                    City city = data.get(provinceWheel.getValue()).getCities().get(newVal);
                    fill(countyWheel, city.getCounties(), 0);
                }
            }
        });
        dialog.setOnSubmitListener(new WheelDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                Province province = data.get(provinceWheel.getValue());
                if (province.getCities().isEmpty()) {
                    return;
                }
                City city = province.getCities().get(cityWheel.getValue());
                County county = null;
                if (countyWheel != null && !city.getCounties().isEmpty()) {
                    county = city.getCounties().get(countyWheel.getValue());
                }
                selectedProvince = province.getAreaName();
                selectedCity = city.getAreaName();
                selectedCounty = county == null ? "" : county.getAreaName();
                if (callback != null) {
                    callback.onAddressPicked(province, city, county);
                }
            }
        });
        dialog.show();
    }

    private void refreshCities(Province province, NumberPicker cityWheel, NumberPicker countyWheel) {
        List<City> cities = province.getCities();
        int cityIndex = indexOf(cities, selectedCity);
        fill(cityWheel, cities, cityIndex);
        if (countyWheel != null) {
            List<County> counties = cities.isEmpty() ? new ArrayList<County>() : cities.get(cityWheel.getValue()).getCounties();
            fill(countyWheel, counties, indexOf(counties, selectedCounty));
        }
    }

    private static int indexOf(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString() != null && items.get(i).toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // The displayed values are swapped with the range kept valid on both sides.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
    }
}
