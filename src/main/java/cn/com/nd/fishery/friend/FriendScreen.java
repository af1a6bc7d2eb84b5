/*
 * Shows a friend's pond screen: the friend's profile strip, a row of ponds with fish, a tool bar
 * and item panel, and guard pets. Data comes through OperatorHandler, which runs delayed
 * self-messages (friend load, pond refresh, pet refresh, notice poll, harvest animation) and then
 * handles network results by the numeric action id it sent. The results fill the PondWidget list,
 * refresh the Friend flags and pick the current tool. Touch handlers send further requests whose
 * results come back through the same handler. MsgTrack and isPause let the polling be stopped on
 * pause and resumed with the time that was left.
 */
package cn.com.nd.fishery.friend;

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
import android.os.Message;
import android.util.AttributeSet;

import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.bean.SystemLog;
import cn.com.nd.fishery.bean.SystemLogs;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.definition.LandStatus;
import cn.com.nd.fishery.definition.ReturnCode;
import cn.com.nd.fishery.definition.ReturnCode.CustomCode;
import cn.com.nd.fishery.farmland.OperatorAni;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.logic.Loader;
import cn.com.nd.fishery.message.SendMessage;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.pet.MulPetGuardWidget;
import cn.com.nd.fishery.pet.PetBiteWidget;
import cn.com.nd.fishery.pet.PetGuardWidget;
import cn.com.nd.fishery.pet.PetHouseActivity;
import cn.com.nd.fishery.screen.Screen;
import cn.com.nd.fishery.userinfo.UserInfoScreen;
import cn.com.nd.fishery.util.StringUtils;
import cn.com.nd.fishery.view.MainGameScreen;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.CallBoardWidget;
import cn.com.nd.fishery.widget.FishWidget;
import cn.com.nd.fishery.widget.FoodWidget;
import cn.com.nd.fishery.widget.MaqueeTextWidget;
import cn.com.nd.fishery.widget.MessageWidget;
import cn.com.nd.fishery.widget.PackagePanelWidget;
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

public class FriendScreen extends MainGameScreen {
	/**
	 * Message codes the handler posts to itself; preHandle turns each one into a network request,
	 * except MSG_STEAL_ANIMATION, which replays one harvest result.
	 */
	private static final int MSG_UPDATE_FARMLAND = 100;
	private static final int MSG_UPDATE_NOTIFY = 101;
	private static final int MSG_GET_FRIEND = 102;
	private static final int MSG_UPDATE_PET = 104;
	private static final int MSG_STEAL_ANIMATION = 105;
	
	/**
	 * Interval for the notice poll, in ms; updatePets also uses half of it (30 s) as the pet
	 * refresh interval.
	 */
	private static final int UPDATE_DELAY = 60000;
	/**
	 * Interval for the pond refresh and the pet refresh, in ms; resumeMsg uses it to work out how
	 * much of a wait was left.
	 */
	private static final int DELAY = 30000;
	
    private Paint paint;
    /**
     * False until the first draw(); widgets are positioned there because getWidth()/getHeight()
     * are only known once the view is laid out.
     */
    private boolean isReady = false;
    /**
     * Set once friend data is present; draw() skips all friend content and onClickFloatLayer
     * ignores taps while it is false.
     */
    private boolean isInitFriend ;
    /**
     * Copied from Friend.isMyFriend() in setFriend; when false the add-friend button is shown.
     */
    private boolean isAlreadyFriend;
    private Handler handler;
    
    // 最后操作显示区
    private MaqueeTextWidget lastOperateWidget;	// 最后一次的操作提示
    
	// 信息带内
	private ButtonWidget headerImage;
	private ButtonWidget levelBarBg;
	private TextButtonWidget levelBarFg;
	private ButtonWidget moneyIcon;
	private ButtonWidget kaikenBtn;
	
	/**
	 * Pixel width of the filled part of the level bar, used as the right edge of the clip in
	 * draw(). Example: bar 200 px wide, experience 30 of maxExp 120 gives 50 px.
	 */
	private int expLength;
	
	/**
	 * Set by checkIsAllfishFull; while true, tool 1 taps add no food and only show a text line.
	 */
	private boolean isAllfishFull = false;
	
	/**
	 * Current tool, also the index into Loader.friend_toolsPic for the tool icon. In
	 * onClickMapLayer, 0 shows pond info, 1 drops food, 2 acts on one pond through doAction, and 5
	 * calls shouhuoAll.
	 */
	private int toolsId;	// 工具

	/**
	 * Number of ponds in GROW status, recomputed by countFishNum and drawn before the slash in the
	 * profile strip.
	 */
	private int fishNum;
	
	private ButtonWidget addFriend;
	
	// 鱼塘
	private ArrayList<PondWidget> pondList;
	private ArrayList<FoodWidget> foodList;
	/**
	 * One more than the index of the first NORECLAIM pond, or pond count + 1 when none is found; 0
	 * means not yet computed. draw() shows kaikenNum - 1 after the slash.
	 */
	private int kaikenNum;
	
	private ButtonWidget toolsBtn;
	private ButtonWidget toolsBar;
	private ButtonWidget returnBtn;
	private PackagePanelWidget packagePanel;
	private TextButtonWidget hidePackageButton;
	
	private ButtonWidget present;
	private ButtonWidget trade;
	private TextButtonWidget sendMsg;
	
	private int maxExp;
	/**
	 * Map offset subtracted from tap coordinates before pond hit tests and passed to oper.draw.
	 */
	private int bgX;
	private int bgY;
	
	/**
	 * Fish positions are set up only on the first pond update, so later refreshes keep the fish
	 * where they are.
	 */
	private boolean isFishesSetPos = false;
	/**
	 * Time in ms at which each periodic message was last scheduled, keyed by message code;
	 * resumeMsg reads it to shorten the next wait.
	 */
	private HashMap<Integer, Long> MsgTrack;
	/**
	 * Set by onPause; updateFarmland(long), updatePets and updateNotify then post nothing until
	 * onResume.
	 */
	private boolean isPause;
	
	private PetBiteWidget petBite;
	/**
	 * Turned on and off by sortFishes; when false, draw() leaves out the left profile strip.
	 */
	private boolean isShowUserInfo = true;

	/**
	 * Chooses the add-friend URL in onClickFloatLayer: 2 uses getAddCityFriendUrl, 3 uses
	 * getRandomFriendUrl, and any other value uses getAddFriendUrl.
	 */
	private int mFriendRes = 1;
	
	public FriendScreen(Context context) {
		super(context);
	}

	public FriendScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the handler and MsgTrack before the view is set up, because initFriend and the update
	 * methods post to the handler and write to MsgTrack.
	 */
	@Override
    protected void beforeSetupView() {
		super.beforeSetupView();

		handler = new OperatorHandler();
        toolsId = 0;
        MsgTrack = new HashMap<Integer, Long>();
        
		Bitmap background = Images.loadBitmap(R.drawable.background_id_90000);
        setBackground(background);

    }
	
	/**
	 * Does not load straight away: posts MSG_GET_FRIEND with the id, preHandle sends request 1004,
	 * and its success calls setFriend and then initFriend().
	 */
	public void initFriend(String friendId) {
        isInitFriend = false;
        handler.sendMessage(handler.obtainMessage(MSG_GET_FRIEND, friendId));
	}
	
	/**
	 * Used when the caller already holds the Friend, so no user-info request is needed;
	 * setFriend's per-pond star levels and add-friend button are skipped on this path.
	 */
	public void initFriend(Friend friend) {
		person = friend;
		isInitFriend = true;
		initFriend();
	}
	
	/**
	 * Runs after person is set on either path. It needs the widgets from onSetupView (levelBarBg,
	 * headerImage, moneyIcon) to already exist.
	 */
	private void initFriend() {
        // isInit=true posts MSG_UPDATE_FARMLAND at once with Boolean.TRUE as its object, and that
        // object is passed on as the request's additional value; the isPause check in
        // updateFarmland(long) is not applied.
        updateFarmland(0, true);
        initViewData();
        oper = new OperatorAni();
        // Replaces the default kaiken icon with kaiken2 when the friend has a star level or a star
        // fish count of exactly 20, and positions it again below the money icon.
        if(person.getStarLevel() > 0 || person.getStarLevelFishCount() == 20){
            kaikenBtn = new ButtonWidget(R.drawable.kaiken2);
            kaikenBtn.setPosition(headerImage.getX()+headerImage.getWidth(), moneyIcon.getY()+moneyIcon.getHeight()+Screen.densityPx(3));
        }
        updateEvi();
        updateGuardPet();
        // 宿主第一次 resume 时好友还没读到，看门狗（马上取）和提示的轮询从这里开始
        updatePetsWithTrack(0);
        updateNotifyWithTrack(UPDATE_DELAY);
	}
	
