/*
 * One pond holding a fish widget, a message widget, a rubbish patch, a shark and an operation
 * animation, all driven by the FishInfo the server sent. Hit tests and rubbish drawing go through
 * isReclaimed and isGrow, so with no FishInfo nothing is hit and no fish is drawn; the shark and
 * the animation still advance. setCropWidget and setMessageWidget must come before the methods
 * that use the fish or message widget. The action methods apply a server answer to FishInfo and
 * push it back to the fish widget, so drawing follows at once.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.LandStatus;
import cn.com.nd.fishery.farmland.OperatorAni;
import cn.com.nd.fishery.global.Farm;

import java.util.ArrayList;

/**
 * 二十块鱼塘中的一块（第 i 块的 LandID 是 i + 1）：它的鱼、垃圾、鲨鱼、操作动画和提示。
 * 鱼在整片水里游，垃圾漂在水里的一处，鲨鱼在水里来回游；坐标都是地图坐标。
 */
public class PondWidget {
    private static final int[] RUBBISH = {R.drawable.rubbish_1, R.drawable.rubbish_2,
            R.drawable.rubbish_3};
    private static final int[] SHARK = {R.drawable.shark_1, R.drawable.shark_2,
            R.drawable.shark_3};

    /**
     * Zero-based index of this pond. It supplies the LandID only while no FishInfo is set.
     */
    public int myNumber;
    /**
     * Copied to the fish widget when that widget is attached.
     */
    private final boolean friend;
    private FishWidget fish;
    private MessageWidget message;
    private FishInfo fishInfo;
    /**
     * Kept both here and on the fish widget; setStealed updates both.
     */
    private boolean stealed;
    /**
     * Rubbish and shark get random positions once, when the pond is built.
     */
    private final Rubbish rubbish = new Rubbish();
    private final Shark shark = new Shark();
    private final OperatorAni operator = new OperatorAni();

    public PondWidget() {
        this(false);
    }

    /**
     * @param friend 是不是好友的鱼塘
     */
    public PondWidget(boolean friend) {
        this.friend = friend;
    }

    public void setCropWidget(FishWidget fish) {
        this.fish = fish;
        fish.setIsFriend(friend);
    }

    public FishWidget getCropWidget() {
        return fish;
    }

    public FishWidget getFishWidget() {
        return fish;
    }

    public void setMessageWidget(MessageWidget message) {
        this.message = message;
    }

    public MessageWidget getMessageWidget() {
        return message;
    }

    /**
     * 在这块鱼塘的提示框里显示一句话（位置由调用的地方设置）。
     */
    public void setMessage(String msg) {
        message.setMessage(msg);
    }

    public void setFishInfo(FishInfo fishInfo) {
        this.fishInfo = fishInfo;
        // The fish widget gets the same FishInfo object that this pond edits in its action
        // methods.
        fish.setFishInfo(fishInfo);
    }

    public FishInfo getFishInfo() {
        return fishInfo;
    }

    /**
     * 这块鱼塘的 LandID。
     */
    public int getFishInfoId() {
        // Before any data arrives, pond 0 reports LandID 1.
        return fishInfo != null ? fishInfo.getLandId() : myNumber + 1;
    }

    /**
     * 鱼塘的星级（明星鱼塘）不单独画出来：鱼身上的星由 FishWidget 按 FishInfo 的星级画。
     */
    public void setStarLevel(int starLevel) {
    }

    public void setPickShowable(boolean pickShowable) {
        fish.setPickShowable(pickShowable);
    }

    public void setStealed(boolean stealed) {
        this.stealed = stealed;
        fish.setStealed(stealed);
    }

    public boolean isStealed() {
        return stealed;
    }

    private boolean isGrow() {
        // A missing FishInfo counts as not growing.
        return fishInfo != null && LandStatus.GROW.is(fishInfo.getLandStatus());
    }

    private boolean isReclaimed() {
        // A missing FishInfo counts as unreclaimed.
        return fishInfo != null && !LandStatus.NORECLAIM.is(fishInfo.getLandStatus());
    }

