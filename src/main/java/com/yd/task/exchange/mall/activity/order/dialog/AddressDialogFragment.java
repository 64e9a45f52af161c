/*
 * Shows a full-screen, dimmed dialog for picking a province, then a city, then a county from a
 * three-level list that arrives as a serialized AddressPoJo. When the view is built, loadData
 * restores the entries flagged isSelected, joins their names into the text field, and wires one
 * tap listener per level. Each tap clears the lower levels and loads the next list. The text is
 * handed to the OnDismiss callback and the dialog closes when the next list is empty, a county is
 * tapped, or OK or the text row is tapped. showDialog must run first, because it stores the
 * arguments that loadData needs.
 */
package com.yd.task.exchange.mall.activity.order.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.task.exchange.mall.R;
import com.yd.task.exchange.mall.activity.order.adapter.CityAdapter;
import com.yd.task.exchange.mall.activity.order.adapter.CountyAdapter;
import com.yd.task.exchange.mall.activity.order.adapter.ProvinceAdapter;
import com.yd.task.exchange.mall.activity.order.pojo.AddressPoJo;
import com.yd.task.exchange.mall.activity.order.widget.OrderRecycleView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AddressDialogFragment extends DialogFragment {

    /**
     * One adapter per level; the tap listeners read their item counts to decide whether the chain
     * of choices has ended.
     */
    private CityAdapter cityAdapter;
    private CountyAdapter countyAdapter;
    private ProvinceAdapter provinceAdapter;

    /**
     * Names start empty so the joining logic in loadData yields an empty string when nothing was
     * picked.
     */
    String provinceName = "";
    /**
     * Index of the chosen province, used by the city listener to find that province's cities in
     * the AddressPoJo.
     */
    int provincePosition;
    String cityName = "";
    /**
     * Set only by a city tap, then used at once to look up that city's counties.
     */
    int cityPosition;
    String countyName = "";

    /**
     * Returns at once if a dialog already exists, so a repeated call does not stack a second copy
     * or replace the arguments.
     */
    public void showDialog(FragmentManager manager, AddressPoJo addressPoJo) {
        if (getDialog() != null) {
            return;
        }

        if (manager == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // The same key is read back in loadData; both places must use the same text.
        bundle.putSerializable("xzDJ82iMCrP&]H", addressPoJo);
        setArguments(bundle);

        try {
            // The tag is a random number from 0 to 4999, so it cannot be used to find this
            // fragment later; a failed show only produces a short toast.
            show(manager, "" + new Random().nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // The activity is checked before its window manager is used; if it or the window is null,
        // the layout and background are left unchanged.
        WeakReference<FragmentActivity> activity = new WeakReference<FragmentActivity>(getActivity());
        Window window = getDialog().getWindow();

        if (activity.get() == null) {
            return;
        }

        if (window == null) {
            return;
        }

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        activity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing the window to the whole display lets the 50%-alpha black background cover the
        // screen behind the picker.
        window.setLayout(dm.widthPixels, dm.heightPixels);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        // Closing by an outside tap or the back key bypasses dismiss(String), so the callback is
        // not called in that case.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the real size comes from onStart.
        View view = View.inflate(getContext(), R.layout.exchange_dialog_address, null);

        loadData(view);
        return view;
    }

    private void loadData(View view) {
        Bundle bundle = getArguments();

        // Without arguments or an AddressPoJo there is nothing to show, so the dialog closes
        // straight away.
        if (bundle == null) {
            dismiss();
            return;
        }

        AddressPoJo addressPoJo = (AddressPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        if (addressPoJo == null) {
            dismiss();
            return;
        }

        EditText cityEt = (EditText) view.findViewById(R.id.city_et);
        OrderRecycleView provinceRv = (OrderRecycleView) view.findViewById(R.id.province_rv);
        provinceAdapter = new ProvinceAdapter();
        provinceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        provinceRv.setAdapter(provinceAdapter);

        OrderRecycleView cityRv = (OrderRecycleView) view.findViewById(R.id.city_rv);
        cityAdapter = new CityAdapter();
        cityRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        cityRv.setAdapter(cityAdapter);

        OrderRecycleView countyRv = (OrderRecycleView) view.findViewById(R.id.county_rv);
        countyAdapter = new CountyAdapter();
        countyRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        countyRv.setAdapter(countyAdapter);

        // Restore the previously selected province / city / county
        provinceAdapter.setData(addressPoJo.provincePoJos);
        // Each flagged province loads its cities, and each flagged city within it loads its
        // counties; if several entries are flagged, the last one found sets the names and lists.
        for (int i = 0; i < addressPoJo.provincePoJos.size(); i++) {
            if (!addressPoJo.provincePoJos.get(i).isSelected) {
                continue;
            }
            provinceName = addressPoJo.provincePoJos.get(i).provinceName;
            provincePosition = i;
            cityAdapter.setData(addressPoJo.provincePoJos.get(i).cityPoJos);
            cityRv.setVisibility(View.VISIBLE);
            provinceRv.smoothMoveToPosition(i);

            for (int j = 0; j < addressPoJo.provincePoJos.get(i).cityPoJos.size(); j++) {
                if (!addressPoJo.provincePoJos.get(i).cityPoJos.get(j).isSelected) {
                    continue;
                }
                countyAdapter.setData(addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys);
                cityName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).cityName;
                countyRv.setVisibility(View.VISIBLE);
                cityRv.smoothMoveToPosition(j);

                for (int k = 0; k < addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.size(); k++) {
                    if (!addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(k).isSelected) {
                        continue;
                    }
                    countyName = addressPoJo.provincePoJos.get(i).cityPoJos.get(j).countys.get(k).countyName;
                    countyRv.setVisibility(View.VISIBLE);
                    countyRv.smoothMoveToPosition(k);
                }
            }
        }

        // Repeated names are dropped: province "X", city "X", county "Y" gives "X Y"; with nothing
        // selected all three are empty and the text stays "".
        String str = provinceName;
        if (!str.equals(cityName)) {
            str = provinceName + " " + cityName;
        }

        if (!cityName.equals(countyName)) {
            str = str + " " + countyName;
        }

        cityEt.setText(str);

        // The entry animation plays only when nothing was restored.
        if (TextUtils.isEmpty(cityEt.getText().toString())) {
            MyLayoutAnimationHelper.getInstance().playLayoutAnimation(provinceRv, 891302);
        }

        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {
                // A province tap hides the county list, resets all three lists and empties the
                // city and county adapters before the new cities load, so no stale lower choices
                // remain.
                countyRv.setVisibility(View.INVISIBLE);
                cityRv.setVisibility(View.VISIBLE);
                provinceRv.init();
                cityRv.init();
                countyRv.init();
                cityAdapter.initData();
                countyAdapter.initData();

                provincePosition = position;
                provinceAdapter.setSelected(position);
                provinceName = textView.getText().toString();
                cityEt.setText(provinceName);
                cityAdapter.setData(addressPoJo.provincePoJos.get(position).cityPoJos);

                // A province with no cities ends the choice, and its name alone is returned.
                if (cityAdapter.getItemCount() == 0) {
                    dismiss(cityEt.getText().toString());
                }

                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(cityRv, 891302);
            }
        });

        cityAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {
                // A city tap resets the city and county lists and empties the county adapter
                // before loading the counties of the chosen city.
                countyRv.setVisibility(View.VISIBLE);
                cityRv.init();
                countyRv.init();
                countyAdapter.initData();

                cityPosition = position;

                cityAdapter.setSelected(position);
                cityName = textView.getText().toString();
                // When the city shares the province's name, the text keeps just the province name.
                if (!provinceName.equals(cityName)) {
                    cityEt.setText(provinceName + " " + cityName);
                }
                // Relies on provincePosition from the last province tap or from the restore loop.
                countyAdapter.setData(addressPoJo.provincePoJos.get(provincePosition).cityPoJos.get(cityPosition).countys);

                if (countyAdapter.getItemCount() == 0) {
                    dismiss(cityEt.getText().toString());
                }

                MyLayoutAnimationHelper.getInstance().playLayoutAnimation(countyRv, 891302);
            }
        });

        countyAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItem(TextView textView, int position) {
                // A county tap always ends the choice, whatever the text holds.
                countyAdapter.setSelected(position);
                countyRv.init();

                // A county named like its city leaves the text as the city tap set it.
                if (!cityName.equals(textView.getText().toString())) {
                    cityEt.setText(provinceName + " " + cityName + " " + textView.getText().toString());
                }

                dismiss(cityEt.getText().toString());
            }
        });


        ((ViewGroup) cityEt.getParent()).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss(cityEt.getText().toString());
                    }
                }
        );

        // The OK button and the text row's parent both confirm whatever text is showing, even an
        // empty one.
        view.findViewById(R.id.ok_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss(cityEt.getText().toString());
                    }
                }
        );
    }

    private OnDismiss onDismiss;

    /**
     * The callback runs before the dialog closes, and only if one was set.
     */
    public void dismiss(String cityList) {
        if (onDismiss != null) {
            onDismiss.dismiss(cityList);
        }
        dismiss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives the space-joined names shown in the text field.
     */
    public interface OnDismiss {
        void dismiss(String cityList);
    }
}