	/**
	 * Refreshes the profile strip from person. It is called again after any exp change. maxExp is
	 * the exp value for the friend's current level taken from the experience config.
	 */
	public void initViewData() {
		maxExp = Farm.getExperienceConfigByLevel(person.getExpLevel()).exp;
		// The cast to float avoids integer division: 30/120 as ints would be 0 and the bar would
		// stay empty.
		expLength = (int)(levelBarBg.getWidth()*((float)person.getExperience()/maxExp));
		headerImage.changePic(Images.getHeadImage(person.getHeadId()));
		callBoard.setNote(person.getNote());
		starLevel.setStartLevel(person.getStarLevel(), person.getStarLevelFishCount());

		petLevel.setText(String.valueOf(person.getDogHouseLevel()), mScreenConfig.normalFont, Color.BLACK);
	}
	
	/**
	 * Creates every widget but cannot position them yet; draw() does that on its first call.
	 */
	@Override
	public void onSetupView() {
		super.onSetupView();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        infoBackGround = Images.loadBitmap(R.drawable.info_background);
        toolsBtn = new ButtonWidget(R.drawable.tool_button);
        toolsBar = new ButtonWidget(R.drawable.friend_tool_bar, false);
        toolsBar.setSplit(2, 3);
        returnBtn = new ButtonWidget(R.drawable.tool_button);
        
        packagePanel = new PackagePanelWidget(getActivity(), R.drawable.pack_bg, false,
        		mScreenConfig.normalFont, Screen.densityPx(65), Screen.densityPx(70));
        
        hidePackageButton = new TextButtonWidget(R.drawable.hide_pack, false);
        hidePackageButton.setText(getActivity().getString(R.string.yincang), mScreenConfig.bigFont, Color.BLACK);
        
        headerImage = new ButtonWidget(R.drawable.head_pic00);
        levelBarBg = new ButtonWidget(R.drawable.level_bar_bg);
        levelBarFg = new TextButtonWidget(R.drawable.level_bar_fg);
        moneyIcon = new ButtonWidget(R.drawable.money_icon);
        loveWidget = new ButtonWidget(R.drawable.love_icon);
        
        sendMsg = new TextButtonWidget(R.drawable.send_message);
        sendMsg.setExtendReg(Screen.densityPx(5), 0, 0, Screen.densityPx(5));
        // Default icon; initFriend() may replace it with kaiken2.
        kaikenBtn = new ButtonWidget(R.drawable.kaiken);
        // Reset here so updateFarmlands can detect the first NORECLAIM pond again.
        kaikenNum = 0;
        
        lastOperateWidget = new MaqueeTextWidget(mScreenConfig.normalFont);
        
        callBoard = new CallBoardWidget(mScreenConfig.smallFont);
        
        adornWidget = new ButtonWidget(true);
        petBite = new PetBiteWidget();
        petBite.setOPosition(Screen.densityPx(72), Screen.densityPx(160));
        starLevel = new StartLevelWidget();
        
        present = new ButtonWidget(R.drawable.present);
        trade = new ButtonWidget(R.drawable.friend_trade);
        addFriend = new ButtonWidget(R.drawable.add_friend2);
        // Hidden until setFriend finds the person is not yet a friend.
        addFriend.setVisible(false);
        
        noticeWidget = new MessageWidget(Farm.getScreenWidth()-Screen.densityPx(40),mScreenConfig.smallFont);
        noticeWidget.setVisible(false);

        // Registers the superclass-held drawables with the base screen; pondLandDraw,
        // pondRubbishDraw and foodListDraw get their lists in initFarmlandView.
        addIDraw(petLevel);
        addIDraw(petGuardsDraw);
        addIDraw(callBoard);
        addIDraw(pondRubbishDraw);
        addIDraw(pondLandDraw);
        addIDraw(foodListDraw);
        addIDraw(noticeWidget);
        initFarmlandView();
	}

	/**
	 * Builds Farm.FARMLAND_COUNT ponds, each with a FishWidget and its own MessageWidget. List
	 * index i equals pond.myNumber, and every other method finds a pond with landId - 1, so land
	 * ids are taken to start at 1 and follow list order.
	 */
	public void initFarmlandView() {
        pondList = new ArrayList<PondWidget>();
        foodList = new ArrayList<FoodWidget>();

        // The draw helpers keep these list references, so the lists must not be replaced after
        // this point; both lists are only changed in place elsewhere.
        pondLandDraw.setList(pondList);
        pondRubbishDraw.setList(pondList);
        foodListDraw.setList(foodList);
        
        int fontSize = mScreenConfig.normalFont;
        for (int i = 0; i < Farm.FARMLAND_COUNT; i++) {
            PondWidget pond = new PondWidget(true);
            
            FishWidget fish = new FishWidget(fontSize);
            pond.myNumber = i;
            pondList.add(pond);
            
            pond.setCropWidget(fish);
            
            MessageWidget messageWidget = new MessageWidget(100,fontSize);
            pond.setMessageWidget(messageWidget);
        }
    
	}

	/**
	 * Stores the friend loaded by request 1004 and sets per-pond star levels before isInitFriend
	 * opens the screen to drawing and taps.
	 */
	private void setFriend(Friend f) {
	    if(pondList!=null){
	        int starLevel = f.getStarLevel();
	        int starLandId =f.getCurStarLevelItemId();
	        for(int i=0;i<pondList.size();i++){
	            PondWidget land = pondList.get(i);
	            // Ponds below curStarLevelItemId get the full star level and the rest one less.
	            // Example: star level 2 and item id 3 give ponds 0-2 level 2 and the rest level 1.
	            // At star level 0 no pond is changed.
	            if(starLevel>=1){
	                if(i<starLandId){
	                    land.setStarLevel(f.getStarLevel());
	                }else{
	                    land.setStarLevel(f.getStarLevel()-1);
	                }
	            }
	        }
	    }
		person = f;
		isAlreadyFriend = f.isMyFriend();
        if(isAlreadyFriend == false){
            addFriend.setVisible(true);
        }
        // Marks the shared package data as dirty when a new friend is set.
        Farm.setPackageDirty(true);
		isInitFriend = true;
	}
	
	public boolean getIsShowUserInfo() {
	    return isShowUserInfo;
	}
	
	public void setIsShowUserInfo(boolean isShow) {
	    isShowUserInfo = isShow;
	}

	/**
	 * Applies a 1003 pond list to the pond widgets and rebuilds the friend's water, bug and grass
	 * flags. A null list falls back to Farm.getFarmLands(). Each land is placed by landId - 1,
	 * which also picks its bit in the canSteal mask.
	 */
	private void updateFarmlands(List<FishInfo> farmLands) {
		Friend friend = (Friend)person;
		if (friend == null || pondList == null) {
			return ;
		}

		if (farmLands == null) {
			farmLands = Farm.getFarmLands();
		}

		long stealMark = friend.getCanSteal();
		boolean canWater = false;
		boolean hasBug = false;
		boolean hasGrass = false;

		for (FishInfo farmLand : farmLands) {
			int index = farmLand.getLandId()-1;

			// A pond counts as already taken from when its bit in canSteal is clear. Example:
			// canSteal 5 (binary 101) leaves land indexes 0 and 2 open and marks index 1 as taken.
			boolean stealed = (((1L<<index) & stealMark) == 0);
			PondWidget f = pondList.get(index);
			
			if(kaikenNum == 0 && LandStatus.NORECLAIM.is(farmLand.getLandStatus())){
			    kaikenNum = index+1;
			}
			
			f.setStealed(stealed);
			f.setFishInfo(farmLand);
			
			// Each flag stops being checked once one land has set it, so the result is an OR
			// across all lands; water needs GROW status and wet below 60.
			if (!canWater) { // 有一块地要浇水，则标志可浇
				canWater = LandStatus.GROW.is(farmLand.getLandStatus()) &&
						(farmLand.getWet() < 60);
			}
			if (!hasBug) {
				hasBug = farmLand.getSmallBugNum() > 0;
			}
			if (!hasGrass) {
				hasGrass = farmLand.getGrassNum() > 0;
			}
			
			if(isFishesSetPos==false) {
			    f.getFishWidget().initPosition();
			    f.getFishWidget().setDestination();
			}
		}

		friend.setCanWater(canWater);
		friend.setHasBug(hasBug);
		friend.setHasGrass(hasGrass);
		countFishNum();
		isFishesSetPos = true;
		// When no NORECLAIM land was seen, kaikenNum becomes one past the number of lands.
		// Example: 6 lands all reclaimed gives 7, and draw() shows "/6".
		if(farmLands.size() <= Farm.FARMLAND_COUNT && kaikenNum == 0){
		    kaikenNum = farmLands.size()+1;
		}
		
	}
	
	public void countFishNum(){
	    fishNum = 0;
	    for(PondWidget pd : pondList){
	        FishInfo fishInfo = pd.getFishInfo();
	        if(fishInfo != null && LandStatus.GROW.is(fishInfo.getLandStatus())){
	            fishNum++;
	        }
	    }
	}
	