    /**
     * 查看 (x, y) 点中了什么：-1 什么也没点中，0 垃圾，1 鱼，2 鲨鱼。
     * （调用的地方还认 3 没有垃圾，4 没有鲨鱼，5 没有鱼，6 鱼吃饱了，7 鱼感觉很好。）
     */
    public int lookInfo(int x, int y) {
        // Unreclaimed ponds, and ponds with no data, report nothing.
        if (!isReclaimed()) {
            return -1;
        }
        // The order of checks sets the priority where things overlap: rubbish, then shark, then
        // fish. Rubbish or a shark whose count is 0 is never hit.
        if (fishInfo.getGrassNum() > 0 && rubbish.inRange(x, y)) {
            return 0;
        }
        if (fishInfo.getSmallBugNum() > 0 && shark.inRange(x, y)) {
            return 2;
        }
        if (isGrow() && fish.isInRange(x, y)) {
            return 1;
        }
        return -1;
    }

    /**
     * (x, y) 有没有点中这块鱼塘的鱼。不管用什么工具，能不能对这条鱼用由调用的地方判断。
     */
    public boolean contains(int x, int y, int toolsId, boolean friend) {
        return isGrow() && fish.isInRange(x, y);
    }

    public boolean eatFood(ArrayList<FoodWidget> foodList) {
        return fish.eatFood(foodList);
    }

    public Rubbish getRubbish() {
        return rubbish;
    }

    public Shark getShark() {
        return shark;
    }

    /**
     * 在鱼的位置播放操作动画，编号见 OperatorAni。
     */
    public void setOperator(int operId) {
        operator.setOperator(operId);
        // The animation is anchored at the fish's top centre. A fish at x 100 that is 60 wide
        // plays it at x 130.
        operator.setPlayPosition(fish.getX() + fish.getWidth() / 2, fish.getY());
    }

    /**
     * 动画进一帧：鱼游、鲨鱼游、操作动画。
     */
    public void nextFrame() {
        // Only a growing fish swims. The shark moves every frame, even when drawRubbish does not
        // show it.
        if (isGrow()) {
            fish.upDatePosition();
        }
        shark.move();
        operator.nextFrame();
    }

    /**
     * 画鱼、操作动画和提示。
     */
    public void draw(Canvas c) {
        // Drawing order puts the animation and the message above the fish.
        if (isGrow()) {
            fish.draw(c, 0, 0);
        }
        operator.draw(c, 0, 0);
        message.draw(c);
    }

    /**
     * 画垃圾和鲨鱼。
     */
    public void drawRubbish(Canvas c) {
        if (isReclaimed()) {
            if (fishInfo.getGrassNum() > 0) {
                rubbish.draw(c);
            }
            if (fishInfo.getSmallBugNum() > 0) {
                shark.draw(c);
            }
        }
    }

    /**
     * 清垃圾的结果：成功了，或者失败说本来就没有垃圾，这块鱼塘都没有垃圾了。
     */
    public void actionChucao(boolean ok) {
        // ok is not read here; either answer zeroes the count, which hides the rubbish and makes
        // lookInfo skip it.
        fishInfo.setGrassNum(0);
    }

    /**
     * 赶鲨鱼的结果，同 actionChucao。
     */
    public void actionChuchong(boolean ok) {
        // Zeroing the count hides the shark and removes it from lookInfo.
        fishInfo.setSmallBugNum(0);
    }

    /**
     * 喂了饲料。新的生长时间由随后刷新的鱼塘数据带来。
     */
    public void actionShifei(int itemId, boolean ok) {
    }

    /**
     * 放鱼苗成功：鱼苗（鱼的 id 就是鱼苗的 id）出现在点的位置。
     */
    public void actionZhongzhi(int itemId, boolean ok, int x, int y) {
        if (ok) {
            // A new fish starts in season 1 at growth stage 1.
            fishInfo.setLandStatus(LandStatus.GROW.value);
            fishInfo.setCropId(itemId);
            fishInfo.setCurGen(1);
            fishInfo.setCurStatus(1);
            fish.setFishInfo(fishInfo);
            fish.setPosition(x, y);
            // setOperator reads the fish position, so it runs after setPosition and plays at the
            // tapped point.
            setOperator(5);
        }
    }

