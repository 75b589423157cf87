/*
 * Turns a parsed aggregation config into a flat list of SplashBlock entries. from walks each app
 * block config's general list and then its priority list, and checks ShowLimitHelper with a key
 * built from the priority flag, our block id and the third-party block id. Entries over their
 * limit are dropped, and the rest are built by getFrom. getFrom joins each entry with the matching
 * app block info and third-party app info. isEmpty and match only look at the config's app block
 * id list.
 */
package com.valretix.core.strategy.driver.load;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.driver.bean.SplashBlock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashDataParser {

    private static final String TAG = "ValretixAds_SplashDataParser";

    /**
     * The result keeps config order: for each app block config, its general entries come first,
     * then its priority entries.
     */
    public static List<SplashBlock> from(AggregationConfigParser.RealConfig config) {

        List<AggregationConfigParser.AppBlockInfo> blockList = config.appBlockIdList;
        List<AggregationConfigParser.AppBlockConfig> configList = config.thirdBlockList;
        List<AggregationConfigParser.ThirdPartyAppInfo> appInfoList = config.thirdPartyAppInfo;

        List<SplashBlock> blocks = new ArrayList<>();
        for (AggregationConfigParser.AppBlockConfig appBlockConfig : configList) {

            String ourId = appBlockConfig.blockId;

            for (AggregationConfigParser.BlockConfig blockConfig : appBlockConfig.generalConfigs) {

                // The false flag here and true in the priority loop give general and priority
                // entries separate keys, even when the ids are the same.
                String keyName = ShowLimitHelper.getKey(false, ourId, blockConfig.thirdPartyBlockId);

                // A showNumber of zero or less goes through insertShowLimit with no limit check,
                // so the entry is always kept; a positive value is synced and then tested with
                // outOfLimit.
                if (blockConfig.showNumber <= 0) {
                    ShowLimitHelper.insertShowLimit(keyName);
                } else {
                    ShowLimitHelper.syncShowLimit(keyName);
                    if (ShowLimitHelper.outOfLimit(keyName, blockConfig.showNumber)) {
                        //如果数量超业务上限不添加
                        continue;
                    }
                }

                SplashBlock block = getFrom(appBlockConfig, blockConfig, blockList, appInfoList, config.globalConfig);
                // getFrom returns null only when building the _YS template JSON fails, so that
                // entry is skipped.
                if (block == null){
                    continue;
                }
                block.setPriority(false);
                blocks.add(block);
            }

            //融合配置
            int i = 1;
            // i counts only priority blocks that are actually added; with three entries where the
            // second is over its limit, the kept ones get indexes 1 and 2.
            for (AggregationConfigParser.BlockConfig blockConfig : appBlockConfig.prioritConfig) {

                String keyName = ShowLimitHelper.getKey(true, ourId, blockConfig.thirdPartyBlockId);

                if (blockConfig.showNumber <= 0) {
                    ShowLimitHelper.insertShowLimit(keyName);
                } else {
                    ShowLimitHelper.syncShowLimit(keyName);
                    if (ShowLimitHelper.outOfLimit(keyName, blockConfig.showNumber)) {
                        //如果数量超业务上限不添加
                        continue;
                    }
                }

                SplashBlock block = getFrom(appBlockConfig, blockConfig, blockList, appInfoList, config.globalConfig);
                if (block == null){
                    continue;
                }
                block.setPriority(true);
                block.setIndex(i);
                blocks.add(block);
                i++;
            }
        }

        return blocks;
    }

    /**
     * Fields are copied straight from the two config objects, then filled in from the lookup
     * lists.
     */
    public static SplashBlock getFrom(AggregationConfigParser.AppBlockConfig appBlockConfig
            , AggregationConfigParser.BlockConfig blockConfig
            , List<AggregationConfigParser.AppBlockInfo> blockList
            , List<AggregationConfigParser.ThirdPartyAppInfo> appInfoList
            , AggregationConfigParser.GlobalConfig globalConfig
            ) {

        SplashBlock splashBlock = new SplashBlock();

        //我方Id
        splashBlock.setOurBlockID(appBlockConfig.blockId);
        //我方Id的别名
        splashBlock.setBlockIdName(appBlockConfig.blockIdName);
        //配置比例
        splashBlock.setRate(blockConfig.rate);
        splashBlock.setAdsVersion(blockConfig.adsVersion);
        //我方自定义上限
        splashBlock.setShowNumber(blockConfig.showNumber);
        //三方广告id
        splashBlock.setThirdPartyBlockID(blockConfig.thirdPartyBlockId);
        //三方广告名字
        splashBlock.setThirdPartyName(blockConfig.thirdPartyName);

        // There is no break here, so if several AppBlockInfo entries share this block id, the last
        // one's showLimitNumber wins; with no match the field is never set.
        for (AggregationConfigParser.AppBlockInfo blockInfo : blockList) {
            if (!blockInfo.ourBlockId.equals(appBlockConfig.blockId)) {
                continue;
            }
            splashBlock.setOurShowLimit(blockInfo.showLimitNumber);
        }

        // The break below means only the first app info with a matching third-party name is used.
        for (AggregationConfigParser.ThirdPartyAppInfo appInfo : appInfoList) {

            if (!blockConfig.thirdPartyName.equals(appInfo.thirdPartyName)) {
                continue;
            }
            splashBlock.setAppKey(appInfo.thirdPartyAppkey);
            splashBlock.setAppSecret(appInfo.thirdPartyAppsecret);

            //如果是_YS三方广告，则把模板数据放入其中
            if (blockConfig.thirdPartyName.endsWith("_YS")){
                JSONObject json = new JSONObject();
                try {
                    json.put("appSecret", appInfo.thirdPartyAppsecret);
                    json.put("time", globalConfig.templateShowTime);
                    json.put("htmlUrl", globalConfig.templateUrl);
                    splashBlock.setAppSecret(json.toString());
                }catch (Exception exception){
                    exception.printStackTrace();
                    LogUtil.d(TAG, "parse splash config error :" + exception.getMessage());
                    return null;
                }
            }

            break;
        }

        return splashBlock;

    }

    /**
     * A null or empty app block id list counts as empty; the third-party lists are not checked.
     */
    public static boolean isEmpty(AggregationConfigParser.RealConfig config) {
        return config.appBlockIdList == null || config.appBlockIdList.isEmpty();
    }

    /**
     * Needs a non-null appBlockIdList; returns true as soon as any entry's ourBlockId equals
     * ourId.
     */
    public static boolean match(AggregationConfigParser.RealConfig config, String ourId) {
        for (AggregationConfigParser.AppBlockInfo blockInfo : config.appBlockIdList) {
            if (ourId.equals(blockInfo.ourBlockId)) {
                return true;
            }
        }
        return false;
    }

}
