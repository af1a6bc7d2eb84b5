package cn.com.nd.fishery.shop;

/**
 * 商店缓存（util.CacheData）里的种子项，目前只作为类型使用。
 */
public class Crop {
}
