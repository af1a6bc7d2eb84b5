/*
 * Runs the player's own pond screen: it builds the on-screen widgets, draws them over the pond
 * widgets each frame, and turns taps into server requests. Taps go first to onClickFloatLayer for
 * the HUD widgets and then to onClickMapLayer for pond coordinates, which are offset by bgX and
 * bgY; each path picks an action such as doAction, usePackItem or gatherAll and calls
 * Network.requestAsync with an action id and an extra object. Replies reach the inner
 * OperateHandler, whose onSuccess and onFailure switch on the same action id, read the extra
 * object back, update person, pondList and the counters, and post a marquee notice. Farmland,
 * notify and pet refreshes run as delayed handler messages; MsgTrack records when each was last
 * scheduled, so pauseMsg can cancel them and resumeMsg can restart them with the time that is
 * left. onSetupView and onGameStarted rely on person, handler and the experience figures that
 * beforeSetupView sets.
 */
package cn.com.nd.fishery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.adorn.AdornHouseActivity;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.Message;
import cn.com.nd.fishery.bean.Messages;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.bean.ScreenMessage;
import cn.com.nd.fishery.bean.SystemLog;
import cn.com.nd.fishery.bean.SystemLogs;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.config.FishStarConfig;
import cn.com.nd.fishery.bean.config.LandConfig;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.config.LocalInformation;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.definition.LandStatus;
import cn.com.nd.fishery.definition.ReturnCode;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;
import cn.com.nd.fishery.farmland.OpenLuckyBoxAni;
import cn.com.nd.fishery.farmland.OperatorAni;
import cn.com.nd.fishery.feedback.FeedbackScreen;
import cn.com.nd.fishery.friend.FriendActivity;
import cn.com.nd.fishery.friend.FriendsTopTabActivity;
import cn.com.nd.fishery.gamehelp.SystemSetActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.gtask.GTaskScreen;
import cn.com.nd.fishery.invite.InviteListActivity;
import cn.com.nd.fishery.log.LogActivity;
import cn.com.nd.fishery.logic.Loader;
import cn.com.nd.fishery.message.MessageScreenTab;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.pet.MulPetGuardWidget;
import cn.com.nd.fishery.pet.PetHouseActivity;
import cn.com.nd.fishery.screen.Screen;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.storage.StorageActivity;
import cn.com.nd.fishery.trade.TradeScreen;
import cn.com.nd.fishery.userinfo.UserInfoScreen;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.view.MainGameScreen;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.CallBoardWidget;
import cn.com.nd.fishery.widget.FishWidget;
import cn.com.nd.fishery.widget.FoodWidget;
import cn.com.nd.fishery.widget.ListButtonWidget;
import cn.com.nd.fishery.widget.MaqueeTextWidget;
import cn.com.nd.fishery.widget.MessageWidget;
import cn.com.nd.fishery.widget.NewMessageWidget;
import cn.com.nd.fishery.widget.PackagePanelWidget;
import cn.com.nd.fishery.widget.PickSeedWidget;
import cn.com.nd.fishery.widget.PondWidget;
import cn.com.nd.fishery.widget.StartLevelWidget;
import cn.com.nd.fishery.widget.TextButtonWidget;
import cn.com.nd.fishery.xres.BgResInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 农场农场视图
 * 主要负责农场中的所有操作
 */
@SuppressWarnings("rawtypes")
public class UserGameScreen extends MainGameScreen {

    /**
     * Maps each timed message code (MSG_UPDATE_FARMLAND, MSG_UPDATE_NOTIFY, MSG_UPDATE_PET) to the
     * wall-clock time in milliseconds at which it was last scheduled by a WithTrack method or
     * asyncPetsGuard. resumeMsg reads these times to work out how much of each interval is left.
     */
    private HashMap<Integer, Long> MsgTrack;
    /**
     * 渔场渔场操作事件处理
     */
    private Handler                handler;

    /**
     * Set by the first draw call after setPositions has run, so the widget layout uses the view's
     * getWidth() and getHeight() at drawing time rather than at construction.
     */
    private boolean                isReady             = false;
    /**
     * Interval in milliseconds between farmland reloads (request 1003) and guard-pet reloads
     * (request 1023). resumeMsg also uses it as the upper bound of the remaining wait.
     */
    public static final int        DELAY               = 30000;
    /**
     * Upper bound on how many trumpet messages one notify reply may request: a reported count of
     * 25 asks for 10.
     */
    private static final int       MAX_MESSAGES        = 10;
    /**
     * These what codes never reach the network layer as action ids. OperateHandler.preHandle
     * catches each one and turns it into the matching server request.
     */
    private static final int       MSG_UPDATE_FARMLAND = 100;
    private static final int       MSG_UPDATE_NOTIFY   = 101;
    private static final int       MSG_UPDATE_PET      = 102;
    /**
     * Request code shared by the pet-house and adorn-house activities, so a returned result
     * carries the same code for both.
     */
    private static final int       REQUEST_HOUSE       = 1;
    /**
     * Element ids in the notify reply (request 7007) that report how many new friend or server
     * trumpet messages are waiting to be fetched.
     */
    private static final int       FRIEND_TRUMPET_UPDATE         = 5011;
    private static final int       SERVER_TRUMPET_UPDATE         = 5012;
    /**
     * Interval in milliseconds between notify polls (request 7007), twice the farmland interval.
     */
    public static final int        UPDATE_DELAY        = 60000;

    /**
     * 页面上摆放的鱼
     */
    private ArrayList<PondWidget>  pondList;

    /**
     * 食物列表
     */
    public ArrayList<FoodWidget>   foodList;

    /**
     * 最下方道具显示面板
     */
    private ButtonWidget           toolbarPanel;

    /**
     * isPutFish blocks a second sowing request until the 2013 reply or failure clears it.
     * isSetFishesPos limits setting fish start positions to the first updateFarmlands call.
     * isAllfishFull is kept by checkIsAllfishFull and makes the feeding tool refuse to drop food.
     * isShowUserInfo is flipped by sortFishes and decides whether draw paints the top-left info
     * block.
     */
    private boolean                isPutFish           = false, isSetFishesPos = false,
                    isAllfishFull = true,isShowUserInfo = true;

    /**
     * 显示常用道具面板按钮
     */
    private ButtonWidget           showPackageButton;
    /**
     * 关闭常用道具面板按钮
     */
    private TextButtonWidget       hidePackageButton;

    //左上角---头像
    private ButtonWidget           headerImage;
    /**
     * fishNum counts ponds whose land status is GROW. kaikenNum is the 1-based land id of the next
     * land that can be opened, or 0 until updateFarmlands sets it, so kaikenNum - 1 is the number
     * of opened lands shown beside kaikenBtn.
     */
    private int                    fishNum, //鱼塘的鱼的个数
                                   kaikenNum;

    // new message
    private NewMessageWidget       newMessageWidget;

    //左上角---经验
    private TextButtonWidget       levelWidget;
    private ButtonWidget           experienceBarBg;
    private TextButtonWidget       experienceBarFg;
    /**
     * Width in pixels of the filled part of the experience bar; draw clips the foreground image to
     * this width.
     */
    private int                    expLength;
    //左上角---游戏币
    private ButtonWidget           moneyWidget;
    //左上角---开垦
    private ButtonWidget           kaikenBtn;

    //幸运盒子
    private ButtonWidget           luckyBox;

    //左下角---主工具栏开关
    private ButtonWidget           toggleButton;
    //左下角---提示动画
    private MaqueeTextWidget       lastOperateWidget;
    //左下角---常用道具面板
    private PackagePanelWidget     packagePanel;

    //菜单按钮
    private ButtonWidget menuButton;
    //菜单列表1
    private ListButtonWidget       menuList;
    //菜单列表2
    private ListButtonWidget       menuList2;

    //幸运盒子的动画
    private OpenLuckyBoxAni        openLuckyBoxAni;
    //选择种子的面板
    private PickSeedWidget         pickSeedWidget;
    //背景偏移量
    private int                    bgX, bgY;

    /**
     * Read only by beforeSetupView to build screenRect.
     */
    private int                    x, y;
    /**
     * One Paint is shared by all HUD text. Its size, alignment and colour persist between calls,
     * which is why draw sets them again before each group of drawText calls.
     */
    private Paint                  paint;

    //偷为的物品数量
    private int                    stealNum;
    //偷偷得为的物品ID
    private String                 stealItemID;
    //偷到的经验
    private int                    stealExp;

    /**
     * 我的最大经验
     */
    private int                    maxExp;

    /**
     * 当前要显示什么工具
     */
    private int toolsId;

    /**
     * 操作通知开始显示时间点
     */
    private long                   noticeStartTime;
    /**
     * 是否正在全收, 全收期间, 不能再进行其他操作
     */
    private boolean                quanshou            = false;

    /**
     * 农场主界面视图构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public UserGameScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserGameScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs before onSetupView builds the widgets. It fixes person, the handler that every later
     * request uses, the screen size, and the starting experience figures.
     */
    @Override
    protected void beforeSetupView() {
        person = Farm.getUser();
        handler = new OperateHandler();
        MsgTrack = new HashMap<Integer, Long>();
        width = Farm.getScreenWidth();
        height = Farm.getScreenHeight();
        screenRect = new Rect(x, y, x, y + Farm.getScreenHeight());
        maxExp = Farm.getExperienceConfigByLevel(person.getExpLevel()).exp;
        // Fill length on a 126-pixel scale. The float cast keeps the ratio fractional, so 50
        // experience of a 200 maximum gives 31 instead of the 0 that integer division would give.
        expLength = (int) (126 * (float) person.getExperience() / maxExp);
        infoBackGround = Images.loadBitmap(R.drawable.info_background);
    }

    /**
     * The order matters. updateEvi places the background objects, and updateFarmlands(null) loads
     * the cached ponds and sets kaikenNum; only then can setUpgrade choose the star/open button
     * image from kaikenNum. autoOperate(0) then picks the starting tool from the pond state, and
     * syncNDEntry sends request 1004.
     */
    @Override
    public void onGameStarted() {
        updateEvi();
        updateGuardPet();
        updateFarmlands(null);
        setUpgrade();

        // Marks the package as stale, so the first showPackagePanel fetches items with request
        // 3001 instead of using the panel's current list.
        Farm.setPackageDirty(true);
        // 0 falls through to the default branch of autoOperate, so a tool is always chosen from
        // the current ponds.
        autoOperate(0);

        syncNDEntry();
    }

    /**
     * 计算最大经验值和经验槽填充长度
     */
    public void initData() {
        // Recomputes the bar after experience or level changes, this time scaled to the background
        // bar's pixel width. Multiplying before dividing keeps integer precision: a width of 126,
        // experience 50 and a maximum of 200 give 6300 / 200 = 31.
        maxExp = Farm.getExperienceConfigByLevel(person.getExpLevel()).exp;
        expLength = (experienceBarBg.getWidth() * person.getExperience() / maxExp);
    }

