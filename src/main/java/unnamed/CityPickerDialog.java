/*
 * Shows a two-wheel province and city picker. onCreate inflates the layout, binds the views, reads
 * a JSON asset as GBK text and parses it into province names and a province-to-cities map. It then
 * positions both wheels on selectedProvince and selectedCity. Turning the province wheel rebuilds
 * the city list and adapter and resets the city wheel to its first entry. Changing or scrolling
 * either wheel enlarges the text of the chosen item. setSelected affects the starting positions
 * only if it is called before onCreate runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.news2.wheel.widget.views.WheelView;
import com.calrebex.news.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerDialog extends Dialog implements View.OnClickListener {

    private OnCityClickListener listener;

    public interface OnCityClickListener {
        void onClick(String province, String city);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    private WheelView wheelProvince; // 省
    private WheelView wheelCity;   // 市

    /**
     * Keyed by province name, filled by parseCityJson. A province whose entry has no usable city
     * array maps to an empty array rather than being absent.
     */
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();

    private String[] provinceNames; // 全部省名

    private ArrayList<String> provinceList = new ArrayList<String>(); // 省列表
    /**
     * Refilled in place by fillCityList, so each new city adapter is built on this same list
     * instance.
     */
    private ArrayList<String> cityList = new ArrayList<String>(); // 市列表

    private CityWheelAdapter provinceAdapter, cityAdapter;
    /**
     * Starting selection. setSelected can overwrite it, and indexOfProvince, indexOfCity and
     * fillCityList replace it when the value is not found.
     */
    private String selectedProvince = "北京", selectedCity = "西城区"; // 当前选中的值
    /**
     * Passed to every adapter and used by setTextViewSize for the chosen item and for the others.
     */
    private int selectedTextSize = 18, unselectedTextSize = 14;

    private View addressContainer;
    private View addressChildContainer;
    private TextView sureButton;
    private TextView cancelButton;

    private Context context;

    public CityPickerDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheelview_two);
        // findViews must run first because initData uses the wheels. Listeners are added last, so
        // the initial setCurrentItem calls run before any listener is registered.
        findViews();
        initData();
        addListener();
    }


    private void findViews() {
        wheelProvince = findViewById(R.id.wv_address_province);
        wheelCity = findViewById(R.id.wv_address_city);
        addressContainer = findViewById(R.id.ly_myinfo_changeaddress);
        addressChildContainer = findViewById(R.id.ly_myinfo_changeaddress_child);
        sureButton = findViewById(R.id.btn_myinfo_sure);
        cancelButton = findViewById(R.id.btn_myinfo_cancel);

        // The outer and inner containers share this listener. onClick returns early for the inner
        // one, so only taps outside the content dismiss the dialog.
        addressContainer.setOnClickListener(this);
        addressChildContainer.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initData() {
        loadCityJson();
        parseCityJson();

        fillProvinceList();

        provinceAdapter = new CityWheelAdapter(context, provinceList, indexOfProvince(selectedProvince), selectedTextSize, unselectedTextSize);
        wheelProvince.setVisibleItems(5);
        wheelProvince.setViewAdapter(provinceAdapter);
        wheelProvince.setCurrentItem(indexOfProvince(selectedProvince));


        // fillCityList may replace selectedCity with the first city of the list before indexOfCity
        // looks it up.
        fillCityList(cityMap.get(selectedProvince));
        cityAdapter = new CityWheelAdapter(context, cityList, indexOfCity(selectedCity), selectedTextSize, unselectedTextSize);
        wheelCity.setVisibleItems(5);
        wheelCity.setViewAdapter(cityAdapter);
        wheelCity.setCurrentItem(indexOfCity(selectedCity));
    }

    private void addListener() {
        wheelProvince.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheelView, int i, int j) {
                // The chosen text is read from the adapter at the wheel's current item rather than
                // from the old and new index arguments.
                String currentText = (String) provinceAdapter.getItemText(wheelView.getCurrentItem());
                selectedProvince = currentText;

                setTextViewSize(currentText, provinceAdapter);

                String areas[] = cityMap.get(currentText);

                fillCityList(areas);
                // A fresh adapter starts at item 0, matching the reset of the city wheel to its
                // first entry.
                cityAdapter = new CityWheelAdapter(context, cityList, 0, selectedTextSize, unselectedTextSize);
                wheelCity.setVisibleItems(5);
                wheelCity.setViewAdapter(cityAdapter);
                wheelCity.setCurrentItem(0);
            }
        });

        wheelProvince.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Once scrolling stops, the size highlight is applied again to match the item now
                // selected.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, provinceAdapter);
            }
        });

        wheelCity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheelView, int i, int j) {
                String currentText = (String) cityAdapter.getItemText(wheelView.getCurrentItem());
                selectedCity = currentText;
                setTextViewSize(currentText, cityAdapter);
            }
        });
        wheelCity.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, cityAdapter);
            }
        });
    }

    /**
     * 选中的字体放大
     */
    public void setTextViewSize(String curriteItemText, CityWheelAdapter adapter) {
        // Every item view the adapter reports is compared by text. Any view whose text matches
        // gets the selected size, and all others get the unselected size.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        TextView textvew;
        for (int i = 0; i < size; i++) {
            textvew = (TextView) arrayList.get(i);
            if (curriteItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(selectedTextSize);
            } else {
                textvew.setTextSize(unselectedTextSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The sure button reports the current pair and then dismisses. Cancel and the outer
        // container only dismiss, and the inner container returns without dismissing.
        if (v == sureButton) {
            if (listener != null)
                listener.onClick(selectedProvince, selectedCity);
        } else if (v == cancelButton) {
        } else if (v == addressChildContainer) {
            return;
        }

        dismiss();
    }

    class CityWheelAdapter extends WheelTextAdapter {
        ArrayList<String> list;

        protected CityWheelAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            // The item layout's text view tempValue holds each entry, and the two sizes are handed
            // to the base adapter.
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null entry into the text "null" instead of failing.
            return "" + list.get(index);
        }
    }

    private void loadCityJson() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            InputStream inputstrem = context.getAssets().open("city.json");
            // 直接以二进制数据的形式读取inputstrem，读完后整体按gbk解码
            byte[] bytes = new byte[1024];
            // The asset is read in 1024-byte chunks until read returns -1. Decoding only after the
            // whole buffer is collected keeps multibyte characters from being split across chunk
            // boundaries.
            for (int n; (n = inputstrem.read(bytes)) != -1; ) {
                buffer.write(bytes, 0, n);
            }
            inputstrem.close();
            // json字符串
            cityJson = new JSONObject(buffer.toString("gbk"));

        } catch (IOException e) {
            // On a read or parse failure the error is only printed, and cityJson keeps its
            // previous value.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the parsed asset only between loadCityJson and parseCityJson. Parsing sets it back to
     * null afterwards.
     */
    private JSONObject cityJson;

    // 将json文件的内容转为数组和map对象
    private void parseCityJson() {
        try {
            JSONObject object;
            // The expected shape is an object whose "citylist" array holds entries with a province
            // name "p" and an array "c" of objects with a city name "n".
            JSONArray array = cityJson.getJSONArray("citylist");

            provinceNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                object = array.getJSONObject(i);
                String p = object.getString("p");
                provinceNames[i] = p;
                String c[];
                JSONArray citys;
                try {
                    citys = object.getJSONArray("c");
                } catch (Exception e) {
                    citys = new JSONArray();
                }
                c = new String[citys.length()];

                for (int j = 0; j < citys.length(); j++) {
                    JSONObject citysobj = citys.getJSONObject(j);
                    String n = citysobj.getString("n");
                    c[j] = n;
                }

                cityMap.put(p, c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cityJson = null;
    }

    /**
     * 填充省份集合
     */
    public void fillProvinceList() {
        // Names are copied in JSON order, so a province's wheel index equals its position in
        // "citylist".
        for (int i = 0, length = provinceNames.length; i < length; i++)
            provinceList.add(provinceNames[i]);
    }

    /**
     * 填充城市集合
     */
    public void fillCityList(String cs[]) {
        // A null array, which occurs when a province is not in the map, falls back to the cities
        // of a fixed province key.
        if (cs != null) {
            cityList.clear();
            for (int i = 0, length = cs.length; i < length; i++) {
                cityList.add(cs[i]);
            }
        } else {
            String cityArr[] = cityMap.get("四川");
            cityList.clear();
            for (int i = 0, length = cityArr.length; i < length; i++)
                cityList.add(cityArr[i]);
        }
        // selectedCity is kept if the new list contains it and otherwise becomes the first city.
        // An empty list clears it to "".
        if (cityList != null && cityList.size() > 0) {
            if (!cityList.contains(selectedCity))
                selectedCity = cityList.get(0);
        } else {
            selectedCity = "";
        }
    }


    // 自动选中的地址信息
    public void setSelected(String province, String city) {
        // Null or empty arguments are ignored, so the current defaults stay.
        if (province != null && province.length() > 0)
            selectedProvince = province;
        if (city != null && city.length() > 0)
            selectedCity = city;
    }

    public int indexOfProvince(String province) {
        // Linear search by equality. When nothing matches, selectedProvince is switched to the
        // fallback key and the fixed index 22 is returned.
        int location = 0;
        for (String v : provinceList) {
            if (province.equals(v))
                return location;
            location++;
        }

        selectedProvince = "四川";
        return 22;
    }

    public int indexOfCity(String city) {
        int location = 0;
        for (String v : cityList) {
            System.out.println(v);
            if (city.equals(v))
                return location;
            location++;
        }

        // When nothing matches, selectedCity is replaced by a fixed name and index 0 is used. For
        // example, with the list [a, b] and the city "c", the wheel starts at a.
        selectedCity = "成都";
        return 0;
    }
}
