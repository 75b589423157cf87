/*
 * Turns the aggregation config JSON into objects with public fields: the app's own block list with
 * show limits, third-party blocks split into ratio and priority lists, third-party app
 * credentials, and optional global template settings. parse walks each top-level array and passes
 * both block lists of every thirdBlockList item to parseBlockConfigs.
 */
package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合配置: 服务端 JSON 的键就是下面的字段名
 */
public class AggregationConfigParser {

    /**
     * A missing top-level array leaves its list empty and a missing globalConfig leaves that field
     * null. A missing required key (ourBlockId, blockId, thirdPartyName, thirdPartyBlockId), or an
     * array element that is not an object, throws JSONException and aborts the whole parse.
     */
    public static RealConfig parse(JSONObject json) throws JSONException {
        RealConfig real = new RealConfig();
        JSONArray array = json.optJSONArray("appBlockIdList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppBlockInfo info = new AppBlockInfo();
            info.ourBlockId = item.getString("ourBlockId");
            info.showLimitNumber = item.optInt("showLimitNumber", -1);
            real.appBlockIdList.add(info);
        }
        array = json.optJSONArray("thirdBlockList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AppBlockConfig config = new AppBlockConfig();
            config.blockId = item.getString("blockId");
            // optString gives "" rather than null for a missing key, so these string fields are
            // never null after parsing.
            config.blockIdName = item.optString("blockIdName");
            config.generalConfigs = parseBlockConfigs(item.optJSONArray("generalConfigs"));
            config.prioritConfig = parseBlockConfigs(item.optJSONArray("prioritConfig"));
            real.thirdBlockList.add(config);
        }
        array = json.optJSONArray("thirdPartyAppInfo");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ThirdPartyAppInfo info = new ThirdPartyAppInfo();
            info.thirdPartyName = item.getString("thirdPartyName");
            info.thirdPartyAppkey = item.optString("thirdPartyAppkey");
            info.thirdPartyAppsecret = item.optString("thirdPartyAppsecret");
            real.thirdPartyAppInfo.add(info);
        }
        JSONObject global = json.optJSONObject("globalConfig");
        if (global != null) {
            real.globalConfig = new GlobalConfig();
            real.globalConfig.templateShowTime = global.optString("templateShowTime");
            real.globalConfig.templateUrl = global.optString("templateUrl");
            real.globalConfig.icon = global.optString("icon");
            real.globalConfig.appName = global.optString("appName");
            real.globalConfig.appDesc = global.optString("appDesc");
        }
        return real;
    }

    private static List<BlockConfig> parseBlockConfigs(JSONArray array) throws JSONException {
        List<BlockConfig> configs = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            BlockConfig config = new BlockConfig();
            config.thirdPartyBlockId = item.getString("thirdPartyBlockId");
            config.thirdPartyName = item.getString("thirdPartyName");
            // Defaults when absent are showNumber 0, rate 0 and adsVersion 1; a block with rate 0
            // is still added to the list.
            config.showNumber = item.optInt("showNumber", 0);
            config.rate = item.optDouble("rate", 0);
            config.adsVersion = item.optInt("adsVersion", 1);
            configs.add(config);
        }
        return configs;
    }

    /** 真实的配置对象 */
    public static class RealConfig {
        public List<AppBlockInfo> appBlockIdList = new ArrayList<>();
        public List<AppBlockConfig> thirdBlockList = new ArrayList<>();
        public List<ThirdPartyAppInfo> thirdPartyAppInfo = new ArrayList<>();
        public GlobalConfig globalConfig;
    }

    /** 我方广告位 */
    public static class AppBlockInfo {
        public String ourBlockId;
        public int showLimitNumber;
    }

    /** 我方广告位下的三方广告位: 按比例的和按优先级的 */
    public static class AppBlockConfig {
        public String blockId;
        public String blockIdName;
        /**
         * generalConfigs holds the ratio-based blocks and prioritConfig the priority-based ones,
         * each filled from the JSON array of the same name.
         */
        public List<BlockConfig> generalConfigs = new ArrayList<>();
        public List<BlockConfig> prioritConfig = new ArrayList<>();
    }

    /**
     * Fields mirror the JSON keys of one entry in generalConfigs or prioritConfig.
     */
    public static class BlockConfig {
        public String thirdPartyBlockId;
        public String thirdPartyName;
        public int showNumber;
        public double rate;
        public int adsVersion;
    }

    /**
     * Credentials keyed by thirdPartyName; key and secret default to "" when absent.
     */
    public static class ThirdPartyAppInfo {
        public String thirdPartyName;
        public String thirdPartyAppkey;
        public String thirdPartyAppsecret;
    }

    /** 模板广告的全局配置 */
    public static class GlobalConfig {
        public String templateShowTime;
        public String templateUrl;
        public String icon;
        public String appName;
        public String appDesc;
    }
}