    /**
     * 构建农场各个组建
     */
    @Override
    public void onSetupView() {
        // Creates every HUD widget. Positions are set later, on the first draw, because most of
        // them depend on the view size.
        super.onSetupView();
        Context context = getContext();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        oper = new OperatorAni();

        // toolbar--左下角工具栏
        toggleButton = new ButtonWidget(R.drawable.tool_button);//工具栏开关按钮
        toolbarPanel = new ButtonWidget(R.drawable.tool_bar, false);
        toolbarPanel.setSplit(2, 4);

        packagePanel = new PackagePanelWidget(context, R.drawable.pack_bg,
                                              false, mScreenConfig.smallFont,
                                              Screen.densityPx(50), Screen.densityPx(55));
        showPackageButton = new ButtonWidget(R.drawable.pack_icon, false);
        hidePackageButton = new TextButtonWidget(R.drawable.hide_pack, false);
        hidePackageButton.setText(context.getString(R.string.yincang),
                                  mScreenConfig.bigFont, Color.BLACK);
        //右侧漂浮按钮
        menuButton = new ButtonWidget(R.drawable.menu_button);
        menuList = new ListButtonWidget(context, R.drawable.menu_bg, false);
        int padleft = getResources().getInteger(R.integer.menu_padleft);
        menuList.setSplit(Images.MAIN_MENU.length, 1, 0, 0, padleft,
                Screen.densityPx(3));
        menuList.setItemBackground(Images.MAIN_MENU);
        menuList2 = new ListButtonWidget(context, R.drawable.menu_bg2, false);
        menuList2.setSplit(Images.MORE_MENU.length, 1, 0, 0, padleft, 0);
        menuList2.setItemBackground(Images.MORE_MENU);

        // 头像
        headerImage = new ButtonWidget(Images.getHeadImage(person.getHeadId()));

        // 界面提示面板
        noticeWidget = new MessageWidget(Screen.densityPx(300), mScreenConfig.smallFont);
        // Stays hidden until showInfo or usePackItem fills it and shows it.
        noticeWidget.setVisible(false);

        // level
        levelWidget = new TextButtonWidget(R.drawable.level_icon);
        experienceBarBg = new ButtonWidget(R.drawable.level_bar_bg, true, true);
        experienceBarFg = new TextButtonWidget(R.drawable.level_bar_fg, true, true);

        // money
        moneyWidget = new ButtonWidget(R.drawable.money_icon);
        loveWidget = new ButtonWidget(R.drawable.love_icon);
        //开垦
        kaikenNum = 0;
        // setUpgrade replaces this widget later, choosing between this image and kaiken2.
        kaikenBtn = new ButtonWidget(R.drawable.kaiken);

        luckyBox = new ButtonWidget(R.drawable.lucky_box);

        callBoard = new CallBoardWidget(mScreenConfig.smallFont);
        callBoard.setNote(person.getNote());
        lastOperateWidget = new MaqueeTextWidget(mScreenConfig.normalFont);
        newMessageWidget = new NewMessageWidget(0, mScreenConfig.normalFont);
        pickSeedWidget = new PickSeedWidget();
        pickSeedWidget.setOPosition(120, 210);
        starLevel = new StartLevelWidget();
        starLevel.setStartLevel(person.getStarLevel(), person.getStarLevelFishCount());
        adornWidget = new ButtonWidget(true);

        petLevel.setText(String.valueOf(person.getDogHouseLevel()),
                         mScreenConfig.normalFont, Color.BLACK);

        addIDraw(petLevel);
        addIDraw(petGuardsDraw);
        addIDraw(callBoard);
        addIDraw(pondRubbishDraw);
        addIDraw(pondLandDraw);
        addIDraw(foodListDraw);

        addIDraw(noticeWidget);

        initFarmlandView();
    }

    public void initFarmlandView() {
        // Rebuilds pondList and foodList and hands the new lists to the pond, rubbish and food
        // draw helpers. One PondWidget is made per land, Farm.FARMLAND_COUNT in all, and index i
        // stands for land id i + 1; every handler reply finds its pond with pondList.get(landId -
        // 1).
        pondList = new ArrayList<PondWidget>();
        foodList = new ArrayList<FoodWidget>();
        pondLandDraw.setList(pondList);
        pondRubbishDraw.setList(pondList);
        foodListDraw.setList(foodList);

        int starLevel = person.getStarLevel();
        int starLandId = person.getCurStarLevelItemId();
        int fontSize = mScreenConfig.normalFont;

        for (int i = 0; i < Farm.FARMLAND_COUNT; i++) {
            PondWidget land = new PondWidget();
            FishWidget crop = new FishWidget(fontSize);
            land.myNumber = i;
            pondList.add(land);

            // Lands before the current star item id get the full star level and the rest get one
            // level lower. With starLevel 2 and starLandId 3, ponds 0 to 2 get 2 and the rest get
            // 1. A star level of 0 leaves the ponds as built.
            if (starLevel >= 1) {
                if (i < starLandId) {
                    land.setStarLevel(starLevel);
                } else {
                    land.setStarLevel(starLevel - 1);
                }
            }
            land.setCropWidget(crop);
            MessageWidget messageWidget = new MessageWidget(100, fontSize);
            land.setMessageWidget(messageWidget);
        }
        // Asks whether the lucky box can be opened. The null extra tells onSuccess that this is
        // only a check, so it hides luckyBox when the result is true.
        Network.requestAsync(7028,Urls.getCheckOpenLuckyBox(false),
                null, handler);
    }

    /**
     * 更新开垦者以及明星等级
     */
    public void refreshStarLevel() {
        // Applies the same star rule as initFarmlandView to the existing ponds. The 1020 reply
        // calls this after person's star level and item id change.
        if (pondList != null) {
            int starLevel = person.getStarLevel();
            int starLandId = person.getCurStarLevelItemId();
            for (int i = 0; i < pondList.size(); i++) {
                PondWidget land = pondList.get(i);
                if (starLevel >= 1) {
                    if (i < starLandId) {
                        land.setStarLevel(starLevel);
                    } else {
                        land.setStarLevel(starLevel - 1);
                    }
                }
            }
        }
    }

    public boolean getIsShowUserInfo() {
        return isShowUserInfo;
    }

    public void setIsShowUserInfo(boolean isShowUserInfo) {
        this.isShowUserInfo = isShowUserInfo;
    }

    /**
     * 初始化鱼塘
     * @param cropInfos
     */
    private void updateFarmlands(List<FishInfo> cropInfos) {
        // Fills the ponds from server FishInfo data; null means reuse the list cached in Farm.
        if (cropInfos == null) {
            cropInfos = Farm.getFarmLands();
        }
        fishNum = 0;
        boolean setted = false;
        for (FishInfo fishInfo : cropInfos) {
            if (fishInfo != null) {
                // Land ids start at 1, so land 1 maps to pond 0.
                int index = fishInfo.getLandId() - 1;
                PondWidget ff = pondList.get(index);
                // Only the first unopened land found sets kaikenNum, and only while kaikenNum is
                // still 0. Once set, it keeps its value across later calls, and the 2007 reply
                // raises it by one.
                if (kaikenNum == 0 && LandStatus.NORECLAIM.is(fishInfo.getLandStatus())) {
                    kaikenNum = index + 1;
                }
                // Only the first pond in JIE_GUO state shows the pick marker, and every other pond
                // in the list has it cleared. signPickShowable applies the same rule.
                if (!setted && GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                    ff.setPickShowable(true);
                    setted = true;
                } else {
                    ff.setPickShowable(false);
                }
                ff.setFishInfo(fishInfo);
                // Fish start positions and destinations are set on the first call only, so
                // periodic reloads do not make the fish jump.
                if (!isSetFishesPos) {
                    ff.getFishWidget().initPosition();
                    ff.getFishWidget().setDestination();
                }
            }
        }
        isSetFishesPos = true;
        // When no unopened land was seen, the next land is one past the last. A list of 8 lands
        // (not above Farm.FARMLAND_COUNT) with none unopened gives kaikenNum 9, which the HUD
        // shows as 8.
        if (cropInfos.size() <= Farm.FARMLAND_COUNT && kaikenNum == 0) {
            kaikenNum = cropInfos.size() + 1;
        }
        countFishNum();
    }

    public void countFishNum() {
        // Counts ponds whose land status is GROW and skips ponds with no FishInfo. The 1006, 1009
        // and 2013 replies call this after the pond states change.
        fishNum = 0;
        for (PondWidget pd : pondList) {
            FishInfo fishInfo = pd.getFishInfo();
            if (fishInfo != null && LandStatus.GROW.is(fishInfo.getLandStatus())) {
                fishNum++;
            }
        }
    }

    /**
     * 设置各个按钮和面板的位置
     */
    private void setPositions() {
        // Lays out the HUD from the view size. luckyBox goes in the bottom-right corner, and the
        // toggle, toolbar and package panel sit along the bottom edge. The menu button goes
        // top-right, with its first list centred beneath it and its second list to its left. The
        // header image sits top-left, with the experience bar, money and kaiken rows stacked to
        // its right.
        luckyBox.setPosition(getWidth() - luckyBox.getWidth() - Screen.densityPx(2),
                getHeight() - luckyBox.getHeight());
        // 主工具栏按钮
        toggleButton.setPosition(0, getHeight() - toggleButton.getHeight());

        toolbarPanel.setPosition(toggleButton.getWidth() + Screen.densityPx(1), getHeight()
                                                                                - toolbarPanel.getHeight()
                                                                                - 3);
        packagePanel.setPosition(toggleButton.getWidth() + Screen.densityPx(1), getHeight()
                                                                                - packagePanel.getHeight());

        // The hide button sits on the panel's top edge, 10 pixels in from the panel's left.
        hidePackageButton.setPosition(packagePanel.getX() + 10, packagePanel.getY()
                                                                - hidePackageButton.getHeight());
        showPackageButton.setPosition(toggleButton.getX() + toggleButton.getWidth()
                                      - showPackageButton.getWidth(), toggleButton.getY());

        // 两个菜单按钮
        menuButton.setPosition(getWidth() - menuButton.getWidth() - 5, 5);

        menuList.setPosition(menuButton.getX() + menuButton.getWidth() / 2
                             - menuList.getWidth() / 2, menuButton.getY() + menuButton.getHeight());
        // menuList2's bottom edge lines up with menuList's: its y is menuList's bottom minus
        // menuList2's own height, and it sits 4 dp left of the menu button.
        menuList2.setPosition(menuButton.getX() - menuList2.getWidth()-Screen.densityPx(4), menuList.getY()
                                                                                  + menuList.getHeight()
                                                                                  - menuList2.getHeight());
        // 头像
        headerImage.setPosition(Screen.densityPx(10), Screen.densityPx(10));
        experienceBarBg.setPosition(headerImage.getX() + headerImage.getWidth(), headerImage.getY());//basic
        experienceBarFg.setPosition(headerImage.getX() + headerImage.getWidth(), headerImage.getY());

        moneyWidget.setPosition(headerImage.getX() + headerImage.getWidth(), experienceBarBg.getY()
                                                                             + experienceBarBg.getHeight()
                                                                             + Screen.densityPx(3));
        kaikenBtn.setPosition(headerImage.getX() + headerImage.getWidth(), moneyWidget.getY()
                                                                           + moneyWidget.getHeight()
                                                                           + Screen.densityPx(3));
        // starLevel starts at the right edge of the info background image, just under kaikenBtn,
        // and loveWidget follows 5 pixels to its right.
        starLevel.setPosition(infoBackGround.getWidth(), kaikenBtn.getY() + kaikenBtn.getHeight() - 5);
        loveWidget.setPosition(starLevel.getX() + starLevel.getWidth() + 5, starLevel.getY() - 5);

        lastOperateWidget.setPosition(Farm.getScreenWidth() - Screen.densityPx(33),
                                      Screen.densityPx(120), headerImage.getX(),
                                      headerImage.getY() + headerImage.getHeight()
                                          + Screen.densityPx(30));
        newMessageWidget.setPosition(headerImage.getX(), headerImage.getY()
                                                         + headerImage.getWidth()
                                                         + Screen.densityPx(15));
        newMessageWidget.setWidth(Screen.densityPx(100));
        newMessageWidget.setHeight(Screen.densityPx(30));
    }

