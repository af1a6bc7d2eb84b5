/*
 * Keeps the whole OperateResult and reads a config version only when one is asked for.
 */
package cn.com.nd.fishery.bean;

/**
 * 服务器上各类配置的版本（1008 初始化应答的一部分）。元素：Version&lt;配置类型&gt;，例如配置类型 3 的版本是
 * &lt;Version3&gt;，没有时为 0。
 */
public class Versions {
    private OperateResult result;

    public int getVersion(int configType) {
        return result.getInt("Version" + configType);
    }

    /**
     * No parsing happens here; each getVersion call looks its element up in r.
     */
    public static Versions from(OperateResult r) {
        Versions v = new Versions();
        v.result = r;
        return v;
    }
}
