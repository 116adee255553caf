/*
 * One province of the picker data: its name, which the picker shows as its text, and its cities,
 * each with a name and a list of area names. There are no setters, so the fields keep whatever the
 * JSON keys name, city and area put into them.
 */
package com.eldelio.view.wheel;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（assets/province_data.json）：
 * [{"name":"广东省","city":[{"name":"深圳市","area":["南山区",...]}]}]
 */
public class JsonBean implements IPickerViewData {

    private String name;// 省
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;// 市
        private List<String> area;// 区

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