	/**
	 * Rebuilds the friend's flags from the ponds after a local change, without a server call. Bug
	 * and grass flags can only stay set or be cleared, because each is looked for only when it was
	 * already set. The steal mask is rebuilt from ponds in JIE_GUO status that are not marked as
	 * taken.
	 */
	public void updateStatus(){
		Friend friend = (Friend)person;
		if (friend == null) {
			return ;
		}
		
		boolean hasShark = friend.isHasBug();
		boolean shark = false;
		boolean hasRubbish = friend.isHasGrass();
		boolean rubbish = false;
		boolean water = false;
		long stealFlag = friend.getCanSteal();
		long steal = 0;

		for (int i = 0, j = pondList.size();i<j; i++) {
			PondWidget f = pondList.get(i);
			FishInfo farmLand = f.getFishInfo();
			
			if (farmLand == null) {
				continue;
			}

			if (hasShark && !shark) {
				shark = farmLand.getSmallBugNum() > 0;
			}
			if (hasRubbish && !rubbish) {
				rubbish = farmLand.getGrassNum() > 0;
			}
			if (!water && LandStatus.GROW.is(farmLand.getLandStatus())) {
				// Water needs a GROW pond with wet in the range 0 to 59; a negative wet never
				// counts.
				water = (farmLand.getWet()>=0) && (farmLand.getWet() < 60);
			}
			// The steal mask is only rebuilt while the old mask is non-zero, so once it reaches 0
			// it stays 0 until the next 1003 update.
			if (stealFlag > 0 && GrowingStatus.JIE_GUO.is(farmLand.getCurStatus())
					&& !f.isStealed()) {
				steal += (1<<i);
			}
		}
		
		checkIsAllfishFull();

		friend.setCanSteal(steal);
		friend.setHasBug(shark);
		friend.setHasGrass(rubbish);
		friend.setCanWater(water);
		
		// The same flags are copied to Farm.getFriend() when one exists, so other screens see the
		// new state.
		Friend f = Farm.getFriend();
		if (f != null) {
			f.setCanSteal(steal);
			f.setHasBug(shark);
			f.setHasGrass(rubbish);
			f.setCanWater(water);
		}
	}
	
	/**
	 * The result is false as soon as any growing pond that is not in JIE_GUO status has wet other
	 * than 100; it is true if no such pond exists, including when every pond is empty.
	 */
	public void checkIsAllfishFull(){
        for (int i = 0, j = pondList.size(); i < j; i++) {
            PondWidget f = pondList.get(i);
            FishInfo farmLand = f.getFishInfo();
            if(farmLand !=null && LandStatus.GROW.is(farmLand.getLandStatus())
                    && !GrowingStatus.JIE_GUO.is(farmLand.getCurStatus()) 
                    && farmLand.getWet() != 100){
                isAllfishFull = false;
                return;
            }
        }
        isAllfishFull = true;
	}
	
	/**
	 * When the panel reports dirty it asks for the item list (3007), and the success handler fills
	 * it through updateNets; otherwise the cached list is refreshed locally.
	 */
	private void showPackagePanel() {
        if(packagePanel.isDirty()){
            Network.requestAsync(3007, Urls.getGetNetItem(), null, handler);
        }else{
            packagePanel.updateItemListForNet();
        }
        packagePanel.setVisible(true);
        hidePackageButton.setVisible(true);
	}
	
	/**
	 * Without a selected item the tool goes back to 0, so tools 2 and 5 only stay active while an
	 * item is chosen.
	 */
	private void hidePackagePanel() {
        packagePanel.setVisible(false);
        hidePackageButton.setVisible(false);
        if(packagePanel.getSelectedItem() == null){
            toolsId = 0;
        }
	}
	
	/**
	 * Picks the tool after each result. The current tool is kept while it still has work: 2 while
	 * the steal mask is non-zero, 1 while a pond can be watered. Otherwise the order is steal,
	 * then water, then 0. Example: tool 1 with no watering left but steals open switches to 2.
	 */
	private void autoOperate() {
		Friend friend = (Friend)person;
		if (friend == null) {
			return ;
		}

		// Flags are rebuilt first so the choice uses the current pond state.
		updateStatus();

		switch (toolsId) {
		case 2:
			if (friend.getCanSteal() > 0) { // 还有可偷的果实
				return ;
			}
			break;

		case 1:
			if (friend.isCanWater()) {
				return ;
			}
			break;

		default:
			break;
		}


		if (friend.getCanSteal() > 0) { // 偷
			toolsId = 2;
		} else if (friend.isCanWater()) { // 自由浇水
			toolsId = 1;
		} else {
			toolsId = 0;
		}

	}
	
	@Override
	public void draw(Canvas canvas) {
	    super.draw(canvas);
        
        if(!isReady){
            toolsBtn.setPosition(0, getHeight()-toolsBtn.getHeight());
            toolsBar.setPosition((getWidth()-toolsBar.getWidth())/2, getHeight()-toolsBar.getHeight()-6);
            returnBtn.setPosition(0, getHeight()-toolsBtn.getHeight()-returnBtn.getHeight()-2);
            packagePanel.setPosition(returnBtn.getWidth() + Screen.densityPx(1), getHeight()-packagePanel.getHeight());
            hidePackageButton.setPosition(packagePanel.getX()+10, packagePanel.getY()-hidePackageButton.getHeight());
            
            // 资料带
            headerImage.setPosition(Screen.densityPx(10),Screen.densityPx(10));
            levelBarBg.setPosition(headerImage.getX()+headerImage.getWidth(), headerImage.getY());
            levelBarFg.setPosition(headerImage.getX()+headerImage.getWidth(), headerImage.getY());
            moneyIcon.setPosition(headerImage.getX()+headerImage.getWidth(), levelBarBg.getY()+levelBarBg.getHeight()+Screen.densityPx(3));
            kaikenBtn.setPosition(headerImage.getX()+headerImage.getWidth(), moneyIcon.getY()+moneyIcon.getHeight()+Screen.densityPx(3));
            starLevel.setPosition(infoBackGround.getWidth(), kaikenBtn.getY()+kaikenBtn.getHeight()-5);

            // 右边工具
            sendMsg.setPosition(getWidth()-sendMsg.getWidth()-Screen.densityPx(5), Screen.densityPx(5));
            
            present.setPosition(getWidth()-present.getWidth()-Screen.densityPx(5), sendMsg.getY()+sendMsg.getHeight()+Screen.densityPx(5));
            trade.setPosition(getWidth()-present.getWidth()-Screen.densityPx(5), present.getY()+present.getHeight()+Screen.densityPx(5));
            addFriend.setPosition(getWidth()-addFriend.getWidth()-10,trade.getY()+trade.getHeight()+10);
            
            lastOperateWidget.setPosition(Screen.densityPx(260), Screen.densityPx(92), headerImage.getX(), headerImage.getY()+headerImage.getHeight()+Screen.densityPx(30));
            isReady = true;
        }
        String url;
        if(isInitFriend){
            // Only the first pond that reports eating food sends the getJiaoShuiUrl request (2009)
            // in a frame, so several bites are spread over several frames.
            for(int i=0,j=pondList.size();i<j;i++){
                PondWidget pp = pondList.get(i);
                FishInfo fishInfo = pp.getFishInfo();
                if(pp.eatFood(foodList)){
                    url = Urls.getJiaoShuiUrl(person.getUserId(), fishInfo.getLandId());
                    Network.requestAsync(2009, url, fishInfo.getLandId(), handler);
                    break;
                }
            }
            
            // 移除一个已落出屏幕的饲料
            if(foodList.size() != 0){
                // Removes at most one item per frame; breaking right after remove means the
                // for-each iterator is never advanced over a changed list.
                for(FoodWidget f: foodList){
                    if(f.getY()>Farm.getScreenHeight()+Screen.densityPx(20)){
                        foodList.remove(f);
                        break;
                    }
                }
            }
            if(getIsShowUserInfo()) {
                //左边信息带
        		canvas.drawBitmap(infoBackGround, Screen.densityPx(2), Screen.densityPx(2), null);
        		headerImage.drawHead(canvas);
        		paint.setTextSize(mScreenConfig.smallFont);
        		canvas.drawText(person.getNickName(), headerImage.getX(), headerImage.getY()+headerImage.getHeight()+Screen.densityPx(4), paint);
        		levelBarBg.draw(canvas);
        		canvas.save();
        		// The clip ends at x + expLength, so only the filled share of the foreground bar
        		// shows.
        		canvas.clipRect(levelBarFg.getX()+Screen.densityPx(1), levelBarFg.getY()+Screen.densityPx(5), levelBarFg.getX()+expLength, levelBarFg.getY()+levelBarFg.getHeight());
        		levelBarFg.draw(canvas);
        		canvas.restore();
        		
        		paint.setTextAlign(Align.LEFT);
        		paint.setColor(Color.WHITE);
        		canvas.drawText(Integer.toString(person.getExpLevel()), levelBarBg.getX()+Screen.densityPx(2),levelBarBg.getY()+levelBarBg.getHeight()/2+Screen.densityPx(5) , paint);
        		paint.setTextAlign(Align.CENTER);
        		paint.setColor(Color.BLACK);
        		canvas.drawText(new StringBuilder().append(person.getExperience()).append("/").append(maxExp).toString(),levelBarBg.getX()+levelBarBg.getWidth()/2+Screen.densityPx(10),levelBarBg.getY()+levelBarBg.getHeight()/2+Screen.densityPx(5) , paint);
        		moneyIcon.draw(canvas);
        		kaikenBtn.draw(canvas);
        		paint.setTextAlign(Align.LEFT);
        		// Shows "fishNum/(kaikenNum - 1)" next to the kaiken icon. Example: 3 growing fish
        		// with kaikenNum 7 gives " 3/6"; kaikenNum 0 shows 0 after the slash.
        		canvas.drawText(new StringBuilder()
                        .append(" ")
                        .append(Integer.toString(fishNum))
                        .append("/")
                        .append(Integer.toString(kaikenNum>0?kaikenNum-1:0))
                        .toString(),
                        kaikenBtn.getX(),
                        kaikenBtn.getY()+kaikenBtn.getHeight()/2+Screen.densityPx(4),
                        paint); 
        		starLevel.draw(canvas);
        		paint.setTextAlign(Align.LEFT);
        		paint.setColor(Color.BLACK);
        		canvas.drawText(String.valueOf(person.getMoneyG()), moneyIcon.getX()+moneyIcon.getWidth()+5, moneyIcon.getY()+moneyIcon.getHeight()/2+Screen.densityPx(6), paint);
            }

            // 右下角
    		returnBtn.draw(canvas);
    		draw(canvas, R.drawable.friend_return, returnBtn.getX(), returnBtn.getY());
    	    toolsBtn.draw(canvas);
    		// The tool icon is picked by toolsId, so toolsId must stay a valid index into
    		// Loader.friend_toolsPic.
    		canvas.drawBitmap(Images.loadBitmap(Loader.friend_toolsPic[toolsId], true), toolsBtn.getX()+Screen.densityPx(2), toolsBtn.getY()+Screen.densityPx(6), null);
    		toolsBar.draw(canvas);
    		sendMsg.draw(canvas);
    		present.draw(canvas);
    		trade.draw(canvas);
    		addFriend.draw(canvas);
    		lastOperateWidget.draw(canvas);	
    		
            packagePanel.draw(canvas);
    		hidePackageButton.draw(canvas);
    		petBite.draw(canvas);
    		// oper is null until initFriend() creates it.
    		if(oper != null){
    	        oper.draw(canvas, bgX, bgY);
    		}
    	}
	}
	
