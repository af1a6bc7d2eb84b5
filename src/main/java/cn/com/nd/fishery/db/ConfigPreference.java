/*
 * Keeps a local copy of one config table in a SharedPreferences file. save clears the file, writes
 * each row under column-name-plus-row-index keys, and then writes the row count and the version.
 * getConfigs and getConfig read rows back by those same keys, returning only the columns the
 * caller names.
 */
package cn.com.nd.fishery.db;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.global.Farm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一种配置表的本地副本，存在应用的 SharedPreferences 里，每种配置一个文件（config_类型）。
 * 第 i 行的某一列存在键“列名+i”下，另有行数 count 和版本号 version。
 */
public class ConfigPreference {
    private static final String COUNT = "count";
    private static final String VERSION = "version";

    private final SharedPreferences preferences;

    private ConfigPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Each call makes a new wrapper. Example: type 1 uses the file config_1.
     */
    public static ConfigPreference get(int type) {
        return new ConfigPreference(Farm.getContext().getSharedPreferences("config_" + type,
                Context.MODE_PRIVATE));
    }

    /**
     * 本地还没有这种配置时为 0。
     */
    public int getVersion() {
        return preferences.getInt(VERSION, 0);
    }

    /**
     * 用服务器的配置整个替换本地副本。
     */
    public void save(List<Config> configs, int version) {
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first removes rows and columns that the new table no longer has.
        editor.clear();
        for (int i = 0, j = configs.size(); i < j; i++) {
            Config c = configs.get(i);
            for (String key : c.getKeys()) {
                // Example: the Name column of row 2 is stored under key Name2.
                editor.putString(key + i, c.getValue(key));
            }
        }
        editor.putInt(COUNT, configs.size());
        editor.putInt(VERSION, version);
        editor.commit();
    }

    /**
     * 按顺序读出所有行，每行只带 keys 这些列。
     */
    public List<Config> getConfigs(String[] keys) {
        // A file that was never saved gives count 0 and so an empty list.
        int count = preferences.getInt(COUNT, 0);
        List<Config> configs = new ArrayList<Config>(count);
        for (int i = 0; i < count; i++) {
            configs.add(read(keys, i));
        }
        return configs;
    }

    /**
     * 下标超出范围时返回 null。
     */
    public Config getConfig(String[] keys, int index) {
        if (index < 0 || index >= preferences.getInt(COUNT, 0)) {
            return null;
        }
        return read(keys, index);
    }

    private Config read(String[] keys, int index) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (String key : keys) {
            // A column not stored for that row reads as null.
            values.put(key, preferences.getString(key + index, null));
        }
        return new Config(values);
    }
}