    /**
     * Each frame does the following in order: it lays out the widgets once, lets the ponds eat
     * food, drops fallen food, and paints the info block when it is enabled. It then paints the
     * menus, toolbar, panels, marquee and animations on top.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (person != null) {
            // 首次要创建主界面的各个按钮控件和面板
            if (!isReady) {
                setPositions();
                isReady = true;
            }

            // The loop stops at the first pond whose eatFood(foodList) returns true, and that
            // pond's land gets a 2009 request with the land id as extra, so at most one request is
            // sent per frame.
            int j = pondList.size();
            for (int i = 0; i < j; i++) {
                PondWidget pp = pondList.get(i);
                FishInfo fishInfo = pp.getFishInfo();
                if (pp.eatFood(foodList)) {
                    String url = Urls.getJiaoShuiUrl(person.getUserId(), fishInfo.getLandId());
                    Network.requestAsync(2009, url, fishInfo.getLandId(), handler);
                    break;
                }
            }
            // Removes at most one food item per frame, one that has sunk 20 dp below the screen.
            // Breaking right after remove stops the for-each loop before its iterator would throw
            // ConcurrentModificationException.
            if (foodList.size() != 0) {
                for (FoodWidget f : foodList) {
                    if (f.getY() > Farm.getScreenHeight() + Screen.densityPx(20)) {
                        foodList.remove(f);
                        break;
                    }
                }
            }

            if (getIsShowUserInfo()) {
                //绘制用户背景
                canvas.drawBitmap(infoBackGround, Screen.densityPx(2), Screen.densityPx(2), null);
                // 头像
                headerImage.drawHead(canvas);
                paint.setTextSize(mScreenConfig.smallFont);
                canvas.drawText(person.getNickName(), headerImage.getX(),
                                headerImage.getY() + headerImage.getHeight() + Screen.densityPx(4),
                                paint);
                // 等级
                experienceBarBg.draw(canvas);
                canvas.save();
                // Clips the foreground bar to expLength pixels from its left edge, so only the
                // earned share of experience shows.
                canvas.clipRect(experienceBarFg.getX() + Screen.densityPx(1),
                                experienceBarFg.getY() + Screen.densityPx(5), experienceBarFg.getX()
                                                                              + expLength,
                                experienceBarFg.getY() + experienceBarFg.getHeight()
                                + Screen.densityPx(3));// 剪切区域
                // 画经验条前景
                experienceBarFg.draw(canvas);
                canvas.restore();
                paint.setTextAlign(Align.CENTER);
                paint.setColor(Color.WHITE);
                canvas.drawText(Integer.toString(person.getExpLevel()), experienceBarBg.getX()
                                                                        + Screen.densityPx(10),
                                experienceBarBg.getY() + experienceBarBg.getHeight() / 2
                                        + Screen.densityPx(5), paint);
                // 画经验信息
                paint.setTextAlign(Align.CENTER);
                paint.setColor(Color.BLACK);
                // Prints current and maximum experience, for example 50/200, centred on the bar
                // and shifted 10 dp right.
                canvas.drawText(person.getExperience() + "/" + maxExp,
                                experienceBarBg.getX() + experienceBarBg.getWidth() / 2
                                        + Screen.densityPx(10),
                                experienceBarBg.getY() + experienceBarBg.getHeight() / 2
                                        + Screen.densityPx(5), paint);
                // 游戏币
                moneyWidget.draw(canvas);
                // 开垦
                kaikenBtn.draw(canvas);

                paint.setTextAlign(Align.LEFT);
                // Shows growing fish over opened lands: fishNum 3 and kaikenNum 7 print " 3/6".
                canvas.drawText(" " + Integer.toString(fishNum) + "/"
                                + Integer.toString(kaikenNum - 1), kaikenBtn.getX(),
                                kaikenBtn.getY() + kaikenBtn.getHeight() / 2 + Screen.densityPx(4),
                                paint);
                starLevel.draw(canvas);
                paint.setTextAlign(Align.LEFT);
                paint.setColor(Color.BLACK);
                canvas.drawText(person.getMoneyG() + "", moneyWidget.getX()
                                                         + moneyWidget.getWidth() + 2, moneyWidget.getY()
                                                                                       + moneyWidget.getHeight()
                                                                                       / 2 + Screen.densityPx(3),
                                paint);
            }

            luckyBox.draw(canvas);

            menuButton.draw(canvas);
            menuList.draw(canvas);
            menuList2.draw(canvas);

            toggleButton.draw(canvas);
            //工具栏图标
            canvas.drawBitmap(Images.loadBitmap(Loader.toolsPic[toolsId], true),
                              toggleButton.getX() + Screen.densityPx(2), toggleButton.getY()
                                                                         + Screen.densityPx(6),
                              null);

            showPackageButton.draw(canvas);
            toolbarPanel.draw(canvas);
            packagePanel.draw(canvas);
            hidePackageButton.draw(canvas);

            lastOperateWidget.draw(canvas);
            newMessageWidget.draw(canvas);
            pickSeedWidget.draw(canvas);

            if (oper != null) {
                oper.draw(canvas, bgX, bgY);
            }
            // When the lucky box animation reaches count 13, the open request 7028 goes out with
            // extra true; onSuccess then marks the package dirty and opens the message screen.
            // Clearing openLuckyBoxAni right away keeps the request from being sent again on the
            // next frame.
            if (openLuckyBoxAni != null) {
                openLuckyBoxAni.draw(canvas, bgX, bgY);
                if (openLuckyBoxAni.getCount() == 13) {
                    Network.requestAsync(7028,Urls.getCheckOpenLuckyBox(true),
                            true, handler);
                    openLuckyBoxAni = null;
                    luckyBox.setVisible(false);
                }
            }
        }
    }

    private void showPackagePanel() {
        // Opening the package panel also makes 5 the current tool, so map taps go to usePackItem.
        // A dirty package triggers request 3001, whose reply fills the panel and clears the flag;
        // otherwise the panel refreshes from the data it already holds.
        toolsId = 5;
        if (packagePanel.isDirty()) {
            Network.requestAsync(3001,Urls.getPackageItemsUrl(), null, handler);
        } else {
            packagePanel.updateItemList();
        }
        packagePanel.setVisible(true);
        hidePackageButton.setVisible(true);
        showPackageButton.setVisible(true);
    }

    private void hidePackagePanel() {
        // Leaves toolsId unchanged, so the package tool stays active after the panel is hidden.
        packagePanel.setVisible(false);
        hidePackageButton.setVisible(false);
    }

    /**
     * 重置明星等级和开垦按钮的图片
     */
    private void setUpgrade() {
        // Updates the star widget and rebuilds kaikenBtn, because the button image switches
        // between kaiken and kaiken2. The test matches upgrade(): while the star level is at most
        // 0, the star fish count is not 20 and not every land is open, the button opens land;
        // otherwise it upgrades the star level.
        int level = person.getStarLevel();
        int fishes = person.getStarLevelFishCount();
        starLevel.setStartLevel(level, fishes);
        if (person.getStarLevel() <= 0 && person.getStarLevelFishCount() != 20
                && !(person.getStarLevel() == 0 && kaikenNum - 1 == Farm.FARMLAND_COUNT)) {
            kaikenBtn = new ButtonWidget(R.drawable.kaiken);
        } else {
            kaikenBtn = new ButtonWidget(R.drawable.kaiken2);
        }
        // The new widget has no position yet, so it is placed exactly where setPositions puts
        // kaikenBtn.
        kaikenBtn.setPosition(headerImage.getX() + headerImage.getWidth(), moneyWidget.getY()
                                                                           + moneyWidget.getHeight()
                                                                           + Screen.densityPx(3));
    }

    @Override
    protected boolean onClickFloatLayer(int x, int y, int screenX, int screenY) {
        boolean rtn = true;

        // The order of the checks sets which overlapping widget receives the tap. Only the first
        // match handles it; an open menu takes it before the message line that it covers.
        if (lastOperateWidget.inRange(screenX, screenY) && !menuList.inRange(screenX, screenY)
                && !menuList2.inRange(screenX, screenY)) {
            showMsgDetail();
        } else if (headerImage.inRange(screenX, screenY)) {
            showUserInformation();
        } else if (hidePackageButton.inRange(screenX, screenY)) {
            hidePackagePanel();
        } else if (packagePanel.inRange(screenX, screenY)) {
            packagePanel.onClickGrid(screenX, screenY, false);
        } else if (newMessageWidget.inRange(screenX, screenY)) {
            startMessageScreen();
        }
        // 工具栏
        else if (toolbarPanel.inRange(screenX, screenY)) {
            // Index of the toolbar cell that was tapped; the toolbar closes after any pick.
            int tid = toolbarPanel.getRange(screenX, screenY);
            toolbarPanel.setVisible(false);
            // Cell 4 sorts the fish and returns before toolsId changes, so the previous tool stays
            // active.
            if (tid == 4) {

                sortFishes();
                return true;
            }
            toolsId = tid;
            // Tool 6 opens the storage activity and tool 5 opens the package panel. Any other tool
            // clears the package selection and hides the package shortcut.
            if (toolsId == 6) {
                Context context = getContext();
                Intent intent = new Intent();
                intent.setClass(context, StorageActivity.class);
                context.startActivity(intent);
                showPackageButton.setVisible(false);
            } else if (toolsId == 5) {
                showPackagePanel();
            } else {
                packagePanel.clearSelected();
                showPackageButton.setVisible(false);
            }
        } else if (showPackageButton.inRange(screenX, screenY)) {
            // The package shortcut closes the toolbar and then toggles the package panel.
            if (toolbarPanel.getVisible()) {
                toolbarPanel.setVisible(false);
            }
            if (packagePanel.getVisible()) {
                hidePackagePanel();
            } else {
                showPackagePanel();
            }
        } else if (toggleButton.inRange(screenX, screenY)) {
            // The toggle closes the package panel and both menus, then flips the toolbar.
            if (packagePanel.getVisible()) {
                packagePanel.setVisible(false);
            }
            toolbarPanel.setVisible(!toolbarPanel.getVisible());
            menuList.setVisible(false);
            menuList2.setVisible(false);

        } else if (menuList.inRange(screenX, screenY)) {
            onMenuItemClick(menuList.getRange(screenX, screenY), true);

        } else if (menuList2.inRange(screenX, screenY)) {
            onMenuItemClick2(menuList2.getRange(screenX, screenY), true);

        } else if (menuButton.inRange(screenX, screenY)) {
            // Closing the main menu also closes the submenu. The toolbar and package panel close
            // on every menu button tap.
            menuList.setVisible(!menuList.getVisible());
            if (!menuList.getVisible()) {
                menuList2.setVisible(false);
            }

            toolbarPanel.setVisible(false);
            hidePackagePanel();

        } else if (kaikenBtn.inRange(screenX, screenY)) {
            upgrade();
        } else if (luckyBox.inRange(screenX,screenY)){
            // A new animation starts only when none is running; draw clears it at count 13.
            if(openLuckyBoxAni == null){
                openLuckyBoxAni = new OpenLuckyBoxAni();
            }

        } else {
            // Reports that no float widget took the tap.
            rtn = false;
        }

        // After whichever branch ran, the hide button is set to match the package panel's final
        // visibility.
        hidePackageButton.setVisible(packagePanel.getVisible());
        return rtn;
    }

    @Override
    protected boolean onClickMapLayer(int x, int y, int screenX, int screenY) {
        // The call board is tested in background-offset coordinates, while the adorn and pet
        // widgets use raw map coordinates. Only taps below Farm.getPondBaseLine reach the ponds.
        boolean rtn = true;
        if (callBoard.inRange(x - bgX, y - bgY)) {
            showCallBoardEdit();
        } else if (adornWidget.inRange(x, y)) {
            showAdornHouseInfo();
        } else if (petLevel.inRange(x, y)) {
            showPetHouseInfo();
        } else if (y > Farm.getPondBaseLine()) {
            // 传进去的是鱼塘的坐标
            int i = 0;
            int j = pondList.size();
            for (; i < j; i++) {
                PondWidget ff = pondList.get(i);
                // Rubbish (hit 0) and sharks (hit 2) are cleared by tapping whatever tool is
                // selected: they become doAction 8 and 9. This scan runs before the tool switch,
                // so the first such hit wins.
                int hit = ff.lookInfo(x - bgX, y - bgY);
                if (hit == 0 || hit == 2) {
                    doAction(i, ff, hit == 0 ? 8 : 9);
                    return true;
                }
            }
            // Tools 4 and 6, and any other unlisted id, fall to default and report the tap as
            // unhandled.
            switch (toolsId) {
                case 0:
                    i = 0;
                    j = pondList.size();
                    for (; i < j; i++) {
                        PondWidget ff = pondList.get(i);
                        // With tool 0, the first pond that reports any hit shows its info.
                        int hit = ff.lookInfo(x - bgX, y - bgY);
                        if (hit != -1) {
                            showInfo(ff, hit, x, y);
                            return true;
                        }
                    }
                    break;
                case 1:
                case 3:
                    // Tools 1 and 3 act on the first pond whose hit area contains the point; a
                    // miss does nothing.
                    int index = findPondWidgetByXY(x - bgX, y - bgY);
                    if (index >= 0) {
                        PondWidget ff = pondList.get(index);
                        doAction(index, ff, toolsId);
                    }
                    break;
                case 2: {// 放鱼食面板
                    // Feeding drops a food item at the tap and plays animation 2 50 dp above it.
                    // It is refused when checkIsAllfishFull found no growing, unripe fish with wet
                    // other than 100. The food is eaten in draw.
                    if (!isAllfishFull) {
                        FoodWidget fw = new FoodWidget(x - bgX, y - bgY);
                        foodList.add(fw);
                        oper.setOperator(2);
                        oper.setPlayPosition(x - bgX, y - bgY - Screen.densityPx(50));
                    } else {
                        lastOperateWidget.addText(getResources().getString(R.string.no_can_seed));
                    }
                    break;
                }
                case 5: {
                    usePackItem(x - bgX, y - bgY, packagePanel.getSelectedItem());
                    break;
                }
                case 7: {//一键收获
                    gatherAll();
                    break;
                }
                default:
                    return false;
            }
        } else {
            return false;
        }
        return rtn;
    }

