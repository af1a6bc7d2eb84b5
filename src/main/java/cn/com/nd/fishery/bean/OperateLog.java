package cn.com.nd.fishery.bean;

/**
 * 一条操作日志，由 OperateLogs 解析填充。
 */
public class OperateLog implements BaseLog {
    private String content;
    private String opNickName;
    private String opPhone;
    private String opTime;
    private int opUserId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpNickName(String opNickName) {
        this.opNickName = opNickName;
    }

    public void setOpPhone(String opPhone) {
        this.opPhone = opPhone;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public void setOpUserId(Integer opUserId) {
        this.opUserId = opUserId;
    }

    /**
     * content 已经带了时间和操作者名字。
     */
    @Override
    public String getDescription(int logType) {
        return content;
    }

    @Override
    public int getUserId() {
        return opUserId;
    }
}
