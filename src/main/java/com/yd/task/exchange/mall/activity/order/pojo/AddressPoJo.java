/*
 * Parses the region JSON into three nested levels: ProvincePoJo, then CityPoJo, then CountyPoJo,
 * with each county built from a plain name string. A missing city or area array just leaves an
 * empty list. A malformed element makes parseData return null.
 */
package com.yd.task.exchange.mall.activity.order.pojo;

import com.yd.base.pojo.BasePoJo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The regions of province.txt, a JSON list of provinces
 * [{"name":…,"city":[{"name":…,"area":["county",…]}]}], for the region picker.
 */
public class AddressPoJo extends BasePoJo<AddressPoJo> implements Serializable {

    /**
     * Each parse appends to this list, so parsing twice into one object duplicates its entries.
     */
    public List<ProvincePoJo> provincePoJos = new ArrayList<>();

    @Override
    public AddressPoJo parseData(String data) {
        try {
            JSONArray provinces = new JSONArray(data);
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                ProvincePoJo provincePoJo = new ProvincePoJo();
                provincePoJo.provinceName = province.optString("name");
                JSONArray cities = province.optJSONArray("city");
                // optJSONArray returns null for a missing key, so the loop checks for null before
                // reading the length.
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    CityPoJo cityPoJo = new CityPoJo();
                    cityPoJo.cityName = city.optString("name");
                    JSONArray areas = city.optJSONArray("area");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        CountyPoJo countyPoJo = new CountyPoJo();
                        countyPoJo.countyName = areas.getString(k);
                        cityPoJo.countys.add(countyPoJo);
                    }
                    provincePoJo.cityPoJos.add(cityPoJo);
                }
                provincePoJos.add(provincePoJo);
            }
        } catch (Exception e) {
            // Whatever was added before the failure stays in provincePoJos, even though null is
            // returned.
            return null;
        }
        return this;
    }
}
