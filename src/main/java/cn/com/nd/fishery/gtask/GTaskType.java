package cn.com.nd.fishery.gtask;

/**
 * 任务列表的类型，即 1028 请求的 type。
 */
public enum GTaskType {
    ACCEPTABLE(1), // 可接受的任务
    UNFINISHED(2), // 未完成的任务
    FINISHED(3); // 已完成的任务

    public final int value;

    GTaskType(int value) {
        this.value = value;
    }
}
