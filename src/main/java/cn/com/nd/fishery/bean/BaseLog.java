package cn.com.nd.fishery.bean;

/**
 * 日志列表的一条记录。
 */
public interface BaseLog {
    /**
     * 列表里显示的文字，logType 是日志页的类型。
     */
    String getDescription(int logType);

    /**
     * 相关用户的 id，没有时为 0。
     */
    int getUserId();
}