    /**
     * 根据x,y坐标查找鱼塘中的鱼
     * @param x
     * @param y
     * @return 非负数表示pondList索引, -1表示没找到
     */
    private int findPondWidgetByXY(int x, int y) {
        // The current toolsId is passed into contains, and the lowest index wins when two ponds
        // match.
        PondWidget ff;
        int i = 0;
        int j = pondList.size();
        for (; i < j; i++) {
            ff = pondList.get(i);
            if (ff.contains(x, y, toolsId, false)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 跳转到消息模块
     */
    public void gotoMessageScreen() {
        // Opens the message tabs; the lucky-box open reply calls this.
        Context context = getContext();
        Intent intent = new Intent();
        intent.setClass(context, MessageScreenTab.class);
        context.startActivity(intent);
    }

    /**
     * type is the hit code from PondWidget.lookInfo. Codes 0, 2, 6 and 7 fill noticeWidget and
     * show it beside the rubbish, shark or fish. Code 1 positions the notice and shows the status
     * of that pond only. Codes 4 and 5 write to the marquee instead, and any other code does
     * nothing.
     */
    private void showInfo(PondWidget pd, int type, int pointX, int pointY) {
        Resources res = getResources();
        FishInfo fishInfo = pd.getFishInfo();

        switch (type) {
            case 0:// 杂草
                int x = pd.getRubbish().getX();
                int y = pd.getRubbish().getY() - noticeWidget.getHeight();
                noticeWidget.setMessage(res.getString(R.string.rubbish_info));
                noticeWidget.setPosition(x, y);
                noticeWidget.setVisible(true);
                noticeStartTime = System.currentTimeMillis();
                break;
            case 1:// 鱼塘
                x = pd.getFishWidget().getX();
                y = pd.getFishWidget().getY() - noticeWidget.getHeight();
                // For frame 0 or 1 the notice starts at the fish's x, clamped at 0. Otherwise it
                // goes to the fish's right unless that would pass the screen edge. With a
                // 480-pixel screen and a 300-pixel notice, a fish at x 250 gets the notice at 180,
                // and a 60-pixel fish at x 100 gets it at 160.
                if (pd.getFishWidget().getCurrentFrameIndex() == 0
                        || pd.getFishWidget().getCurrentFrameIndex() == 1) {
                    x = x < 0 ? 0 : x;
                    noticeWidget.setPosition(x, y);
                } else {
                    if (x > Farm.getScreenWidth() - noticeWidget.getWidth()) {
                        x = Farm.getScreenWidth() - noticeWidget.getWidth();
                        noticeWidget.setPosition(x, y);
                    } else {
                        noticeWidget.setPosition(pd.getFishWidget().getWidth() + x, y);
                    }
                }
                showCropStatus(fishInfo.getLandId());
                noticeStartTime = System.currentTimeMillis();
                break;
            case 2://鲨鱼
                x = pd.getShark().getX();
                //箭头占用额外30px
                y = pd.getShark().getY() - noticeWidget.getHeight() + Screen.densityPx(30);
                noticeWidget.setMessage(res.getString(R.string.shark_info));
                if (pd.getShark().getCurrentFrameIndex() == 0
                        || pd.getShark().getCurrentFrameIndex() == 1) {
                    x = x < 0 ? 0 : x;
                    noticeWidget.setPosition(x, y);
                } else {
                    // Outside frames 0 and 1, the shark notice is pulled 30 dp left of the shark's
                    // right edge.
                    noticeWidget.setPosition(pd.getShark().getWidth() + x - Screen.densityPx(30), y);
                }
                noticeWidget.setVisible(true);
                noticeStartTime = System.currentTimeMillis();
                break;
            case 4:
                lastOperateWidget.addText(res.getString(R.string.no_shark));
                break;
            case 5:
                lastOperateWidget.addText(res.getString(R.string.no_fish));
                break;
            case 6:
                noticeWidget.setMessage(res.getString(R.string.fish_full));
                x = pd.getFishWidget().getX();
                y = pd.getFishWidget().getY() - noticeWidget.getHeight();
                if (pd.getFishWidget().getCurrentFrameIndex() == 0
                        || pd.getFishWidget().getCurrentFrameIndex() == 1) {
                    x = x < 0 ? 0 : x;
                    noticeWidget.setPosition(x, y);
                } else {
                    if (x > Farm.getScreenWidth() - noticeWidget.getWidth()) {
                        x = Farm.getScreenWidth() - noticeWidget.getWidth();
                        noticeWidget.setPosition(x, y);
                    } else {
                        noticeWidget.setPosition(pd.getFishWidget().getWidth() + x, y);
                    }
                }
                noticeWidget.setVisible(true);
                break;
            case 7:
                noticeWidget.setMessage(res.getString(R.string.fish_fell_nice));
                x = pd.getFishWidget().getX();
                y = pd.getFishWidget().getY() - noticeWidget.getHeight();
                if (pd.getFishWidget().getCurrentFrameIndex() == 0
                        || pd.getFishWidget().getCurrentFrameIndex() == 1) {
                    x = x < 0 ? 0 : x;
                    noticeWidget.setPosition(x, y);
                } else {
                    if (x > Farm.getScreenWidth() - noticeWidget.getWidth()) {
                        x = Farm.getScreenWidth() - noticeWidget.getWidth();
                        noticeWidget.setPosition(x, y);
                    } else {
                        noticeWidget.setPosition(pd.getFishWidget().getWidth() + x, y);
                    }
                }
                noticeWidget.setVisible(true);
                break;
            default:
                break;
        }

    }

    /**
     * 升级农场
     */

    private void upgradeStar() {
        // Reads the next star config after the current item id; a null config means nothing
        // happens. The confirm dialog appears only when both the experience level and G money meet
        // the config. Confirming sends 1020 with the config's item id, which the reply stores as
        // the new current star item id.
        int eLevel = person.getExpLevel();
        int landId = person.getCurStarLevelItemId();
        final FishStarConfig c = Farm.getNextLandStarConfig(landId);
        if (c != null) {
            Resources res = getResources();
            if (c.explevel <= eLevel && c.gmoney <= person.getMoneyG()) {
                String msg = res.getString(R.string.upgrade_confirm, c.explevel, c.gmoney);
                DialogUtils.confirm(Farm.getActivity(), msg, new Callback<Boolean>() {
                    @Override
                    public void run(Boolean result) {
                        if (result != null && result) {
                            Network.requestAsync(1020,Urls.getUpgradeStarLevel(), c.itemid,
                                    handler);
                        }
                    }
                });
            } else {
                String msg = res.getString(R.string.upgrade_unable, c.explevel, c.gmoney);
                DialogUtils.info(Farm.getActivity(), msg, null);
            }
        }
    }

    private void showCallBoardEdit() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, CallBoardEdit.class);
        activity.startActivity(intent);
    }

    /**
     * 查看消息详情
     */
    private void showMsgDetail() {
        // Opens the screen that matches the type of the marquee message now shown. Other types,
        // and an empty marquee, do nothing.
        Activity activity = getActivity();
        ScreenMessage sMsg = lastOperateWidget.getCurMsg();
        if (sMsg != null) {
            if (sMsg.type == ScreenMessage.TYPE_FRND_TRM) {
                MessageScreenTab.startActivity(activity, MessageScreenTab.TAB_FRIEND_TRUMPET);
            } else if (sMsg.type == ScreenMessage.TYPE_SRVR_TRM) {
                MessageScreenTab.startActivity(activity, MessageScreenTab.TAB_SERVER_TRUMPET);
            } else if (sMsg.type == ScreenMessage.TYPE_SYS) {
                LogActivity.startActivity(activity, LogActivity.TAB_SYSTEM);
            }
        }

    }

    private void showPetHouseInfo() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, PetHouseActivity.class);
        intent.putExtra(PetHouseActivity.EXTRA_TYPE, PetHouseActivity.USER_PET);
        activity.startActivityForResult(intent, REQUEST_HOUSE);
    }

    private void showAdornHouseInfo() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, AdornHouseActivity.class);
        activity.startActivityForResult(intent, REQUEST_HOUSE);
    }

    private void showCropStatus(int landId) {
        // Shows the status on the pond whose info id equals landId and hides it on every other
        // pond.
        for (PondWidget ff : pondList) {
            if (ff != null && ff.getCropWidget() != null) {
                ff.getCropWidget().setStatusVisible(ff.getFishInfoId() == landId);
            }
        }
    }

    /**
     * 处理鱼塘上的操作
     * @param landIndex
     * @param ff
     * @param action
     */
    private void doAction(int landIndex, PondWidget ff, int action) {
        // Land actions arrive here from taps: 0 shows status, 1 asks for confirmation and then
        // sends request 2010 via getFanDiUrl, and 3 harvests. 5 uses the package item, and 8 and 9
        // send the rubbish and shark requests 2008 and 2011. A pond with no info, or an unopened
        // land, is acted on only when it is the next land to open, which starts the kaiken dialog.
        FishInfo fishInfo = ff.getFishInfo();
        if (fishInfo != null && !LandStatus.NORECLAIM.is(fishInfo.getLandStatus())) {
            final int landId = fishInfo.getLandId();
            int operId = -1;
            switch (action) {
                case 0:
                    showCropStatus(landId);
                    break;
                case 1:
                    if (LandStatus.GROW.is(fishInfo.getLandStatus())) {
                        CropConfig cc = Farm.getCropConfig(fishInfo.getCropId());
                        String confirm;
                        if (cc != null) {
                            confirm = getActivity().getString(R.string.fish_out_confirm, cc.name);
                        } else {
                            confirm = getActivity().getString(R.string.fish_out_confirm, "");
                        }
                        DialogUtils.confirm(Farm.getActivity(), confirm, new Callback<Boolean>() {
                            @Override
                            public void run(Boolean result) {
                                if (result != null && result) {
                                    Network.requestAsync(2010,Urls.getFanDiUrl(landId),
                                            landId, handler);
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    // Harvest needs a growing land that is not in KU_WEI state. A JIE_GUO fish
                    // sends 1006 with {landId, remainNum}, which the reply reads back for the
                    // notice count; any other state shows NotRipe above the fish.
                    if (LandStatus.GROW.is(fishInfo.getLandStatus())
                            && !GrowingStatus.KU_WEI.is(fishInfo.getCurStatus())) {
                        if (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                            int[] additional = { landId, fishInfo.getRemainNum() };
                            Network.requestAsync(1006,Urls.getCaiZhaiUrl(landId), additional, handler);
                            operId = 3;
                        } else {
                            ff.getMessageWidget().setPosition(ff.getFishWidget().getX(),
                                    ff.getFishWidget().getY() - ff.getFishWidget().getHeight());
                            showError(ff, ReturnCode.CustomCode.NotRipe);
                        }
                    }
                    break;
                case 5:
                    // usePackItem always returns -1, so no operator animation is set for package
                    // actions.
                    operId = usePackItem(ff, packagePanel.getSelectedItem());
                    break;

                case 8:
                    if (!LandStatus.NORECLAIM.is(fishInfo.getLandStatus())) {
                        operId = 0;
                        // The count is zeroed locally before the reply arrives. When there is
                        // nothing to clear, the pond shows the fail tip for 2008 instead of
                        // sending a request.
                        if (fishInfo.getGrassNum() > 0) {
                            fishInfo.setGrassNum(0);
                            String url = Urls.getChuCaoUrl(person.getUserId(), landId);
                            Network.requestAsync(2008,url, landId,
                                    handler);
                        } else {
                            showError(ff, 2008);
                        }
                    }
                    break;
                case 9:
                    if (!LandStatus.NORECLAIM.is(fishInfo.getLandStatus())) {
                        operId = 1;
                        if (fishInfo.getSmallBugNum() > 0) {
                            fishInfo.setSmallBugNum(0);
                            String url = Urls.getChuChongUrl(person.getUserId(), landId);
                            Network.requestAsync(2011,url, landId,
                                    handler);
                        } else {
                            showError(ff, 2011);
                        }
                    }
                    break;
                default:
                    break;
            }
            // operId -1 means no animation; 0, 1 and 3 select the animation played on the pond.
            if (operId >= 0) {
                ff.setOperator(operId);
            }
        } else if (landIndex + 1 == kaikenNum) {
            kaiken(kaikenNum);
        }
    }

    private void sortFishes() {
        // Collects ponds with a growing fish, sorts them by crop experience level (lowest first)
        // and lays them out five per row, 80 dp apart across and 85 dp down, starting right of the
        // toggle button. The eighth fish (i = 7) lands in column 2, row 1: x = toggle width + 160
        // dp, y = base line + 95 dp.
        ArrayList<PondWidget> pL = new ArrayList<PondWidget>();

        int i = 0;
        int j = pondList.size();
        for (; i < j; i++) {
            PondWidget pw = pondList.get(i);
            if (pw.getFishWidget() != null && pw.getFishInfo() != null
                    && LandStatus.GROW.is(pw.getFishInfo().getLandStatus())) {
                pL.add(pw);
            }
        }
        ExpLevelComparator comp = new ExpLevelComparator();
        Collections.sort(pL, comp);
        i = 0;
        j = pL.size();
        for (; i < j; i++) {
            PondWidget pp = pL.get(i);
            pp.getFishWidget().setPosition(toggleButton.getWidth() + i % 5 * Screen.densityPx(80),//鱼的摆放位置
                    Farm.getPondBaseLine() + Screen.densityPx(10) + i / 5 * Screen.densityPx(85));
            pp.getFishWidget().startOrder();
        }
        // Each sort also flips the info block on or off, so sorting twice brings it back.
        setIsShowUserInfo(!getIsShowUserInfo());
    }

    private void showError(PondWidget ff, CustomCode code) {
        // Custom codes show both above the pond and in the marquee. The int overload below shows
        // the fail tip for an action id on the pond only.
        ff.setMessage(code.description);
        lastOperateWidget.addText(code.description);
    }

    private void showError(PondWidget ff, int actionId) {
        String msg = Farm.getOperateTip(actionId, false, false);
        ff.setMessage(msg);
    }

    /**
     * 点击明星等级按钮时候判断是开垦还是升级
     */
    private void upgrade() {
        // Uses the same condition as setUpgrade, so the tap does what the button image shows: open
        // the next land or upgrade the star level.
        if (person.getStarLevel() <= 0 && person.getStarLevelFishCount() != 20
                && !(person.getStarLevel() == 0 && kaikenNum - 1 == Farm.FARMLAND_COUNT)) {
            kaiken(kaikenNum);
        } else {
            upgradeStar();
        }
    }

    private void kaiken(final int landId) {
        // Looks up the config for the land to open; a null config does nothing. When the
        // experience level and G money both suffice, the user confirms and request 2007 goes out
        // with landId as extra; the reply reloads the farmland and raises kaikenNum. Otherwise an
        // info dialog lists the requirements.
        LandConfig config = Farm.getLandConfig(landId);
        Resources res = getResources();
        String msg;
        if (config != null) {
            if (config.explevel <= person.getExpLevel() && config.money <= person.getMoneyG()) {
                msg = res.getString(R.string.extens_farm_tip, kaikenNum, config.money);
                DialogUtils.confirm(Farm.getActivity(), msg, new Callback<Boolean>() {
                    @Override
                    public void run(Boolean result) {
                        if (result != null && result) {
                            Network.requestAsync(2007,Urls.getKaiKenUrl(landId), landId,
                                    handler);
                        }
                    }
                });
            } else {
                msg = res.getString(R.string.extens_farm_unable, landId, config.explevel,
                        config.money);
                DialogUtils.info(Farm.getActivity(), msg, null);
            }
        }
    }

    public void shouhuoAll(final int landIndex) {
        // quanshou keeps a second call from starting while a run is active, and the finally block
        // clears it even if a request throws.
        if (!quanshou) {
            quanshou = true;
            // Runs on its own thread because it sleeps 800 ms between harvest requests. It sends
            // one 1006 per JIE_GUO pond, and the reply handler treats each one as a single
            // harvest.
            new Thread() {
                @Override
                public void run() {
                    boolean found = false;
                    try {
                        // landIndex only decides whether the central animation plays; every pond
                        // is scanned either way.
                        if (landIndex < pondList.size()) {
                            oper.setOperator(4);
                            oper.setPlayPosition(Farm.getScreenWidth() / 2, Farm.getScreenHeight() / 2);
                        }

                        for (int i = 0; i < pondList.size(); i++) {
                            PondWidget fw = pondList.get(i);
                            FishInfo fishInfo = fw.getFishInfo();
                            if (fishInfo != null && GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                                int landId = fw.getFishInfoId();
                                String url = Urls.getCaiZhaiUrl(landId);
                                int[] additional = { landId, fishInfo.getRemainNum() };
                                Network.requestAsync(1006,url, additional, handler);
                                found = true;
                                Utils.sleep(800);
                            }
                        }
                    } finally {
                        quanshou = false;
                        // When tool 7 is active, a run that found nothing puts a no-reap notice in
                        // the marquee.
                        if (toolsId == 7) {
                            if (!found) {
                                Resources res = getResources();
                                StringBuilder sb = new StringBuilder(10);
                                sb.append(res.getString(R.string.notice_msg));
                                sb.append(res.getString(R.string.notice_no_reap));
                                lastOperateWidget.addText(sb.toString());
                            } else {
                                autoOperate(toolsId);
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * 一键收获
     */
    public void gatherAll() {
        // Unlike shouhuoAll, sends one request 1009 listing all ripe land ids, for example
        // "2,5,7". The only extra is the summed remaining count, which the reply uses for the
        // notice. The animation starts before the scan, so it plays even when nothing is ripe.
        StringBuilder ponds = new StringBuilder(50);
        oper.setOperator(4);
        oper.setPlayPosition(Farm.getScreenWidth() / 2, Farm.getScreenHeight() / 2);
        int remainNum = 0;
        for (int i = 0; i < pondList.size(); i++) {
            PondWidget fw = pondList.get(i);
            FishInfo fishInfo = fw.getFishInfo();
            if (fishInfo != null && GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                if (ponds.length() > 0) {
                    ponds.append(",");
                }
                ponds.append(fw.getFishInfoId());
                remainNum += fishInfo.getRemainNum();
            }
        }
        int[] additional = { remainNum };
        if (ponds.length() > 0) {
            String url = Urls.getAllGatherUrl(ponds.toString());
            Network.requestAsync(1009,url, additional, handler);
        } else {
            // When there is nothing to collect, the flag is cleared, tool 7 is swapped for the
            // best tool by autoOperate(-1), and the marquee says there is nothing to get.
            quanshou = false;
            if (toolsId == 7) {
                autoOperate(-1);
            }
            Activity activity = getActivity();
            lastOperateWidget.addText(activity.getString(R.string.no_fish2get));
        }
    }

    /**
     * 触摸撒肥料等
     * @param f
     * @param useItem
     */
    public int usePackItem(PondWidget f, PackageItem useItem) {
        // Applies the selected package item to a given pond; an empty or missing item clears the
        // selection and reopens the panel instead. Muck needs a growing, unripe fish and sends
        // 2012, while seeds need a land that is not growing and send 2013. The panel count drops
        // at once, before the reply; a 2012 or 2013 failure marks the package dirty, so the next
        // panel open reloads the counts.
        FishInfo fishInfo = f.getFishInfo();
        if (useItem != null && useItem.getItemNum() > 0) {
            ItemType type = ItemType.get(useItem.getItemType());
            if (type != null) {
                switch (type) {
                    case MUCK:
                        if (!LandStatus.GROW.is(fishInfo.getLandStatus())) {
                            f.getMessageWidget().setPosition(f.getFishWidget().getX(),
                                    f.getFishWidget().getY() + f.getFishWidget().getHeight());
                            showError(f, ReturnCode.CustomCode.NotPlant);
                        } else if (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                            f.getMessageWidget().setPosition(f.getFishWidget().getX(),
                                    f.getFishWidget().getY() + f.getFishWidget().getHeight());
                            showError(f, ReturnCode.CustomCode.CropRiped);
                        } else {
                            int[] additional = { f.getFishInfoId(), useItem.getItemId() };
                            String url = Urls.getFertilizeUrl(f.getFishInfoId(), useItem.getItemId(),
                                    person.getUserId());
                            Network.requestAsync(2012,url, additional, handler);
                            packagePanel.reduceItem();
                        }
                        break;
                    case PLANT_SEED:
                    case FLOWER_SEED:
                        if (LandStatus.GROW.is(fishInfo.getLandStatus())) {
                            showError(f, ReturnCode.CustomCode.LandPlanted);
                        } else {
                            int[] additional = { f.getFishInfoId(), useItem.getItemId() };
                            String url = Urls
                                    .getSowUrl(f.getFishInfoId(), useItem.getItemId());
                            Network.requestAsync(2013,url,
                                    additional, handler);
                            packagePanel.reduceItem();
                        }
                    default:
                        break;
                }
            }
        } else {
            packagePanel.clearSelected();
            showPackagePanel();
        }
        return -1;
    }

    /**
     * 放置鱼饵或种子
     * @param x
     * @param y
     * @param useItem
     * @return
     */
    public int usePackItem(int x, int y, PackageItem useItem) {
        // Applies the selected item at a tap point in pond coordinates. A seed placed below the
        // base line goes to the first RECLAIM land, and the tap point travels in the extra
        // {landId, itemId, x, y}, so the 2013 reply can place the new fish where the user tapped.
        // Muck goes to the first pond whose fish widget contains the point.
        if (useItem != null && useItem.getItemNum() > 0) {
            ItemType type = ItemType.get(useItem.getItemType());
            if (type != null) {
                switch (type) {
                    case PLANT_SEED:
                        if (y >= Farm.getPondBaseLine()) {
                            // When every opened land already holds a fish, the can_not_raise
                            // notice appears at the tap point.
                            if (kaikenNum - 1 == fishNum) {
                                noticeWidget.setMessage(getResources().getString(
                                        R.string.can_not_raise));
                                noticeWidget.setPosition(x, y);
                                noticeWidget.setVisible(true);
                            }

                            for (PondWidget p : pondList) {
                                FishInfo fishInfo = p.getFishInfo();
                                if (fishInfo != null
                                        && LandStatus.RECLAIM.is(fishInfo.getLandStatus())) {
                                    // The seed's star level is copied onto the local FishInfo
                                    // before the request is sent.
                                    fishInfo.setItemStarLevel(useItem.getStar());
                                    int[] additional = { p.getFishInfoId(), useItem.getItemId(),
                                                        x, y };
                                    String url = Urls.getSowUrl(p.getFishInfoId(), useItem.getItemId());
                                    // Only one sowing request can be in flight. The flag is
                                    // cleared when the 2013 reply comes back.
                                    if (!isPutFish) {
                                        Network.requestAsync(2013,url,
                                                additional, handler);
                                        isPutFish = true;
                                        packagePanel.reduceItem();

                                        oper.setOperator(5);
                                        oper.setPlayPosition(x - Screen.densityPx(15), y
                                                                                       - Screen.densityPx(15));
                                    }
                                    // The loop stops at the first RECLAIM land whether or not a
                                    // request went out.
                                    break;
                                }

                            }
                        }
                        break;
                    case MUCK:
                        for (PondWidget pd : pondList) {
                            // Ponds whose fish widget does not contain the point are skipped; only
                            // the first pond that does is handled.
                            if (!pd.getFishWidget().isInRange(x, y)) {
                                continue;
                            }
                            FishInfo fishInfo = pd.getFishInfo();
                            if (!LandStatus.GROW.is(fishInfo.getLandStatus())) {
                                pd.getMessageWidget().setPosition(pd.getFishWidget().getX(),
                                        pd.getFishWidget().getY()
                                                - pd.getFishWidget().getHeight());
                                showError(pd, ReturnCode.CustomCode.NotPlant);
                            } else if (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) {
                                pd.getMessageWidget().setPosition(pd.getFishWidget().getX(),
                                        pd.getFishWidget().getY()
                                                - pd.getFishWidget().getHeight());
                                showError(pd, ReturnCode.CustomCode.CropRiped);
                            } else {
                                int[] additional = { pd.getFishInfoId(), useItem.getItemId() };
                                String url = Urls.getFertilizeUrl(pd.getFishInfoId(),
                                        useItem.getItemId(), person.getUserId());
                                Network.requestAsync(2012,url, additional, handler);
                                packagePanel.reduceItem();
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        } else {// 数量为0

            packagePanel.clearSelected();
            showPackagePanel();
        }

        return -1;
    }

    /**
     * 右侧菜单
     * @param itemId
     * @param fromMenu
     */
    public void onMenuItemClick(int itemId, boolean fromMenu) {
        // itemId is the row index in Images.MAIN_MENU: 0 to 4 open screens, 5 toggles the second
        // menu, and 6 asks to quit.
        switch (itemId) {
            case 0:
                startActivity(FriendActivity.class);
                break;
            case 1:
                startActivity(ShopScreen.class);
                break;
            case 2:
                startActivity(FriendsTopTabActivity.class);
                break;
            case 3://日志
                startActivity(LogActivity.class);
                break;
            case 4://留言
                startMessageScreen();
                break;
            case 5://更多
                menuList2.setVisible(!menuList2.getVisible());
                break;
            case 6:
                quitGame();
                break;
            default:
                break;
        }

    }


    private void onMenuItemClick2(int itemId, boolean fromMenu) {
        // itemId is the row index in Images.MORE_MENU.
        switch (itemId) {
            case 0://系统设置
                startActivity(SystemSetActivity.class);
                break;
            case 1://任务
                startActivity(GTaskScreen.class);
                break;
            case 2://交易
                startActivity(TradeScreen.class);
                break;
            case 3://反馈
                startActivity(FeedbackScreen.class);
                break;
            case 4://邀请
                startActivity(InviteListActivity.class);
                break;
            default:
                break;
        }
    }

    private void startMessageScreen() {
        // Hides the new-message badge. A later notify reply shows it again when element 5010 has a
        // positive value.
        newMessageWidget.setVisible(false);
        startActivity(MessageScreenTab.class);
    }

    private void startActivity(Class<?> cls) {
        // Starts the given activity from the view's context with an otherwise empty intent.
        Context context = getContext();
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public void quitGame() {
        // With Farm.TEST the game exits without asking. Otherwise it exits only after the user
        // confirms, and it finishes the activity first.
        if (Farm.TEST) {
            Farm.exit();
        } else {
            DialogUtils.confirm(getActivity(), R.string.alert_dialog_text, new Callback<Boolean>() {
                @Override
                public void run(Boolean result) {
                    if (result != null && result) {
                        Activity activity = getActivity();
                        activity.finish();
                        Farm.exit();
                    }
                }
            });

        }
    }

    /**
     * 显示用户资料
     */
    private void showUserInformation() {
        Intent intent = new Intent(getContext(), UserInfoScreen.class);
        // Passes the current person object under the key person.
        intent.putExtra("person", person);
        getContext().startActivity(intent);
    }

    /**
     * 更新用户信息
     * @param list
     */
    public void updateActionSteal(ArrayList<String> list) {
        // list holds text fields: index 0 is experience, 1 is level, 5 is the stolen count, 6 the
        // stolen item id and 7 the stolen experience; entries 2 to 4 are not read here. maxExp
        // comes from preferences under expConExp plus level - 1, so level 3 reads expConExp2, with
        // "0" as the default.
        person.setExperience(Integer.parseInt(list.get(0)));
        person.setExpLevel(Integer.parseInt(list.get(1)));
        maxExp = Integer.parseInt(LocalInformation.preferences.getString("expConExp"
                                                                         + (person.getExpLevel() - 1), "0"));
        // Uses the same 126-pixel scale as beforeSetupView.
        expLength = (int) (126 * ((float) person.getExperience() / maxExp));
        // stealinfo
        stealNum = Integer.parseInt(list.get(5));
        stealItemID = list.get(6);
        stealExp = Integer.parseInt(list.get(7));
    }

    /**
     * 清空偷菜信息
     */
    public void clearStealInfo() {
        // Resets the stolen count, item id and experience read through the three getters below.
        stealNum = 0;
        stealItemID = "";
        stealExp = 0;
    }

    public int getStealNum() {
        return stealNum;
    }

    public String getStealItemID() {
        return stealItemID;
    }

    public int getStealExp() {
        return stealExp;
    }

    @Override
    public void onPause() {
        // Cancels the pending timed refreshes; onResume reschedules them from MsgTrack.
        pauseMsg();
    }

    @Override
    public void onResume() {
        resumeMsg();
    }

    @Override
    public void onBeforeRepaint() {
        // Advances each pond's animation and the operator animation, and asks for a redraw with
        // postInvalidate, which may be called from a non-UI thread.
        for (PondWidget c : pondList) {
            c.nextFrame();
        }
        postInvalidate();
        if (oper != null) {
            oper.nextFrame();
        }
    }

    /**
     * 主界面 退出时候的业务处理
     */
    @Override
    public void onExit() {

    }

    private void refresh() {
        // Reloads the farmland now: any pending reload is replaced and the time recorded. The 1003
        // reply then schedules the next reload DELAY later.
        updateFarmlandWithTrack(0);
    }

    protected void resumeMsg() {
        // Works out the remaining wait for each timed refresh from MsgTrack. If the farmland
        // reload was last scheduled 12 s ago, the wait is 30000 - 12000 = 18000 ms; a time more
        // than DELAY ago, or a time in the future, gives 0.
        long delay = 0;
        Long time = MsgTrack.get(MSG_UPDATE_FARMLAND);
        long curTime = System.currentTimeMillis();
        if (time != null) {
            delay = curTime - time;
        }
        // A missing record leaves delay at 0, which this formula turns into a full DELAY wait.
        delay = delay > DELAY || delay < 0 ? 0 : DELAY - delay;
        updateFarmland(delay);

        delay = 0;
        time = MsgTrack.get(MSG_UPDATE_NOTIFY);
        if (time != null) {
            delay = curTime - time;
        }
        // The notify check uses <= 0, so a missing record, or one from this very millisecond,
        // polls at once instead of waiting UPDATE_DELAY.
        delay = delay > UPDATE_DELAY || delay <= 0 ? 0 : UPDATE_DELAY - delay;
        updateNotify(delay);

        delay = 0;
        time = MsgTrack.get(MSG_UPDATE_PET);
        if (time != null) {
            delay = curTime - time;
        }
        // Pets use the same rule as the farmland, so a missing record waits the full DELAY.
        delay = delay > DELAY || delay < 0 ? 0 : DELAY - delay;
        updatePets(delay);
    }

    protected void pauseMsg() {
        // Removes the three timed messages from the queue. MsgTrack keeps the times, so resumeMsg
        // can continue the intervals.
        handler.removeMessages(MSG_UPDATE_NOTIFY);
        handler.removeMessages(MSG_UPDATE_FARMLAND);
        handler.removeMessages(MSG_UPDATE_PET);
    }

    /**
     * 更新插除虫除草 收获 施肥 全收 图标状态
     */
    public boolean[] updateStatus() {
        // Scans all ponds and returns {canGather, hasRubbish, hasShark, canWeishi, canFangyang};
        // autoOperate reads indexes 0 and 3. canWeishi is true when some growing land has wet
        // below 60.
        boolean hasShark = false, hasRubbish = false, canWeishi = false;
        boolean canGather = false, canFangyang = false;

        int j = pondList.size();
        for (int i = 0; i < j; i++) {
            PondWidget f = pondList.get(i);
            FishInfo fishInfo = f.getFishInfo();
            if (fishInfo != null) {
                hasShark = hasShark || (fishInfo.getSmallBugNum() > 0);
                hasRubbish = hasRubbish || (fishInfo.getGrassNum() > 0);
                canWeishi = canWeishi
                            || (LandStatus.GROW.is(fishInfo.getLandStatus()) && fishInfo.getWet() < 60);
                canGather = canGather || (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus()));
                canFangyang = canFangyang || (LandStatus.RECLAIM.is(fishInfo.getLandStatus()));
            }
        }
        // Refreshes isAllfishFull as a side effect, which gates the feeding tool.
        checkIsAllfishFull();
        return new boolean[] { canGather, hasRubbish, hasShark, canWeishi, canFangyang };
    }


    /**
     * 检测是否满水
     */
    public void checkIsAllfishFull() {
        // isAllfishFull becomes false at the first growing, unripe land whose wet is not 100, and
        // the scan stops there. Every other land with info sets it true, so with no such land it
        // ends true; a list where every pond has null info leaves it unchanged.
        int j = pondList.size();
        for (int i = 0; i < j; i++) {
            PondWidget f = pondList.get(i);
            FishInfo fishInfo = f.getFishInfo();
            if (fishInfo != null) {
                if (LandStatus.GROW.is(fishInfo.getLandStatus())
                        && !GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())
                        && fishInfo.getWet() != 100) {
                    isAllfishFull = false;
                    return;
                } else {
                    isAllfishFull = true;
                }
            }
        }
    }

    /**
     * 自动打开相应工具
     * @param current
     */
    private void autoOperate(int current) {
        // Keeps the current tool while it still has work, and otherwise picks one: gather (3)
        // first, then feed (2), then none (0). With current 2, no fish to feed and a ripe fish,
        // the tool becomes 3. Tools 5, 6 and 7 are always kept.
        boolean[] status = updateStatus();
        boolean canWeishi = status[3], canGather = status[0];
        switch (current) {
            case 2:// 放鱼食
                if (canWeishi) {
                    return;
                }
                break;
            case 3: {// 收货或 播种
                if (canGather) {
                    return;
                }
                break;
            }

            case 5:// 撒肥料
            case 6:// 存仓库
            case 7:// 全收
                return;
            default:
        }
        if (canGather) {
            toolsId = 3;
        } else if (canWeishi) {
            toolsId = 2;
        } else {
            toolsId = 0;
        }
    }

    public void syncNDEntry() {
        // The 1004 reply copies the NDEntry values and G money and broadcasts update_user_fee.
        Network.requestAsync(1004,Urls.getUserInfoUrl(person.getUserId(), false, false), null, handler);
    }

    private void updateFarmland(long time) {
        // Scheduling is skipped while paused; resumeMsg schedules again.
        if (!isPause()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_FARMLAND, time);
        }

    }

    private void updateFarmlandWithTrack(long time) {
        // Removing first keeps at most one farmland message pending, and the recorded time lets
        // resumeMsg compute the rest of the interval.
        handler.removeMessages(MSG_UPDATE_FARMLAND);
        updateFarmland(time);
        MsgTrack.put(MSG_UPDATE_FARMLAND, System.currentTimeMillis());
    }

    private void updatePets(long time) {
        if (!isPause()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PET, time);
        }

    }

    private void updatePetsWithTrack(long time) {
        // Same pattern as the farmland: at most one pending pet message, with its scheduling time
        // recorded.
        handler.removeMessages(MSG_UPDATE_PET);
        updatePets(time);
        MsgTrack.put(MSG_UPDATE_PET, System.currentTimeMillis());
    }

    private void updateNotify(long delay) {
        if (!isPause()) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_NOTIFY, delay);
        }

    }

    private void updateNotifyWithTrack(long delay) {
        // Same pattern for notify polls, which the 7007 reply and failure both call with
        // UPDATE_DELAY.
        handler.removeMessages(MSG_UPDATE_NOTIFY);
        updateNotify(delay);
        MsgTrack.put(MSG_UPDATE_NOTIFY, System.currentTimeMillis());
    }

    /**
     * 在提示栏显示操作结果
     * @param actionId
     * @param landId
     * @param or
     * @param hasExp
     * @param remainNum
     */
    private void showOperateNotice(int actionId, int landId, OperateResult or, boolean hasExp,
                                    int remainNum) {
        // Builds one marquee line from notice_msg, the action text for the action id, and a
        // product count for 1006 and 1009, followed by experience and money. Unknown action ids
        // add nothing to the marquee.
        StringBuilder notice = new StringBuilder(25);
        Resources res = getContext().getResources();
        String action = null;
        switch (actionId) {
            case 1006:
                action = res.getString(R.string.notice_reap);
                break;
            case 1009:
                action = res.getString(R.string.notice_reap);
                break;
            case 2007:
                action = res.getString(R.string.notice_extension);
                break;
            case 2008:
                action = res.getString(R.string.notice_weed);
                break;
            case 2009:
                action = res.getString(R.string.notice_water);
                break;
            case 2010:
                action = res.getString(R.string.notice_spade);
                break;
            case 2011:
                action = res.getString(R.string.notice_worm);
                break;
            case 2012:
                action = res.getString(R.string.notice_muck);
                break;
            case 2013:
                action = res.getString(R.string.notice_seed);
                break;
            default:
                break;
        }
        if (action != null) {
            notice.append(res.getString(R.string.notice_msg));
            notice.append(action);
            if (actionId == 1006 || actionId == 1009) {
                notice.append(res.getString(R.string.notice_products, remainNum));
            }
            if (actionId != 1009) {
                if (hasExp) {
                    int exp = or.getEarnExp();
                    String expStr;
                    if (exp > 0) {
                        if (actionId == 1006) {
                            expStr = res.getString(R.string.notice_exp, exp);
                        } else {
                            expStr = res.getString(R.string.notice_get_exp, exp);
                        }
                    } else {
                        expStr = res.getString(R.string.notice_unget_exp);
                    }
                    notice.append(expStr);
                }
                // Net money is gold plus money minus the amount taken: earning 15 and paying 5
                // shows 10 as gained, while earning 0 and paying 5 shows notice_pay_money with 5.
                int money = or.getEarnGold() + or.getEarnMoney() - or.getTakeMoney();
                String moneyStr = "";
                if (money > 0) {
                    moneyStr = res.getString(R.string.notice_get_money, money);
                } else if (money < 0) {
                    moneyStr = res.getString(R.string.notice_pay_money, Math.abs(money));
                }
                notice.append(moneyStr);
            } else {
                // 全收时根据返回的总经验和总金币计算增量
                int exp = or.getExperience();
                // With person at 400 experience and a returned total of 460, the notice shows 60
                // and person is set to 460. The same is done for G money whenever the difference
                // is not zero.
                int addExp = exp - person.getExperience();
                String expStr;
                if (exp > 0) {
                    expStr = res.getString(R.string.notice_get_exp, addExp);
                    person.setExperience(exp);
                } else {
                    expStr = res.getString(R.string.notice_unget_exp);
                }
                notice.append(expStr);
                long money = or.getMoneyG();
                int addMoney = (int) (money - person.getMoneyG());
                if (addMoney != 0) {
                    String moneyStr = res.getString(R.string.notice_get_money, addMoney);
                    notice.append(moneyStr);
                    person.setMoneyG(money);
                }
            }
            lastOperateWidget.addText(notice.toString());
        }
    }

    /**
     * 根据操作结果更新经验、等级和游戏币
     * @param o
     */
    private void updateExpAndMoney(OperateResult o) {
        // Experience and level change only when earnExp is positive. A level change also refreshes
        // the star/open button, and initData recomputes the bar. G money is copied from the result
        // only when something was earned or taken.
        if (o != null) {
            if (o.getEarnExp() > 0) {
                person.setExperience(o.getExperience());
                int level = person.getExpLevel();
                int level2 = o.getExpLevel();
                if (level2 != level) {
                    person.setExpLevel(o.getExpLevel());
                    setUpgrade();
                }
                initData();
            }
            if (o.getEarnMoney() > 0 || o.getEarnGold() > 0 || o.getTakeMoney() > 0) {
                person.setMoneyG(o.getMoneyG());
            }
        }
    }

    public void setStatus(String status) {
        lastOperateWidget.addText(status);
    }

    /**
     * Receives both the timed messages and the replies to every request this view sends. Replies
     * are switched on the action id passed to Network.requestAsync, and the extra object passed
     * with the request comes back through getAdditional.
     */
    private class OperateHandler extends NetworkHandler {
        @Override
        protected boolean preHandle(android.os.Message msg) {
            // Timed messages become requests here. Returning true marks them consumed, and any
            // other what returns false.
            switch (msg.what) {
                case MSG_UPDATE_FARMLAND:
                    Network.requestAsync(1003,Urls.getFarmlandInitUrl(person.getUserId()), null,
                            handler);
                    break;
                case MSG_UPDATE_NOTIFY:
                    Network.requestAsync(7007,Urls.getUserNotifyUrl(), null, handler);
                    break;
                case MSG_UPDATE_PET:
                    Network.requestAsync(1023,Urls.getGetPetGuard(person.getUserId()),
                            null, handler);
                    break;
                default:
                    return false;
            }
            return true;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(int actionId, Result result) {
            // or is null when the result is not an OperateResult.
            Object o = result.getResult();
            OperateResult or;
            if (o instanceof OperateResult) {
                or = (OperateResult) result.getResult();
            } else {
                or = null;
            }
            switch (actionId) {
                case 7028:
                    // A non-null extra marks the open request sent from draw. A null extra marks
                    // the check from initFarmlandView, where a true result hides the box.
                    if(result.getAdditional() != null) {
                        Farm.setPackageDirty(true);
                        gotoMessageScreen();
                    } else {
                        luckyBox.setVisible(!(Boolean)result.getResult());
                    }
                    break;
                case 1020: {
                    // The extra is the star config item id from upgradeStar. The star widget is
                    // redrawn only when the level changed, and loveWidget moves with it because it
                    // sits right of starLevel.
                    int additional = (Integer) result.getAdditional();
                    int starL = person.getStarLevel();
                    OperateResult op = (OperateResult) result.getResult();
                    int starLN = op.getStarLevel();
                    int fishes = op.getStarLevelFishes();
                    if (starL != starLN) {
                        starLevel.setStartLevel(starLN, fishes);
                        loveWidget.setPosition(starLevel.getX() + starLevel.getWidth() + 5,
                                               starLevel.getY() - 5);
                    }
                    person.setStarLevel(starLN);
                    person.setCurStarLevelItemId(additional);
                    person.setStarLevelFishCount(fishes);
                    if (or != null) {
                        person.setMoneyG(or.getMoneyG());
                    }

                    refreshStarLevel();
                    setUpgrade();
                    break;
                }
                case 1003: {
                    @SuppressWarnings("cast")
                    List<FishInfo> fishInfos = (List<FishInfo>) result.getResult();
                    // Stores the full list in Farm, applies it, schedules the next reload DELAY
                    // later and rechecks the tool.
                    Farm.setFarmLands(fishInfos);
                    updateFarmlands(fishInfos);
                    updateFarmlandWithTrack(DELAY);
                    autoOperate(toolsId);
                    break;
                }
                case 2007: {
                    int landId = (Integer) result.getAdditional();
                    // Opening a land reloads all lands and moves kaikenNum to the next land.
                    Network.requestAsync(1003,Urls.getFarmlandInitUrl(person.getUserId()), null,
                            handler);
                    updateExpAndMoney(or);
                    kaikenNum++;
                    setUpgrade();
                    showOperateNotice(actionId, landId, or, false, 0);
                    break;
                }

                case 2008: {
                    int landId = (Integer) result.getAdditional();
                    PondWidget f = pondList.get(landId - 1);
                    f.actionChucao(true);
                    updateExpAndMoney(or);
                    showOperateNotice(actionId, landId, or, true, 0);
                    break;
                }

                case 2011: {
                    int landId = (Integer) result.getAdditional();
                    PondWidget f = pondList.get(landId - 1);
                    f.actionChuchong(true);
                    updateExpAndMoney(or);
                    showOperateNotice(actionId, landId, or, true, 0);
                    break;
                }

                case 2009: {
                    int landId = (Integer) result.getAdditional();
                    PondWidget pp = pondList.get(landId - 1);
                    updateExpAndMoney(or);
                    showOperateNotice(actionId, landId, or, true, 0);
                    pp.getMessageWidget().setMessage(
                                                     Farm.getOperateTip(2009, false, true));
                    pp.getMessageWidget().setPosition(pp.getFishWidget().getX(),
                                                      pp.getFishWidget().getY()
                                                          - pp.getFishWidget().getHeight());
                    // After feeding, the tracked reload is restarted at once, and a second 1003
                    // request for this land is also sent.
                    refresh();
                    Network.requestAsync(1003,Urls.getFarmlandInitUrl(
                            person.getUserId(), landId), null, handler);
                    break;
                }
                case 2010: {
                    int landId = (Integer) result.getAdditional();
                    PondWidget f = pondList.get(landId - 1);
                    updateExpAndMoney(or);
                    showOperateNotice(actionId, landId, or, true, 0);
                    FishInfo fishInfo = f.getFishInfo();
                    f.setOperator(6);
                    if (fishInfo != null) {
                        // The land is marked RECLAIM locally and fishNum is lowered, never below
                        // 0, without waiting for a reload.
                        fishInfo.setLandStatus(LandStatus.RECLAIM.value);
                    }
                    fishNum--;
                    if (fishNum < 0) {
                        fishNum = 0;
                    }
                    break;
                }

                case 1009: {
                    int[] additional = (int[]) result.getAdditional();
                    int remainNum = additional[0];
                    updateExpAndMoney(or);
                    // The fish count is recounted from the ponds, since a full harvest may change
                    // several lands at once.
                    countFishNum();
                    showOperateNotice(actionId, 0, or, true, remainNum);
                    autoOperate(toolsId);
                    refresh();
                    break;
                }

                case 1006: {

                    int[] additional = (int[]) result.getAdditional();
                    int landId = additional[0];
                    int remainNum = additional[1];
                    PondWidget fw = pondList.get(landId - 1);
                    fw.actionShouhuo();
                    updateExpAndMoney(or);
                    showOperateNotice(actionId, landId, or, true, remainNum);
                    fw.setMessage(Farm.getOperateTip(1006, false, true));
                    fw.getMessageWidget().setPosition(fw.getFishWidget().getX(),
                                                      fw.getFishWidget().getY()
                                                          - fw.getFishWidget().getHeight());
                    countFishNum();
                    autoOperate(toolsId);
                    break;
                }

                case 2013: {
                    int[] additional = (int[]) result.getAdditional();
                    int landId = additional[0];
                    PondWidget pw = pondList.get(landId - 1);
                    // The extra is {landId, itemId, x, y}, so the fish appears at the tap point.
                    // isPutFish is cleared so the next seed can be sent.
                    pw.actionZhongzhi(additional[1], true, additional[2], additional[3]);
                    updateExpAndMoney(or);
                    Farm.setPackageDirty(true);
                    showOperateNotice(actionId, landId, or, true, 0);
                    countFishNum();
                    pw.setMessage(Farm.getOperateTip(2013, false, true));
                    pw.getMessageWidget().setPosition(pw.getFishWidget().getX(),
                                                      pw.getFishWidget().getY()
                                                          - pw.getFishWidget().getHeight());
                    isPutFish = false;
                    break;
                }
                case 2012: {
                    // The extra is {landId, itemId}. The package becomes dirty so the panel
                    // reloads its counts.
                    int landId = ((int[]) result.getAdditional())[0];
                    PondWidget pd = pondList.get(landId - 1);
                    pd.actionShifei(((int[]) result.getAdditional())[1], true);
                    updateExpAndMoney(or);
                    Farm.setPackageDirty(true);
                    showOperateNotice(actionId, landId, or, false, 0);
                    pd.setMessage(Farm.getOperateTip(2012, false, true));
                    pd.getMessageWidget().setPosition(pd.getFishWidget().getX(),
                                                      pd.getFishWidget().getY()
                                                          - pd.getFishWidget().getHeight());
                    refresh();
                    break;
                }

                case 3001: {
                    @SuppressWarnings("cast")
                    List<PackageItem> items = (List<PackageItem>) result.getResult();
                    packagePanel.updateItems(items);
                    Farm.setPackageDirty(false);
                    break;
                }

                case 1023: {
                    @SuppressWarnings("cast")
                    List<FarmPet> lst = (List<FarmPet>) result.getResult();
                    // An empty pet list is stored as null, and the next pet poll is scheduled
                    // DELAY later.
                    if (lst != null && !lst.isEmpty()) {
                        person.setGuardPets(lst);
                    } else {
                        person.setGuardPets(null);
                    }
                    updateGuardPet();
                    updatePetsWithTrack(DELAY);
                    break;
                }
                case 1004: {
                    // The sync applies only when the result is an NDEntry. It updates the shared
                    // NDEntry and the user's G money and broadcasts the update_user_fee action.
                    if (o instanceof NDEntry) {
                        NDEntry entry = (NDEntry) o;
                        Farm.getNDEntry().setValues(entry);
                        Farm.getUser().setMoneyG(entry.getMoneyG());

                        Activity activity = getActivity();
                        Intent intent = new Intent("cn.com.cn.action.update_user_fee");
                        activity.sendBroadcast(intent);
                    }
                    break;

                }

                case 7007: {
                    @SuppressWarnings("cast")
                    List<Element> elements = (List<Element>) result.getResult();
                    // Each notify element carries an id and a value. Id 1030 holds text; every
                    // other value is parsed with Utils.getInteger, with -1 as the default.
                    for (Element element : elements) {
                        int id = Utils.getInteger(element.getAttribute("id"), 0);
                        int value = -1;
                        String str = "";
                        if (id != 1030) {
                            value = Utils.getInteger(element.getAttribute("value"), -1);
                        } else {
                            str = element.getAttribute("value");
                        }
                        switch (id) {
                            case 1004:
                                if (value > 0) {
                                    syncNDEntry();
                                }
                                break;

                            case 7002:
                                // A value of 0 together with Farm.isTimeToUpdateNotify fetches
                                // system notices; the reply is handled under 7002 below.
                                if (value == 0 && Farm.isTimeToUpdateNotify()) {
                                    String url = Urls.getSystemNoticeUrl(2);
                                    Network.requestAsync(id,url, null, handler);
                                }
                                break;
                            case 1030:
                                if (str != null && !str.equals("")) {
                                    DialogUtils.info(Farm.getActivity(), str, null);
                                }
                                break;
                            case 5010:
                                if (value > 0) {
                                    newMessageWidget.setVisible(true);
                                }
                                break;
                            case FRIEND_TRUMPET_UPDATE:
                                if (value > 0) {
                                    // The fetch asks for at most MAX_MESSAGES: a value of 4 asks
                                    // for 4, and 25 asks for 10.
                                    int num = value >= MAX_MESSAGES ? MAX_MESSAGES : value;
                                    String url = Urls.getFriendTrumpetUrl(1, num);
                                    Network.requestAsync(5023,url,
                                            1, handler);
                                }
                                break;
                            case SERVER_TRUMPET_UPDATE:
                                if (value > 0) {
                                    int num = value >= MAX_MESSAGES ? MAX_MESSAGES : value;
                                    String url = Urls.getServerTrumpetUrl(1, num);
                                    Network.requestAsync(5026,url, 
                                            1, handler);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The next poll is scheduled after every element has been handled.
                    updateNotifyWithTrack(UPDATE_DELAY);

                    break;
                }

                case 7002: {
                    SystemLogs s = (SystemLogs) result.getResult();

                    List<SystemLog> logs = s.getLogs();
                    // Each system log becomes a TYPE_SYS marquee message, so tapping it opens the
                    // system log tab.
                    for (SystemLog systemLog : logs) {
                        Activity activity = getActivity();
                        String cont = activity.getString(R.string.sys_msg_tip) + systemLog.getTitle() + "\n" + systemLog.getMsgContent();
                        ScreenMessage sMsg = ScreenMessage.createMessage(ScreenMessage.TYPE_SYS, cont);
                        lastOperateWidget.addText(sMsg);
                    }
                    break;
                }

                case 5026: {
                    Messages msg = (Messages) result.getResult();
                    showServerTrumpet(msg);

                    // After showing the server trumpets, the screen marks them read. The request
                    // has no handler, so its reply is not processed here.
                    String url = Urls.setServerTrumpetHasreadUrl();
                    Network.requestAsync(5027,url, null, null);
                    break;
                }

                case 5023: {
                    Messages msg = (Messages) result.getResult();
                    showFriendTrumpet(msg);

                    // Same read-marking for friend trumpets, again without a handler.
                    String url = Urls.setFriendTrumpetHasreadUrl();
                    Network.requestAsync(5024,url, null, null);
                    break;
                }

                default:
                    break;
            }

        }

        @Override
        protected void onFailure(Result result) {
            // Failures set landId for 2008, 2011, 2009 and 2012, which shows the error above that
            // pond. The others go to the base handler unless they return early.
            ReturnCode c = result.getReturnCode();
            CustomCode code = CustomCode.get(c.value);
            int landId = -1;
            switch (result.getActionId()) {
                case 1020:
                    // Restores the button image for the unchanged star state.
                    setUpgrade();
                    break;
                case 1003:
                    // Polling continues after a failed reload; 1023 and 7007 below do the same for
                    // pets and notify.
                    updateFarmlandWithTrack(DELAY);
                    break;
                case 2008:
                    landId = (Integer) result.getAdditional();
                    // A CropNotWeed reply still calls actionChucao(false) on the pond before the
                    // error is shown.
                    if (code == CustomCode.CropNotWeed) {
                        PondWidget f = pondList.get(landId - 1);
                        f.actionChucao(false);
                    }
                    break;

                case 2011:
                    landId = (Integer) result.getAdditional();
                    if (code == CustomCode.NotBug) {
                        PondWidget f = pondList.get(landId - 1);
                        f.actionChuchong(false);
                    }
                    break;

                case 2009:
                    landId = (Integer) result.getAdditional();
                    break;
                case 2010: {
                    if (CustomCode.LandPlanted.value == c.value) {
                        // A LandPlanted failure on 2010 is dropped without any message.
                        return;
                    }
                    break;
                }

                case 2013:
                    // Clears the sowing block and marks the package dirty, since the panel count
                    // was lowered before the request.
                    isPutFish = false;
                    Farm.setPackageDirty(true);
                    break;

                case 2012: {
                    landId = ((int[]) result.getAdditional())[0];
                    PondWidget pd = pondList.get(landId - 1);
                    pd.setMessage(Farm.getOperateTip(2012, false, false));
                    pd.getMessageWidget().setPosition(pd.getFishWidget().getX(),
                                                      pd.getFishWidget().getY()
                                                          - pd.getFishWidget().getHeight());
                    Farm.setPackageDirty(true);
                    break;
                }

                case 1023: {
                    updatePetsWithTrack(DELAY);
                    break;
                }

                case 1004: {
                    // Sync failures are silent.
                    return;
                }

                case 7007: {
                    updateNotifyWithTrack(UPDATE_DELAY);
                    break;
                }

                default:
                    break;
            }
            if (landId != -1) {
                PondWidget f = pondList.get(landId - 1);
                f.setMessage(getErrorMessage(result));
                f.getMessageWidget().setPosition(f.getFishWidget().getX(),
                        f.getFishWidget().getY() - f.getFishWidget().getHeight());
            } else {
                super.onFailure(result);
            }
        }
    }

    public void setCallBoard(String note) {
        if (callBoard != null) {
            callBoard.setNote(note);
        }
    }

    private void signPickShowable() {
        // Same pick-marker rule as updateFarmlands: only the first JIE_GUO pond shows the marker.
        boolean setted = false;
        if (pondList != null && !pondList.isEmpty()) {
            for (int i = 0; i < pondList.size(); i++) {
                PondWidget fw = pondList.get(i);
                FishInfo fl = fw.getFishInfo();
                if (!setted && fl != null && GrowingStatus.JIE_GUO.is(fl.getCurStatus())) {

                    fw.setPickShowable(true);
                    setted = true;
                } else {
                    fw.setPickShowable(false);
                }
            }
        }
    }

    public void refreshUserHead() {
        headerImage.changePic(Images.getHeadImage(person.getHeadId()));
    }

    public void setGuardUnhungry() {
        if (petHungry != null) {
            petHungry = null;
        }

    }

    /**
     * Orders ponds by the explevel of their crop config, lowest first; a missing config compares
     * equal. Collections.sort is stable, so equal ponds keep their pondList order.
     */
    public class ExpLevelComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            PondWidget p1 = (PondWidget) o1;
            PondWidget p2 = (PondWidget) o2;
            CropConfig c1 = Farm.getCropConfig(p1.getFishInfo().getCropId());
            CropConfig c2 = Farm.getCropConfig(p2.getFishInfo().getCropId());
            return c1 != null && c2 != null ? c1.explevel - c2.explevel : 0;
        }
    }

    protected void setCleanGiddy(long remainTime) {
    }

    public void asyncPetsGuard() {
        // Refreshes the dog-house level text, then fetches guard pets now and drops the pending
        // timed fetch. The recorded time, and the 1023 reply that schedules the next fetch DELAY
        // later, keep the polling going.
        if (petLevel != null) {
            int level = person.getDogHouseLevel();
            petLevel.setText(String.valueOf(level), mScreenConfig.normalFont, Color.BLACK);
        }
        if (person != null) {
            Network.requestAsync(1023,Urls.getGetPetGuard(person.getUserId()), null,
                    handler);
            handler.removeMessages(MSG_UPDATE_PET);
            MsgTrack.put(MSG_UPDATE_PET, System.currentTimeMillis());
        }
    }

    protected void showFriendTrumpet(Messages msg) {
        // Only unread messages are shown. Each becomes a TYPE_FRND_TRM marquee entry made of the
        // prefix, the nickname, a colon, the content and three spaces.
        if (msg != null && msg.getMessages() != null) {
            for (int i = 0; i < msg.getMessages().size(); i++) {
                Message m = msg.getMessages().get(i);
                if (!m.isHasRead()) {
                    Activity activity = getActivity();
                    String content = activity.getString(R.string.s_friend_trumpet_tip) + m.getNickName()
                                     + ":" + m.getMsgContent() + "   ";
                    ScreenMessage sMsg = ScreenMessage.createMessage(ScreenMessage.TYPE_FRND_TRM, content);
                    lastOperateWidget.addText(sMsg);
                }
            }
        }
    }

    protected void showServerTrumpet(Messages msg) {
        // Same as showFriendTrumpet, but the entries are TYPE_SRVR_TRM, so tapping them opens the
        // server trumpet tab.
        if (msg != null && msg.getMessages() != null) {
            for (int i = 0; i < msg.getMessages().size(); i++) {
                Message m = msg.getMessages().get(i);
                if (!m.isHasRead()) {
                    Activity activity = getActivity();
                    String content = activity.getString(R.string.s_server_trumpet_tip) + m.getNickName()
                                     + ":" + m.getMsgContent() + "   ";
                    ScreenMessage sMsg = ScreenMessage.createMessage(ScreenMessage.TYPE_SRVR_TRM, content);
                    lastOperateWidget.addText(sMsg);
                }
            }
        }
    }

    public void updateEvi() {
        // Places map objects from the background's resource rectangles, each scaled by
        // bgXmlDensity: the pet level label at the dog house, the adorn widget sized to the shop
        // house, the call board and its note area, and the pet guards' walking strip.
        Activity activity = getActivity();
        mBgResInfo = BgResInfo.getBgResInfo(activity, person.getBackGroundImageId());

        Bitmap background = Images.loadBitmap(ItemType.BACKGROUND.value,
                person.getBackGroundImageId());
        setBackground(background);

        Rect r = mBgResInfo.getDogHouse();
        petLevel.setPosition(mScreenConfig.bgXmlDensity(r.left),
                mScreenConfig.bgXmlDensity(r.top));
        // 点狗窝上任何地方都算点了狗窝
        petLevel.setExtendReg(0, mScreenConfig.bgXmlDensity(r.bottom - r.top) - petLevel.getHeight(),
                0, mScreenConfig.bgXmlDensity(r.right - r.left) - petLevel.getWidth());

        r = mBgResInfo.getShopHouse();
        adornWidget.setOPosition(mScreenConfig.bgXmlDensity(r.left),
                mScreenConfig.bgXmlDensity(r.top));
        adornWidget.setWidth(mScreenConfig.bgXmlDensity(r.right - r.left));
        adornWidget.setHeight(mScreenConfig.bgXmlDensity(r.bottom - r.top));

        r = mBgResInfo.getCallboard();
        callBoard.setOPosition(mScreenConfig.bgXmlDensity(r.left),
                mScreenConfig.bgXmlDensity(r.top));

        r = mBgResInfo.getCallboardText();
        callBoard.setNoteArea(mScreenConfig.bgXmlDensity(r.left),
                mScreenConfig.bgXmlDensity(r.top),
                mScreenConfig.bgXmlDensity(r.right - r.left),
                mScreenConfig.bgXmlDensity(r.bottom - r.top));

        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();

        if (petGuards != null) {
            r = mBgResInfo.getDogWalk();
            // The walking strip starts at the top of the dog-walk rectangle and is one pet bitmap
            // tall; its right edge is the rectangle's right edge.
            int petHeight = Images.loadBitmap(R.drawable.pet_id_50000).getHeight();

            petGuards.setMoveArea(mScreenConfig.bgXmlDensity(r.left),
                    mScreenConfig.bgXmlDensity(r.top),
                    mScreenConfig.bgXmlDensity(r.right),
                    mScreenConfig.bgXmlDensity(r.top) + petHeight);
        }

    }

}
