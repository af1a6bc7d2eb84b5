/*
 * Pairs a numeric return code with its text. CustomCode lists the codes the client handles by
 * name, each with its own message.
 */
package cn.com.nd.fishery.definition;

/**
 * 服务器应答里的返回码和说明。value 为 0 表示成功。
 */
public class ReturnCode {
    public static final int SUCCESS = 0;

    public final int value;
    public final String description;

    public ReturnCode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 客户端要区分处理的返回码。get 找不到对应的值时返回 Unknown，不会返回 null。
     */
    public enum CustomCode {
        Unknown(-1, "操作失败"),
        NetworkError(-2, "网络连接失败，请稍后再试"),
        NotRipe(101, "鱼还没有长大"),
        NotPlant(102, "池塘里没有鱼"),
        CropRiped(103, "鱼已经长大了"),
        LandPlanted(104, "池塘里已经有鱼了"),
        CropNotWeed(105, "池塘里没有垃圾"),
        NotBug(106, "池塘里没有鲨鱼"),
        CropNotLackOfWater(107, "鱼儿已经吃饱了"),
        ReachMaxStolen(108, "今天捕的鱼已经够多了"),
        HasStolen(109, "这个池塘你已经捕过了"),
        Opened(110, "宝箱已经打开过了");

        public final int value;
        public final String description;

        CustomCode(int value, String description) {
            this.value = value;
            this.description = description;
        }

        public static CustomCode get(int value) {
            // Searches the constants in order; any value with no constant, including SUCCESS 0,
            // gives Unknown.
            for (CustomCode c : values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return Unknown;
        }
    }
}