	/**
	 * Skips drawing when the bitmap cannot be loaded.
	 */
	private void draw(Canvas canvas, int resId, int x, int y) {
		Bitmap bitmap = Images.loadBitmap(resId, true);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}
	
	/**
	 * Shows the status only for the pond whose fish info id matches landId and hides it on every
	 * other pond.
	 */
	private void showCropStatus(int landId) {
        for(PondWidget ff :pondList) {
            ff.getCropWidget().setStatusVisible(ff.getFishInfoId() == landId);
        }
	}
	
	/**
	 * Opens the pet house in friend mode, passing the current person under the "Friend" extra.
	 */
	private void showPetHouseInfo() {
        Context cxt = getContext();
        Intent intent = new Intent(cxt, PetHouseActivity.class);
        intent.putExtra(PetHouseActivity.EXTRA_TYPE, PetHouseActivity.FRIEND_PET);
        intent.putExtra("Friend", person);
        cxt.startActivity(intent);		
	}
	
	@Override
	protected boolean onClickFloatLayer(int x, int y, int sx, int sy) {
		boolean rtn = true;
		if (!isInitFriend) { // 等待初始化完毕
			rtn = false;
		} else {
            Activity context = getActivity();
            if (returnBtn.inRange(sx, sy)) {// 返回
                context.finish();
            } else if (present.inRange(sx, sy)){// 赠送礼物
                Intent intent = new Intent("cn.com.nd.fishery.present_presentlist");
                intent.putExtra("cn.com.nd.fishery.present_presentlist_ID", person.getUserId());
                context.startActivityForResult(intent, 0);
            } else if (trade.inRange(sx, sy)) {// 系统对换
                Intent intent = new Intent("cn.com.nd.fishery.friend_trade_types");
                intent.putExtra("cn.com.nd.extra.id", person.getUserId()); // person 为当前好友
                context.startActivity(intent);
            } else if (addFriend.inRange(sx, sy)) {// 添加朋友
            	String url;
            	if (mFriendRes == 2) {
            		url = Urls.getAddCityFriendUrl(person.getUserId());
            	} else if (mFriendRes == 3) {
            		url = Urls.getRandomFriendUrl(person.getUserId());
            	} else {
            		url = Urls.getAddFriendUrl(person.getUserId());
            	}
                Network.requestAsync(5008, url, null, handler);
                addFriend.setVisible(false);
            } else if (packagePanel.inRange(sx, sy)) {
                packagePanel.onClickGrid(sx,sy,true);
                hidePackageButton.setVisible(false);
            } else if (toolsBar.inRange(sx, sy)) {//选择工具
                // Tool bar cells: 3 sorts the fish and 4 does nothing, and both leave toolsId as
                // it is; any other cell becomes the tool. Tools 2 and 5 open the item panel, whose
                // selected item's net id is sent with steal and harvest requests.
                int tid = toolsBar.getRange(sx, sy);
                toolsBar.setVisible(false);
                
                if(tid == 3){// 排序
                    sortFishes();
                    rtn = true;
                }else if(tid == 4){
                    rtn = true;
                }else {
                    toolsId = tid;
                    if(toolsId == 2 || toolsId == 5){
                        if(toolsBar.getVisible()){
                            toolsBar.setVisible(false);
                        }
                        showPackagePanel();
                    }else{
                        packagePanel.clearSelected();
                    }
                }
            } else if (hidePackageButton.inRange(sx, sy)){// 隐藏道具取
                hidePackagePanel();
            } else if (toolsBtn.inRange(sx,sy)) {//显示工具条
                if(packagePanel.getVisible()){
                    packagePanel.setVisible(false);
                    hidePackageButton.setVisible(false);
                }
                toolsBar.setVisible(!toolsBar.getVisible());
            } else if (sendMsg.inRange(sx,sy)) {//显示发送留言
                Intent intent = new Intent(context, SendMessage.class);
                intent.putExtra("Friend", person);
                context.startActivity(intent);
            } else if (headerImage.inRange(sx,sy)) {//查看好友信息
                if(person != null){
                    Intent intent = new Intent(context, UserInfoScreen.class);
                    intent.putExtra("person", person);
                    context.startActivity(intent);
                } 
            } else {
                rtn = false;
            }
        }
		return rtn;
	}
	
	@Override
	protected boolean onClickMapLayer(int x, int y, int sx, int sy) {
		boolean rtn = true;
		
        // 宠物
        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();
        if(adornWidget.inRange(x, y)){//修改显示宠物信息
		    showPetHouseInfo();
        }else if (petGuards != null && petGuards.inRange(x, y)) {// Dog
        	beatDog(x,y);
		} else if (y > Farm.getPondBaseLine()) {
			int i=0,j=pondList.size();
			for (; i < j; i++) {
				PondWidget ff = pondList.get(i);
	            int hit = ff.lookInfo(x-bgX, y-bgY);
	            if ( hit == 0 || hit == 2) {
	                doAction(i, ff, hit==0?8:9);
	                return true;
	            }
			}
	        
	        switch(toolsId){
	        case 0:
	            // Tool 0 shows info for the first pond whose lookInfo returns any hit other than
	            // -1.
	            for (i = 0, j = pondList.size(); i < j; i++) {
	                PondWidget ff = pondList.get(i);
	                int hit = ff.lookInfo(x-bgX, y-bgY);
	                if(hit != -1){
	                    showInfo(ff,hit,x,y);
	                    return true;
	                }else{
	                    continue;
	                }
	            }
	            break;
	        case 1: // 投放饲料
	            // Food is placed in map coordinates (tap minus bgX/bgY) and picked up in draw() by
	            // eatFood; the animation plays 50 dp above the tap.
	            if(!isAllfishFull){
	                FoodWidget fw = new FoodWidget(x-bgX,y-bgY);
	                foodList.add(fw);
	                oper.setOperator(2);
	                oper.setPlayPosition(x-bgX, y-bgY - Screen.densityPx(50));
	            } else {
	                lastOperateWidget.addText(getResources().getString(R.string.no_can_seed));
	            }
	            break;
	        case 5: // 全部收获
                shouhuoAll(0);
                break;
            case 3: // 排序
                break;
            case 2: // 偷
	            for (i = 0, j = pondList.size(); i < j; i++) {
	                PondWidget ff = pondList.get(i);
	                // The first pond whose contains test matches the tap and tool gets doAction
	                // with the tool id.
	                if (ff.contains(x-bgX, y-bgY, toolsId, true) && toolsId != 0) {
	                    doAction(i, ff, toolsId);
	                    return true;
	                } else {
	                    continue;
	                }
	            }
	            break;
            default:
                rtn = false;
                break;
	        }
			
		} else {
			rtn = false;
		}
		return rtn;
	}
	