    /**
     * 捕鱼成功：还有下一季的鱼回到青年阶段重新长，最后一季的鱼枯萎，等着捞出。
     */
    public void actionShouhuo() {
        // With no config for the crop, the fish is treated as being in its last season.
        CropConfig c = Farm.getCropConfig(fishInfo.getCropId());
        if (c != null && fishInfo.getCurGen() < c.gen) {
            fishInfo.setCurGen(fishInfo.getCurGen() + 1);
            // The stage is set one value below JIE_GUO.
            fishInfo.setCurStatus(GrowingStatus.JIE_GUO.value - 1);
        } else {
            fishInfo.setCurStatus(GrowingStatus.KU_WEI.value);
        }
        fish.setFishInfo(fishInfo);
    }

    /**
     * 在好友的鱼塘里捕了鱼（或者这块已经捕过了）。
     */
    public void actionTouzai() {
        setStealed(true);
    }

    /**
     * 漂在水里的垃圾，每块鱼塘随机一种、随机一处。
     */
    public static class Rubbish {
        /**
         * Each pond picks one of the three rubbish images at random.
         */
        private final Bitmap image = Images.loadBitmap(RUBBISH[(int) (Math.random() * RUBBISH.length)], true);
        /**
         * x spans the map width minus the image width, so the image never runs past the right
         * edge.
         */
        private final int x = (int) (Math.random() * (Farm.getScreenConfig().getGameMapDefWidth() - image.getWidth()));
        /**
         * y lies between the pond base line and the screen bottom, less the image height.
         */
        private final int y = Farm.getPondBaseLine() + (int) (Math.random()
                * (Farm.getScreenHeight() - Farm.getPondBaseLine() - image.getHeight()));

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        boolean inRange(int x, int y) {
            return x >= this.x && x < this.x + image.getWidth() && y >= this.y
                    && y < this.y + image.getHeight();
        }

        void draw(Canvas c) {
            c.drawBitmap(image, x, y, null);
        }
    }

    /**
     * 在水里左右来回游的鲨鱼。帧号同 FishWidget：0、1 向左游，2 转身，3、4 向右游。
     */
    public static class Shark {
        /** 帧号对应的图 */
        private static final int[] FRAME_IMAGE = {0, 1, 2, 0, 1};
        /**
         * Frames between walk-frame swaps, and also the length of a turn.
         */
        private static final int HOLD = 3;
        /**
         * The hit box and the edge checks use the first image's size for every frame.
         */
        private final int width = Images.loadBitmap(SHARK[0], true).getWidth();
        private final int height = Images.loadBitmap(SHARK[0], true).getHeight();
        private int x = (int) (Math.random() * (Farm.getScreenConfig().getGameMapDefWidth() - width));
        private final int y = Farm.getPondBaseLine() + (int) (Math.random()
                * (Farm.getScreenHeight() - Farm.getPondBaseLine() - height));
        /**
         * A random start direction, with a matching first frame: 0 for left, 3 for right.
         */
        private boolean left = Math.random() < 0.5;
        private int frameIndex = left ? 0 : 3;
        private int step;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getCurrentFrameIndex() {
            return frameIndex;
        }

        boolean inRange(int x, int y) {
            return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
        }

        /**
         * 游一步；游到地图边上就转身。
         */
        void move() {
            step++;
            // While turning (frame 2), the shark stays in place until step reaches a multiple of
            // HOLD. It then resumes with the first frame of its new direction.
            if (frameIndex == 2) {
                if (step % HOLD == 0) {
                    frameIndex = left ? 0 : 3;
                }
                return;
            }
            // One pixel per frame.
            x += left ? -1 : 1;
            // Reaching or passing either edge flips the direction and shows the turn frame. The
            // new direction takes effect after the turn.
            if (x <= 0 || x >= Farm.getScreenConfig().getGameMapDefWidth() - width) {
                left = !left;
                frameIndex = 2;
            } else if (step % HOLD == 0) {
                // Otherwise, every HOLD steps it swaps between the two walk frames of its
                // direction: 0 and 1 going left, 3 and 4 going right.
                int first = left ? 0 : 3;
                frameIndex = frameIndex == first ? first + 1 : first;
            }
        }

        void draw(Canvas c) {
            // FRAME_IMAGE maps frames 0–4 onto three images. Frames 0 and 3 share shark_1, and
            // frames 1 and 4 share shark_2.
            c.drawBitmap(Images.loadBitmap(SHARK[FRAME_IMAGE[frameIndex]], true), x, y, null);
        }
    }
}
