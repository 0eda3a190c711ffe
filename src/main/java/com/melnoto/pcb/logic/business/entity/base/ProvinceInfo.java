/*
 * Loads the area.json asset once into two static caches: a list of provinces and a map from
 * province name to its cities, with each city holding its area names. getInstance does the
 * loading, and every other static accessor calls it first, so callers need no setup step. All
 * accessors are synchronized on the class, so concurrent first calls parse the file only once.
 * clean drops both caches, and the next call reads the asset again. Provinces, cities and areas
 * carry only names, and every lookup matches them by string.
 */
package com.melnoto.pcb.logic.business.entity.base;

import android.content.Context;

import com.mibelix.utils.JsonUtil;
import com.mibelix.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [省份] 实体类
 *
 */
public class ProvinceInfo extends EntityInfo {

    public ProvinceInfo(){}

    /**
     * Id and name both take the given province name; null leaves them unset.
     */
    public ProvinceInfo(String defalutString) {
        if (defalutString != null) {
            this.mId = defalutString;
            this.mName = defalutString;
        }
    }

    public ProvinceInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.mId = JsonUtil.getString(jsonObject, "p");
            this.mName = JsonUtil.getString(jsonObject, "p");
        }
    }

    /**
     * 省份集合缓存
     */
    public static List<ProvinceInfo> singleton = null;

    /**
     * 城市集合缓存
     */
    public static Map<String, List<CityInfo>> singletonMap = null;

    /**
     * 获取全国各省份数据
     * @param context
     * @return
     */
    public static synchronized List<ProvinceInfo> getInstance(Context context) {
        // Only the first call, or the first call after clean, parses the asset; later calls return
        // the cached list.
        if (ProvinceInfo.singleton == null) {
            try {
                StringBuffer sb = new StringBuffer();
                InputStream is = context.getAssets().open("area.json");
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String temp;
                // readLine drops line breaks, so the file's lines are joined directly; JSON
                // parsing does not need them.
                while (br != null) {
                    temp = br.readLine(); // 读取数据
                    if (temp == null) { // 如果读取不到 则 代表文件结尾 结束循环
                        break;
                    } else { // 读取到数据 则拼接
                        sb.append(temp);
                    }
                }
                is.close();

                // JSON 格式数据 转换 JSONObject 对象
                JSONObject mJsonObj = new JSONObject(sb.toString());
                // 省份数据
                JSONArray jsonArray = mJsonObj.getJSONArray("citylist");

                // 保存 省集合 缓存
                ProvinceInfo.singleton = new ArrayList<ProvinceInfo>();
                // 保存 省与城市集合Map对应关系
                ProvinceInfo.singletonMap = new HashMap<String, List<CityInfo>>();

                // For {"citylist":[{"p":"P1","c":[{"n":"C1","a":[{"s":"A1"}]}]}]} this loop adds
                // ProvinceInfo P1 to singleton and maps "P1" to a list holding CityInfo C1, whose
                // area list has one entry, A1. If two entries share a province name, both appear
                // in singleton, but the map keeps only the later city list because put replaces
                // the earlier one.
                for (int i=0; i<jsonArray.length(); i++) {
                    // 获取 省份属性 JSONObject 对象
                    JSONObject jsonP = jsonArray.getJSONObject(i);
                    // p 为属性
                    String province = jsonP.getString("p");
                    if (province.startsWith("广")) {
                    }
                    // 将 省份名称 转换为 省份对象 注：省份与城市暂时没有绑定关系， 只是相互对应 所以质有 Name 属性
                    ProvinceInfo provinceInfo = new ProvinceInfo(province);

                    // 获取 城市属性 c 的 JSONArray 对象
                    JSONArray jsonCs = null;
                    // A province without a "c" array is skipped entirely: it is added neither to
                    // singleton nor to singletonMap.
                    try {
                        jsonCs = jsonP.getJSONArray("c");
                    } catch (Exception e1) {
                        continue;
                    }

                    // 该省的城市对象集合
                    List<CityInfo> cityList = new ArrayList<CityInfo>();

                    String[] mCitiesDatas = new String[jsonCs.length()];
                    for (int j=0; j<jsonCs.length(); j++) {
                        JSONObject jsonCity = jsonCs.getJSONObject(j);
                        String city = jsonCity.getString("n");

                        mCitiesDatas[j] = city;
                        // 将 城市名称 转换为 城市对象 注：城市与地区暂时没有绑定关系， 只是相互对应 所以质有 Name 属性
                        CityInfo cityInfo = new CityInfo(city);
                        cityList.add(cityInfo);

                        JSONArray jsonAreas = null;
                        // A city without an "a" array, or with an empty one, still stays in
                        // cityList, with the empty area list created by the CityInfo constructor.
                        try {
                            jsonAreas = jsonCity.getJSONArray("a");
                        } catch (Exception e2) {
                            continue;
                        }

                        if (jsonAreas == null || jsonAreas.length() <= 0) {
                            continue;
                        }
                        // 地区
                        for (int k=0; k<jsonAreas.length(); k++) {
                            JSONObject jsonArea = jsonAreas.getJSONObject(k);
                            String ar = jsonArea.getString("s"); // 地区名字
                            // 将 地区名称 转换为 地区对象 注：地区属于城市全部内容
                            cityInfo.addArea(ar);
                        }// End For Areas
                    } // End For Citys

                    // 添加至省份集合
                    ProvinceInfo.singleton.add(provinceInfo);
                    // 添加至城市与省份的映射Map中 并且使用该省份名称 作为Map的key值
                    ProvinceInfo.singletonMap.put(province, cityList);
                }// End For Provinces

            } catch (IOException e) {
                // On an IO or JSON error the stack trace is printed and whatever has been cached
                // so far is returned. If the error came before the caches were created, singleton
                // stays null and the next call tries again; a partly built list stays cached and
                // is not reloaded.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ProvinceInfo.singleton;
    }

    /**
     * 获取 省份与该省份下属城市的对应集合
     * @param context
     * @return
     */
    public static synchronized Map<String, List<CityInfo>> getInstanceMap(Context context) {
        // Called only for its loading side effect, since the map is filled in the same pass as the
        // list.
        ProvinceInfo.getInstance(context);
        return ProvinceInfo.singletonMap;
    }

    /**
     * 根据省份名称 获取 该省份下的所有城市数据
     * @param context
     * @param provinceName
     * @return
     */
    public static synchronized List<CityInfo> getCityList(Context context, String provinceName) {
        // Returns null for a null or empty name and for a province not in the map; otherwise it
        // returns the cached list itself, so changes to that list change the cache.
        if (!StringUtil.isEmptyOrNull(provinceName)) {
            ProvinceInfo.getInstance(context);
            List<CityInfo> cityInfos = null;

            if (ProvinceInfo.singletonMap.containsKey(provinceName)) {
                cityInfos = ProvinceInfo.singletonMap.get(provinceName);
            }

            return cityInfos;
        }

        return null;
    }

    /**
     * 跟句省份名称与城市名称 获取地区数据
     * @param context
     * @param provinceName
     * @param cityName
     * @return
     */
    public static synchronized List<EntityInfo> getAreaList(Context context, String provinceName, String cityName) {
        if (!StringUtil.isEmptyOrNull(provinceName) && !StringUtil.isEmptyOrNull(cityName)) {
            ProvinceInfo.getInstance(context);

            if (ProvinceInfo.singletonMap.containsKey(provinceName)) {
                List<CityInfo> cityInfos = ProvinceInfo.singletonMap.get(provinceName);
                // Returns the area list of the first city whose name equals cityName, or null when
                // the province or the city is not found.
                for (CityInfo city : cityInfos){
                    if (cityName.equals(city.getmName())){
                        return city.getAreaList();
                    }
                }
            }

        }
        return null;
    }

    /**
     * After this, the next call to any accessor reloads area.json.
     */
    public static synchronized void clean(){
        ProvinceInfo.singleton = null;
        ProvinceInfo.singletonMap = null;
    }

}