	/**
	 * Type is the lookInfo result. Types 0 and 2 place noticeWidget above the rubbish or shark and
	 * show it, and type 1 places it near the fish and shows that pond's crop status. Types 3-5
	 * only add a text line.
	 */
	private void showInfo(PondWidget pd,int type,int pointX,int pointY){
	    Resources res = getResources();
	    FishInfo fishInfo = pd.getFishInfo();
	    switch (type) {
        case 0:{
            int x = pd.getRubbish().getX();
            int y = pd.getRubbish().getY()-noticeWidget.getHeight();
            noticeWidget.setMessage(res.getString(R.string.rubbish_info));
            noticeWidget.setPosition(x, y);
            noticeWidget.setVisible(true);
            break;
        }
        case 1:{
            int x = pd.getFishWidget().getX();
            int y = pd.getFishWidget().getY()-noticeWidget.getHeight();
            // For frame 0 or 1 the notice starts at the fish's x, held at 0 or more. For other
            // frames it goes to the right of the fish, unless that would pass the map width, in
            // which case it is pushed left to end at the edge.
            if(pd.getFishWidget().getCurrentFrameIndex()==0 || pd.getFishWidget().getCurrentFrameIndex()==1){
                x = x<0?0:x;
                noticeWidget.setPosition(x, y);
            }else{
                int w = Farm.getScreenConfig().getGameMapDefWidth();
                if(x>w-noticeWidget.getWidth()){
                    x = w-noticeWidget.getWidth();
                    noticeWidget.setPosition(x, y);
                }else{
                    noticeWidget.setPosition(pd.getFishWidget().getWidth()+x, y);
                }
            }
            showCropStatus(fishInfo.getLandId());
            break;
        }
        case 2:{
            int x = pd.getShark().getX();
            int y = pd.getShark().getY()-noticeWidget.getHeight();
            noticeWidget.setMessage(res.getString(R.string.shark_info));
            if(pd.getShark().getCurrentFrameIndex()==0 || pd.getShark().getCurrentFrameIndex()==1){
                x = x<0?0:x;
                noticeWidget.setPosition(x, y);
            }else{
                int w = Farm.getScreenWidth();
                if(x>w-noticeWidget.getWidth()){
                    x = w-noticeWidget.getWidth();
                    noticeWidget.setPosition(x, y);
                }else{
                    noticeWidget.setPosition(pd.getShark().getWidth()+x, y);
                }
            }
            noticeWidget.setVisible(true);
            break;
        }
        case 3:
            lastOperateWidget.addText(res.getString(R.string.no_rubbish));
            break;
        case 4:
            lastOperateWidget.addText(res.getString(R.string.no_shark));
            break;
        case 5:
            lastOperateWidget.addText(res.getString(R.string.no_fish));
            break;
        default:
            break;
        }
	}

	/**
	 * Runs a pond action; empty or NORECLAIM ponds are ignored. Clearing grass or bugs sets the
	 * local count to 0 before the request, and the land id is sent as the request's additional
	 * value so the result handler can find the pond with landId - 1.
	 */
	private void doAction(int landIndex, PondWidget f, int action) {
        FishInfo fishInfo = f.getFishInfo();
        
        if (fishInfo == null || LandStatus.NORECLAIM.is(fishInfo.getLandStatus())) {
            return;
        }
       
		// Only set when a request is sent; 0, 1 and 3 pick the pond's operator animation below.
		int operId = -1; // 操作编号
		int landId = f.getFishInfoId();

        switch (action) {
            case 0:
                showCropStatus(landIndex + 1);
                break;
            case 5: // 全部收获
                shouhuoAll(landIndex);
                break;
            case 8: // 除草
                if (fishInfo.getGrassNum() > 0) {
                    fishInfo.setGrassNum(0);
                    operId = 0;
                    String url = Urls.getChuCaoUrl(person.getUserId(), landId);
                    Network.requestAsync(2008, url, landId, handler);
                } else {
                    int rubbishX = f.getRubbish().getX();
                    int rubbishY = f.getRubbish().getY();
                    f.getMessageWidget().setPosition(rubbishX, rubbishY);
                    showError(f, 2008);
                }
                break;
            case 9: // 除虫
                if (fishInfo.getSmallBugNum() > 0) {
                    fishInfo.setSmallBugNum(0);
                    operId = 1;
                    String url = Urls.getChuChongUrl(person.getUserId(), landId);
                    Network.requestAsync(2011, url, landId, handler);
            } else {
                showError(f, 2011);
            }
            break;
        case 2: // 偷盗
            // Acts only on growing ponds not in KU_WEI status. JIE_GUO ponds already marked as
            // taken get an error tip and no request; other statuses get the NotRipe message.
            if (LandStatus.GROW.is(fishInfo.getLandStatus())
                    && GrowingStatus.KU_WEI.is(fishInfo.getCurStatus()) == false) {
                operId = 3;
                if (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())) { // 果实成熟
                    if (f.isStealed()) {
                        f.getMessageWidget().setPosition(f.getFishWidget().getX(),
                                f.getFishWidget().getY() - f.getFishWidget().getHeight());
                        showError(f, 5002);
                        break;
                    }

                    int netId = 0;
                    // Net id 0 is sent when no item is selected in the panel.
                    if (packagePanel.getSelectedItem() != null) {
                        netId = packagePanel.getSelectedItem().getNetId();
                    }
                    String url = Urls.getStealUrl(person.getUserId(), landId, netId);
                    Network.requestAsync(5002, url, landId, handler);
                } else {
                    f.getMessageWidget().setPosition(f.getFishWidget().getX(),
                            f.getFishWidget().getY() - f.getFishWidget().getHeight());
                    showError(f, ReturnCode.CustomCode.NotRipe);
                }

            }
            break;
        default:
            break;
            }
		
