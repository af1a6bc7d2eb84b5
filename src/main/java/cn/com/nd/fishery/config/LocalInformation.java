package cn.com.nd.fishery.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.nd.fishery.global.Farm;

/**
 * 本地信息，存在名为 "local_information" 的 SharedPreferences 里。
 * 第一次用到本类时从 Farm.getContext() 打开，所以 Application 必须先设置好 Farm 的 context。
 * "expConExp" + 等级 存的是该等级升到下一级所需的经验（字符串）。
 */
public class LocalInformation {

    public static SharedPreferences preferences = Farm.getContext()
            .getSharedPreferences("local_information", Context.MODE_PRIVATE);
}