		if (operId >= 0) {
			f.setOperator(operId);
		}
	}
	
	/**
	 * Moves growing fish into a grid ordered by CropConfig.explevel and toggles the profile strip.
	 * Position i goes to column i % 5 (80 dp apart) and row i / 5 (85 dp apart). Example: the 8th
	 * fish (i = 7) goes to column 2, row 1.
	 */
	private void sortFishes() {
	    ArrayList<PondWidget> pL = new ArrayList<PondWidget>();
	    for(int i =0,j=pondList.size();i<j;i++){
	        PondWidget pw = pondList.get(i);
	        if(pw.getFishWidget()!=null && pw.getFishInfo() != null
	           && LandStatus.GROW.is(pw.getFishInfo().getLandStatus())){
	            pL.add(pw);
	        }
	    }
	    
	    Collections.sort(pL, new ExpLevelComparator());
	    
	    for(int i=0,j=pL.size();i<j;i++){
	        PondWidget pp = pL.get(i);
	        pp.getFishWidget().setPosition(toolsBtn.getWidth()+ (i%5)*Screen.densityPx(80), Farm.getPondBaseLine()+Screen.densityPx(10) + (i/5)*Screen.densityPx(85));
	        pp.getFishWidget().startOrder();
	    }
	    setIsShowUserInfo(!getIsShowUserInfo());
	}
	
	/**
	 * Sorts ponds by rising explevel of their crop config; a pond with no config compares equal to
	 * every other pond.
	 */
	public class ExpLevelComparator implements Comparator{

        public int compare(Object o1, Object o2) {
            PondWidget p1 = (PondWidget)o1;
            PondWidget p2 = (PondWidget)o2;
            CropConfig c1 = Farm.getCropConfig(p1.getFishInfo().getCropId());
            CropConfig c2 = Farm.getCropConfig(p2.getFishInfo().getCropId());
            if(c1 != null && c2 != null) {
                return  c1.explevel - c2.explevel;
            }
            return 0;
        }
	    
	}
	
	/**
	 * Set while a harvest-all request or its animation is running; shouhuoAll returns at once
	 * while it is set. It is cleared when no pond qualifies, when 5003 fails, or after the last
	 * animation step.
	 */
	private boolean quanshou;
	/**
	 * Collects the ids of every pond in JIE_GUO status not marked as taken into a comma list (for
	 * example "2,5") and sends one getStealItemsUrl request (5003). The animation plays when
	 * landIndex is below the pond count; with no ponds left it clears the flag and adds a "nothing
	 * to get" line.
	 */
	public void shouhuoAll(int landIndex) {
        if(quanshou){
            return;
        }else{
            quanshou = true;
        }
        if(landIndex < pondList.size()){
            oper.setOperator(4);
            oper.setPlayPosition(Farm.getScreenWidth()/2, Farm.getScreenHeight()/2);
        }
        StringBuilder lands = new StringBuilder(50);
        for (int i = 0; i<pondList.size(); i++) {
            PondWidget fw = pondList.get(i);
            FishInfo fishInfo = fw.getFishInfo();
            if(fishInfo!=null && !fw.isStealed() && GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())){
                if(lands.length() > 0){
                    lands.append(",");
                }
                lands.append(fw.getFishInfoId());
            }
        }
        
        if(lands.length() > 0){
            int netId = 0;
            if(packagePanel.getSelectedItem() != null) {
                netId = packagePanel.getSelectedItem().getNetId();
            }
            String url = Urls.getStealItemsUrl(person.getUserId(), lands.toString(), netId);
            Network.requestAsync(5003, url, null, handler);
        }else{
            quanshou = false;
            if(toolsId == 5){
                autoOperate();
            }
            Activity context = getActivity();
            lastOperateWidget.addText(context.getString(R.string.no_fish2get));
        }
	}

	 /**
	  * Shows the description of the custom code on the pond's message widget.
	  */
	 private void showError(PondWidget ff, ReturnCode.CustomCode code) {
        ff.setMessage(code.description);
	 }
	
	 /**
	  * Shows Farm's failure tip for the action id on the pond's message widget.
	  */
	 private void showError(PondWidget ff, int actionId) {
        String msg = Farm.getOperateTip(actionId, true, false);
        ff.setMessage(msg);
	 }

	@Override
    public void onPause(){
	    isPause = true;
	    pauseMsg();
	}
	
	@Override
	public void onResume(){
        isPause = false;
        resumeMsg();
	}

	/**
	 * Schedules each periodic refresh again with only the wait that was left. Example: a pond
	 * refresh tracked 10 s ago gets 20 s (DELAY - 10000); one tracked over 30 s ago, or in the
	 * future because the clock changed, runs at once. Notice and pet polls resume only after the
	 * friend has loaded.
	 */
	protected void resumeMsg() {
	    long delay = 0;
	    Long time = MsgTrack.get(MSG_UPDATE_FARMLAND);
	    long curTime = System.currentTimeMillis();
	    if(time!=null) {
	        delay = curTime - time;
	    }
	    if(delay>DELAY || delay < 0) {
	        delay = 0;
	    } else {
	        delay = DELAY - delay;
	    }
	    updateFarmland(delay);
	    if(isInitFriend) {
	        delay = 0;
    	    time = MsgTrack.get(MSG_UPDATE_NOTIFY);
    	    if(time!=null) {
    	        delay = curTime - time;
    	    }
            if(delay>UPDATE_DELAY || delay < 0) {
                delay = 0;
            } else {
                delay = UPDATE_DELAY - delay;
            }
            updateNotify(delay);
    	    // pets
            delay = 0;
            time = MsgTrack.get(MSG_UPDATE_PET);
            if(time!=null) {
                delay = curTime - time;
            }
            if(delay>DELAY || delay < 0) {
                delay = 0;
            } else {
                delay = DELAY - delay;
            }
            updatePets(delay);
	    }
    }
	
    /**
     * Only the three periodic messages are removed; pending friend loading and harvest animation
     * messages still run while paused.
     */
    protected void pauseMsg() {
	    handler.removeMessages(MSG_UPDATE_NOTIFY);
	    handler.removeMessages(MSG_UPDATE_FARMLAND);
	    handler.removeMessages(MSG_UPDATE_PET);
	}
	
    /**
     * Every request uses this handler, so its success and failure branches are keyed by the action
     * id passed to Network.requestAsync.
     */
    private class OperatorHandler extends NetworkHandler{
		@Override
		protected boolean preHandle(Message msg) {
			String uId;
			boolean ret = true;
			switch (msg.what) {
			case MSG_GET_FRIEND:
                uId = (String)msg.obj;
				Network.requestAsync(1004,
						Urls.getUserInfoUrl(uId, true, false),
						uId, handler);
				break;
            case MSG_UPDATE_FARMLAND:
                uId = person.getUserId();
                // msg.obj (Boolean.TRUE on the first load, null on timed refreshes) is passed on
                // as the request's additional value.
                Network.requestAsync(1003, Urls.getFarmlandInitUrl(uId),msg.obj, handler);
                break;
            case MSG_UPDATE_PET:
                Network.requestAsync(1023,
                        Urls.getGetPetGuard(person.getUserId()), Boolean.TRUE, handler);
                break;
            case MSG_UPDATE_NOTIFY:
                Network.requestAsync(7007,
                        Urls.getCommonNotifyUrl(), null, handler);
                break;
            case MSG_STEAL_ANIMATION:
                OperateResult item = (OperateResult)msg.obj;
                stealItemSuc(5002, item.getLandId(), item, true);
                break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
		
		@Override
		protected void onSuccess(int actionId, Result result) {
		    int landId;
		    Object o = result.getResult();
		    OperateResult or;
		    if(o instanceof OperateResult) {
		        or = (OperateResult)result.getResult();
		    } else {
		        or = null;
		    }
		    switch (actionId) {
			case 1004: // 好友信息
				if(o instanceof Friend) {
					setFriend((Friend)o);
				}
				// initFriend() runs even when the result is not a Friend, and then works with
				// whatever person already holds.
				initFriend();
			    break;
			case 1003: // 鱼塘数据
				List<FishInfo> farmLands = (List<FishInfo>)result.getResult();
				updateFarmlands(farmLands);
		        // Each pond update schedules the next one DELAY later and records the time, which
		        // keeps the pond refresh looping.
		        updateFarmlandWithTrack();
				Farm.hideWaiting();
				autoOperate();
				break;
			case 2009: { // 浇水
				// The pond is found again with the land id sent as the additional value. The
				// follow-up 1003 request refreshes that one land and also restarts the pond timer.
				landId = (Integer)result.getAdditional();
                updateExpAndMoney(actionId, result.getResult());
                PondWidget pd = pondList.get(landId-1);
                pd.getMessageWidget().setMessage(Farm.getOperateTip(2009, true, true));
                pd.getMessageWidget().setPosition(pd.getFishWidget().getX(),
                        pd.getFishWidget().getY() - pd.getFishWidget().getHeight());
                autoOperate();
                showOperateNotice(2009, landId, or, true, 0, 0);
                Network.requestAsync(1003, Urls.getFarmlandInitUrl(person.getUserId(), landId), null, handler);
				break;
			}
			    
			case 2008: // 除草
                landId = (Integer)result.getAdditional();
                updateExpAndMoney(actionId, result.getResult());
		        PondWidget pd = pondList.get(landId-1);
		        pd.actionChucao(true);
			    autoOperate();
		        showOperateNotice(2008, landId, or, true, 0, 0);
				break;
			case 2011: // 除虫
                landId = (Integer)result.getAdditional();
                updateExpAndMoney(actionId, result.getResult());
                pd = pondList.get(landId-1);
                pd.actionChuchong(true);
				autoOperate();
				showOperateNotice(2011, landId, or, true, 0, 0);
				break;
			case 3007: // 道具
				List<PackageItem> items = (List<PackageItem>)result.getResult();
				packagePanel.updateNets(items);
				Farm.setPackageDirty(false);
				break;
            case 5002: // 偷盗
                Farm.setPackageDirty(true);
                landId = (Integer)result.getAdditional();
                stealItemSuc(actionId, landId, or, false);
                break;
            case 5003: // 全部收获
                Farm.setPackageDirty(true);
                // The per-pond results are replayed 150 ms apart through MSG_STEAL_ANIMATION, then
                // added up for one summary line.
                List<OperateResult> lst = (List<OperateResult>)result.getResult();
                showStealAllAnimation(lst);
                int stealNum = 0;
                int getExp = 0;
                for(int i = 0; i<lst.size(); i++){
                    OperateResult operateResult = lst.get(i);
                    stealNum += operateResult.getStolen();
                    getExp += operateResult.getEarnExp();
                }
                showOperateNotice(5003, 0, or, true, stealNum, getExp);
                break;
            case 5008: // 添加好友
            	if (addFriend != null) {
                    addFriend.setVisible(false);
            	}
                getActivity().setResult(Activity.RESULT_OK);
                break;
            case 1023: // 守护宠物
                // An empty pet list is stored as null; updatePets then schedules the next pet poll
                // 30 s later.
                List<FarmPet> pets = (List<FarmPet>)result.getResult();
                if(pets == null || pets.isEmpty()) {
                    person.setGuardPets(null);
                } else {
                    person.setGuardPets(pets);
                }
                updateGuardPet();
                updatePets();
                break;
            case 1021: // 打狗
                OperateResult r = (OperateResult)result.getResult();
                if(r != null) {
                    // Status 1 makes the pet whose id was sent as the additional value giddy; any
                    // other status shows a message with StickCount.
                    int status = r.getInt("Status");
                    int stickCount = r.getInt("StickCount");
                    if(status == 1) {
                        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();
                        if(petGuards != null) {
                            PetGuardWidget pet = petGuards.getPetGuardWidget((String)result.getAdditional());
                            if(pet != null) {
                                pet.setGiddy(true);
                            }
                        }
                    } else {
                        Activity context = getActivity();
                        lastOperateWidget.addText(context.getString(R.string.notice_unbeat_pet,stickCount));
                    }
                }
                break;
            case 7007:
                @SuppressWarnings("unchecked")
                List<Element> elements = (List<Element>) result.getResult();
                int id;
                int value;
                // A notice entry with id 7002 and value 0, when Farm says it is time, asks for
                // system notices; the poll is then scheduled again whatever the entries held.
                for (Element element : elements) {
                    id = Utils.getInteger(element.getAttribute("id"), 0);
                    value = Utils.getInteger(element.getAttribute("value"), 0);
                    if (id > 0) {
                        switch (id) {
                            case 7002:
                                if (value == 0 && Farm.isTimeToUpdateNotify()) {// 系統提醒
                                    String url = Urls.getSystemNoticeUrl(2);
                                    Network.requestAsync(id, url, null, handler);
                                }
                                break;
                        }
                    }
                }
                updateNotifyWithTrack(UPDATE_DELAY);
                break;
            case 7002: // 系統提醒
                SystemLogs s = (SystemLogs)result.getResult();
                List<SystemLog> logs = s.getLogs();
                // Each system log is added as its own text line: tip, title, line break, content.
                for (SystemLog systemLog : logs) {
                    Activity context = getActivity();
                    lastOperateWidget.addText(new StringBuilder(context.getString(R.string.sys_msg_tip)).append(systemLog.getTitle()).append("\n").append(systemLog.getMsgContent()).toString());
                }
                break;
			default:
				break;
			}
		}
		
		@Override
		protected void onFailure(Result result) {
		    ReturnCode c = result.getReturnCode();
		    CustomCode code = CustomCode.get(c.value);
		    switch (result.getActionId()) {
                case 1003:
                case 1004:
                    Farm.hideWaiting();
                    break;
                case 7007:
                    // The notice and pet polls are scheduled again on failure so polling keeps
                    // going after a network error.
                    updateNotifyWithTrack(UPDATE_DELAY);
                    break;
                case 1023:
                    updatePets();
                    break;
                case 2009:
                    break;
                case 2011:// 除虫
                    if(code == CustomCode.NotBug){
                        int landId = (Integer)result.getAdditional();
                        PondWidget pd = pondList.get(landId-1);
                        pd.actionChuchong(false);
                    }
                case 2008:
                    if(code == CustomCode.CropNotWeed){
                        int landId = (Integer)result.getAdditional();
                        PondWidget pd = pondList.get(landId-1);
                        pd.actionChucao(false);
                    }
                    break;
                case 5002:// 偷盗
                    if(code == CustomCode.ReachMaxStolen || code == CustomCode.HasStolen){
                        int landId = (Integer)result.getAdditional();
                        PondWidget pd = pondList.get(landId-1);
                        // ReachMaxStolen or HasStolen marks the pond's fish as taken anyway
                        // through actionTouzai.
                        pd.actionTouzai();
                    }
                    break;
                case 5003:
                    // Clearing the flag lets harvest-all be tried again.
                    quanshou = false;
                    break;
                case 5008:
                	if (addFriend != null) {
                        addFriend.setVisible(true);
                	}
                	break;
            default:
                break;	
            }
		    switch (code) {
            case LandPlanted:
            case NotPlant:
            case CropRiped:
            case CropNotLackOfWater:
            case CropNotWeed:
            case NotBug:
            case NotRipe:
            case Opened:
                break;
            default:
                super.onFailure(result);
                break;
		    }
		}
	}
    
    @Override
    public void onBeforeRepaint() {
        List<PondWidget> fs = pondList;
        if(fs != null){
            for(PondWidget c : fs){
                c.nextFrame();
            }
            if(oper != null){
                oper.nextFrame();
            }
        }
    }

    @Override
    public void onExit() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_FARMLAND);
            handler.removeMessages(MSG_UPDATE_NOTIFY);
            handler.removeMessages(MSG_GET_FRIEND);
            handler.removeMessages(MSG_UPDATE_PET);
            handler.removeMessages(MSG_STEAL_ANIMATION);
        }
    }

    /**
     * Drops any pending pond refresh before posting the next one, so only one is queued.
     */
    private void updateFarmlandWithTrack() {
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_FARMLAND);
        }
        updateFarmland(DELAY);
        MsgTrack.put(MSG_UPDATE_FARMLAND, System.currentTimeMillis());
    }
    
    private void updateFarmland(long delay){
        if(isPause) {
            return;
        }
        updateFarmland(delay,false);
    }
    
    /**
     * isInit posts at once with Boolean.TRUE as the object; otherwise an empty message is posted
     * after delay.
     */
    private void updateFarmland(long delay,boolean isInit) {
        if (handler != null) {
            if(isInit){
                handler.sendMessageDelayed(handler.obtainMessage(MSG_UPDATE_FARMLAND, Boolean.TRUE), 0);
            }else{
                handler.sendEmptyMessageDelayed(MSG_UPDATE_FARMLAND, delay);
            }
        }
    }
    
    /**
     * Pets refresh UPDATE_DELAY/2 ms after each call, which is 30 s.
     */
    private void updatePets() {
        // update pets status
        updatePetsWithTrack(UPDATE_DELAY/2);
    }
    
    /**
     * Posts the pet poll after delay, or nothing while paused.
     */
    private void updatePets(long delay) {
        if(isPause) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PET, delay);
    }
    
    /**
     * Drops any pending pet poll before posting and records the time for resumeMsg.
     */
    private void updatePetsWithTrack(long delay) {
        handler.removeMessages(MSG_UPDATE_PET);
        updatePets(delay);
        MsgTrack.put(MSG_UPDATE_PET, System.currentTimeMillis());
    }
    
    private void updateNotify(long delay) {
        if(isPause) {
            return;
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_NOTIFY, delay);
    }
    
    /**
     * Drops any pending notice poll before posting and records the time for resumeMsg.
     */
    private void updateNotifyWithTrack(long delay) {
        handler.removeMessages(MSG_UPDATE_NOTIFY);
        updateNotify(delay);
        MsgTrack.put(MSG_UPDATE_NOTIFY, System.currentTimeMillis());        
    }
    
    /**
     * Applies one taken pond: it updates the player's exp and money, marks the pond, shows the
     * crop name and count, and handles guard pet bites and hits. allCatch is true for harvest-all
     * replays, which skip the per-pond summary because 5003 success prints one for all.
     */
    private void stealItemSuc(int actionId, int landId, OperateResult or, boolean allCatch) {
        updateExpAndMoney(actionId, or);
        PondWidget fw = pondList.get(landId-1);
        fw.actionTouzai();
        CropConfig c = Farm.getCropConfig(or.getItemId());
        Activity context = getActivity();
        fw.setMessage(context.getString(R.string.fish_num_get,c.name + Integer.toString(or.getStolen())));
        fw.getMessageWidget().setPosition(fw.getFishWidget().getX(), fw.getFishWidget().getY()-fw.getFishWidget().getHeight());
        // During a tool-5 harvest the tool is kept, so the following replays do not change it.
        if(!quanshou || toolsId != 5){
            autoOperate();
        }
        bitedByDog(or);
        // A hit guard pet replaces the usual summary line with the hit notice.
        if(beatDog(or)) {
            Resources res = getContext().getResources();
            lastOperateWidget.addText(res.getString(R.string.notice_beat_pet));
        } else {
            if(!allCatch) {
                showOperateNotice(5002, landId, or, true,or.getStolen(),or.getEarnExp());
            }
        }
    }
    
    /**
     * Writes to Farm.getUser(), not to person. Exp and level are copied only when exp was gained
     * or lost, and money only when gold or money changed hands; non-OperateResult values are
     * ignored.
     */
    private void updateExpAndMoney(int actionId, Object obj) {
        if(obj instanceof OperateResult){
            User user = Farm.getUser();
            OperateResult o = (OperateResult)obj;
            int exp = o.getEarnExp();
            if(exp > 0 || o.getLoseExp() > 0){
                user.setExperience(o.getExperience());
                user.setExpLevel(o.getExpLevel());
                initViewData();
            }
            
            if(o.getEarnGold()>0
                    || o.getEarnMoney()>0
                    || o.getTakeMoney()>0
                    || o.getLoseGold()>0) {
                user.setMoneyG(o.getMoneyG());
            }
        }
    }

    public void setFriendMoneyG(int moneyG) {
        person.setMoneyG(moneyG);
    }

    /**
     * getBeatDogIds is a comma list of pet ids; each id that maps to a shown guard pet makes that
     * pet giddy. Returns true if at least one matched, and false when the list is blank or no
     * guards are shown.
     */
    private boolean beatDog(OperateResult or) {
        boolean isBeat = false;
        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();
        if(petGuards == null) {
            return isBeat;
        }
        String ids = or.getBeatDogIds();
        if(StringUtils.isBlank(ids)) {
            return isBeat;
        }
        String[] idArry = ids.split(",");
        if(idArry != null && idArry.length>0) {
            for(String id : idArry) {
                PetGuardWidget petWidget = petGuards.getPetGuardWidget(id);
                if(petWidget != null) {
                    petWidget.setGiddy(true);
                    isBeat = true;
                }
            }
        }
        return isBeat;
    }
    
    /**
     * A pet request needs two taps: the first selects the pet, and only a second tap on the same
     * pet sends 1021, unless the pet is giddy or hungry, which only adds a text line.
     */
    private void beatDog(int x, int y) {
        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();
        if(petGuards == null) {
            return;
        }
        String preSelected = petGuards.getSelectedPetId();
        String select = petGuards.clickPet(x, y);
        if(select != null && preSelected != null) {
            if(select.equals(preSelected)) {
                PetGuardWidget pet = petGuards.getPetGuardWidget(select);
                Activity context = getActivity();
                if(pet.isGiddy()) {
                    lastOperateWidget.addText(context.getString(R.string.notice_pet_giddy));
                } else if(pet.isHungry()) {
                    lastOperateWidget.addText(context.getString(R.string.notice_pet_hungry));
                } else {
                    Network.requestAsync(1021,
                            Urls.getBeatDogUrls(pet.getPetId(), person.getUserId()),
                            pet.getPetId(),
                            handler);
                }
            }
        }
    }
    
    /**
     * Builds one text line from the action name, the items or a miss message, then exp and money.
     * Money is earnGold + earnMoney - takeMoney; example 10 + 0 - 15 = -5 shows the pay message
     * with 5. For 5003, or is never read and the summed getExp is used, so a null or is allowed
     * there.
     */
    private void showOperateNotice(int actionId, int landId, OperateResult or, boolean hasExp,int stealNum, int getExp) {
        StringBuilder notice = new StringBuilder(25);
        Resources res = getContext().getResources();
        String action = null;
        String expStr;
        switch (actionId) {
        case 2008:
            action = res.getString(R.string.notice_weed,landId);
            break;
        case 2011:
            action = res.getString(R.string.notice_worm,landId);
            break;
        case 2009:
            action = res.getString(R.string.notice_water,landId);
            break;
        case 5002:
            action = res.getString(R.string.notice_steal);
            break;
        case 5003:
            action = res.getString(R.string.notice_reap);
            break;
        default:
            break;
        }
        if(action == null) {
            return;
        }
        notice.append(res.getString(R.string.notice_msg));
        if(actionId == 5002 || actionId == 5003) {
            if(stealNum > 0) {
                notice.append(action);
                notice.append(res.getString(R.string.notice_products,stealNum));
            } else {
                notice.append(res.getString(R.string.notice_miss_get));
            }
        } else {
            notice.append(action);
        }
        
        // Exp is not reported for a steal that got nothing; the guard bite loss is added only for
        // 5002.
        if(actionId != 5003) {
            if(hasExp) {
                int exp = or.getEarnExp();
                expStr = "";
                if (exp > 0) {
                    expStr = res.getString(R.string.notice_get_exp,exp);
                } else if((actionId == 5002 || actionId == 5003 )
                        && stealNum <= 0) {
                    // 没有偷到时不提示经验
                } else {
                    expStr = res.getString(R.string.notice_unget_exp);
                }
                notice.append(expStr);
            }
            int money = or.getEarnGold()+or.getEarnMoney()-or.getTakeMoney();
            expStr = "";
            if (money > 0) {
                expStr = res.getString(R.string.notice_get_money,money);
            } else if(money < 0) {
                expStr = res.getString(R.string.notice_pay_money,Math.abs(money));
            }
            notice.append(expStr);
            if(actionId == 5002) {
                if(or.getLoseExp() > 0 || or.getLoseGold() > 0) {
                    expStr = res.getString(R.string.notice_dog_bite, or.getLoseExp(),or.getLoseGold());
                    notice.append(expStr);
                }
            }
        } else {
            if (getExp > 0) {
                expStr = res.getString(R.string.notice_get_exp,getExp);
            } else {
                expStr = res.getString(R.string.notice_unget_exp);
            }
            notice.append(expStr);
        }
        lastOperateWidget.addText(notice.toString());
        
    }

    /**
     * Plays the bite animation with the biting pet's image; it returns quietly when the id is
     * blank or no matching guard pet or FarmPet exists.
     */
    private void bitedByDog(OperateResult or) {
        String id = or.getBiteDogId();
        if(StringUtils.isBlank(id)) {
            return;
        }
        MulPetGuardWidget petGuards = petGuardsDraw.getDraw();
        if(petGuards == null) {
            return;
        }
        PetGuardWidget petWidget = petGuards.getPetGuardWidget(id);
        if(petWidget == null) {
            return;
        }
        FarmPet pet = petWidget.getPet();
        if(pet == null) {
            return;
        }
        petBite.setImage(Images.loadBitmap(ItemType.PET_BITE.value, pet.getImageID()));
        petBite.startBite();
    }
	
	/**
	 * Marks only the first pond in JIE_GUO status that is not marked as taken as pickable and
	 * clears every other pond.
	 */
	private void signPickShowable() {
		if (pondList == null || pondList.isEmpty()) {
			return ;
		}

		boolean setted = false;
		for (int i = 0; i < pondList.size(); i++) {
			PondWidget fw = pondList.get(i);

			FishInfo fl = fw.getFishInfo();
			boolean stealed = fw.isStealed();

			if (!setted &&  fl !=null && !stealed && GrowingStatus.JIE_GUO.is(fl.getCurStatus())) {
				fw.setPickShowable(true);
				setted = true;
			} else {
				fw.setPickShowable(false);
			}
		}
	}
	
	/**
	 * An empty list ends the harvest at once. Otherwise result i plays after i*150 ms and the flag
	 * clears after size*150 ms. Example: 4 results play at 0, 150, 300 and 450 ms, and the flag
	 * clears at 600 ms.
	 */
	private void showStealAllAnimation(List<OperateResult> lst) {
        if(lst==null || lst.isEmpty()) {
            quanshou = false;
            if(toolsId == 5){
                autoOperate();
            }
            Activity context = getActivity();
            lastOperateWidget.addText(context.getString(R.string.no_fish2get));
            return;
        }
        for(int i = 0; i<lst.size(); i++) {
            Message msg = handler.obtainMessage(MSG_STEAL_ANIMATION);
            msg.obj = lst.get(i);
            handler.sendMessageDelayed(msg, i*150);
        }
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                quanshou = false;
            }
        }, lst.size()*150);
    
    }
	
	/**
	 * Loads the friend's background and its layout info, then places the pet level label, adorn
	 * area and call board with rectangles scaled by bgXmlDensity; widths and heights come from
	 * right - left and bottom - top.
	 */
	public void updateEvi(){
		Activity context = getActivity();
		mBgResInfo = BgResInfo.getBgResInfo(context, person.getBackGroundImageId());
        Bitmap background = Images.loadBitmap(
                ItemType.BACKGROUND.value,
                person.getBackGroundImageId());
        setBackground(background);

	    Rect r = mBgResInfo.getDogHouse();
	    petLevel.setPosition(mScreenConfig.bgXmlDensity(r.left), mScreenConfig.bgXmlDensity(r.top));
	    r = mBgResInfo.getShopHouse();
	    adornWidget.setOPosition(mScreenConfig.bgXmlDensity(r.left), mScreenConfig.bgXmlDensity(r.top));
	    adornWidget.setWidth(mScreenConfig.bgXmlDensity(r.right - r.left));
	    adornWidget.setHeight(mScreenConfig.bgXmlDensity(r.bottom - r.top));
	    r = mBgResInfo.getCallboard();
	  	callBoard.setOPosition(mScreenConfig.bgXmlDensity(r.left), mScreenConfig.bgXmlDensity(r.top));
        r = mBgResInfo.getCallboardText();
        callBoard.setNoteArea(mScreenConfig.bgXmlDensity(r.left), mScreenConfig.bgXmlDensity(r.top),
                              mScreenConfig.bgXmlDensity(r.right-r.left),
                              mScreenConfig.bgXmlDensity(r.bottom-r.top));
	}

	/**
	 * Must be set before the add-friend button is tapped to pick the matching URL.
	 */
	public void setFriendRes(int friendRes) {
		mFriendRes = friendRes;
	}

	public int getFriendRes() {
		return mFriendRes;
	}
}
