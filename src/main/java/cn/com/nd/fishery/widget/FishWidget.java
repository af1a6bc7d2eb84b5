/*
 * Animates and draws one fish that wanders the pond, chases food and shows status icons, a star
 * and a timed info panel. setFishInfo runs upDate, which calls getRes to fill the five frame
 * slots, but only when the land status is GROW. Movement comes from the caller: upDatePosition
 * steps x and y toward xDest/yDest, and checkReachDest picks a new random target on arrival.
 * eatFood switches the target to the nearest food and sets checkFood. draw calls
 * updateCurrentFrame first, which lifts the touch pause (2 s) and the order pause (20 s) and
 * alternates the animation frames.
 */
package cn.com.nd.fishery.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.LandStatus;
import cn.com.nd.fishery.definition.ResMap;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.screen.Screen;
import cn.com.nd.fishery.util.MatrixImage;

import java.util.ArrayList;

public class FishWidget{
	/**
	 * Base frame hold in ms, divided by speed, so faster fish flip frames sooner: speed 2 gives
	 * 120 ms, speed 4 gives 60 ms.
	 */
	private static final long holdTime = 240;
	private MatrixImage[] images;
	private MatrixImage fishImage;
	private int frameIndex;
	/**
	 * Slot count for images: three status frames plus two mirrored copies.
	 */
	private static int frameNum =5;
	private long lastTime = System.currentTimeMillis();
	//鱼相对坐标
	private int x;
	private int y;
	//目标位置
	private int xDest;
	private int yDest;
    //速度
	private int xSpeed;
	private int ySpeed;
	/**
	 * Frame 0 is the unmirrored swim frame and 3 its mirror; frame 2 is shown for a single tick
	 * when the heading flips.
	 */
	private static int SWINGLEFT = 0;
	private static int SWINGRIGHT = 3;
	private static int CHANGEDIRECTION = 2;
	/**
	 * touchStop is set by a hit in isInRange and orderStop by startOrder; each has a start time
	 * that updateCurrentFrame checks to lift the pause.
	 */
	private boolean touchStop = false;
	private boolean orderStop = false;
	private long stopStartTime;
	private long orderStopStartTime;
	/**
	 * Toggle between 0 and 1: updateCurrentFrame adds 1 to frameIndex when 0 and subtracts 1 when
	 * 1, so the animation swings between a base frame (0 or 3) and base+1.
	 */
	private int isChangeFrame = 0;
	private boolean isInRange = false;
	private boolean isOrder = false;
	private boolean isReachDest = false;
	private boolean isFriend = false;
	private boolean isInfoView = false;
	private boolean isTurnLeft = true;
	private boolean isChangeDirection = false;
	/**
	 * Gates setDestination; it starts true so the first call picks a target, and checkReachDest
	 * clears it while the fish is still travelling.
	 */
	private boolean isSetDestination = true;
	/**
	 * True while chasing targetFood; it switches upDatePosition to food-aligned steps and makes
	 * checkReachDest use isEatFood.
	 */
	private boolean checkFood = false;
	private boolean stealed;
	private boolean pickShowable;
	private CropConfig cropConfig;
	private FishInfo fishInfo;
	private Matrix mMatrix = new Matrix();
	private Bitmap starImage;	
	private BubbleWidget bubble;
	private long orderTime;
	private Bitmap statusIcon;
	private CropInfoWidget cropInfoView;
	/**
	 * Starts as a placeholder at (1000,1000), so the nearest-food search in eatFood compares
	 * against that point until a real food is closer.
	 */
	private FoodWidget targetFood;//食物
	public FishWidget(){
		super();
		initSpeed();
	}
	/**
	 * upDate does nothing here because fishInfo is still null; frames load later through
	 * setFishInfo.
	 */
	public FishWidget(int textSize){
		super();	
		cropInfoView = new CropInfoWidget(textSize);
		images = new MatrixImage[frameNum]; 
		upDate();
		initSpeed();
		targetFood = new FoodWidget(1000,1000);
	}
	/**
	 * x falls in [0, screen width) and y between the pond baseline and the screen height minus the
	 * fish height, which is 0 before an image loads.
	 */
	public void initPosition(){
		int pondWidth = Farm.getScreenWidth();
		int pondHeight = Farm.getScreenHeight()-Farm.getPondBaseLine()-getHeight();
		x = Math.abs((int) (Math.random()*pondWidth));
		y = Math.abs((int) (Math.random()*pondHeight))+Farm.getPondBaseLine();
	}
	public void setIsFriend(boolean isFriend){
		this.isFriend = isFriend;
	}
	
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	public void setOrderTime(long orderTime){
		this.orderTime = orderTime;
	}
	public long getOrderTime(){
		return orderTime;
	}
	public boolean getIsOrder(){
		return isOrder;
	}
	/**
	 * Movement freezes for 20 s; updateCurrentFrame then ends the order and picks a new
	 * destination.
	 */
	public void startOrder(){
		orderStopStartTime = System.currentTimeMillis();
		orderStop = true;
		isOrder = true;
	}
	/**
	 * Reads fishInfo, so it must be set first. Slots 3 and 4 reuse the bitmaps of slots 0 and 1
	 * with a horizontal mirror matrix; if a bitmap is null, that slot keeps its previous value.
	 */
	public void getRes(int imageId){
		if (LandStatus.GROW.is(fishInfo.getLandStatus())) {
			for (int i=0;i<3;i++){
				images[i] = new MatrixImage(Images.getFishImage(imageId,fishInfo.getCurStatus(),i+1),null);
			}
			Bitmap b = images[0].getImage();
			if (b != null){
				images[3]=new MatrixImage(b, MatrixImage.genHMirrorMatrix(b.getWidth()));
			}
			b = images[1].getImage();
			if (b != null){
				images[4]=new MatrixImage(b, MatrixImage.genHMirrorMatrix(b.getWidth()));
			}
			fishImage = images[0];
		}
	}
	public void setDestination(){
		if (isSetDestination){
			// The random x falls in [0, map width + 40dp); subtracting 40dp gives a target in
			// [-40dp, map width).
			int pondWidth = Farm.getScreenConfig().getGameMapDefWidth()+Screen.densityPx(40);
			int pondHeight = Farm.getScreenHeight()-Farm.getPondBaseLine()-getHeight();
			xDest = Math.abs((int) (Math.random()*pondWidth))-Screen.densityPx(40);
			yDest = Math.abs((int) (Math.random()*pondHeight))+Farm.getPondBaseLine();
			initSpeed();
			isReachDest = false;
			// Picking a side also sets isChangeDirection when the heading flips, so the next tick
			// shows the turn frame once.
			if (x>=xDest){
				if (!isTurnLeft){
					isChangeDirection =true;
				}
				isTurnLeft = true;
				setCurrentFrame(SWINGLEFT);
			}
			else{
				if (isTurnLeft){
					isChangeDirection =true;
				}
				isTurnLeft = false;
				setCurrentFrame(SWINGRIGHT);
			}
		}
	}
	public void initSpeed(){
		// Random value in [0,2) truncated to 0 or 1, plus 1, giving speed 1 or 2, never zero,
		// which keeps the divisions in updateCurrentFrame safe.
		xSpeed = Math.abs((int) (Math.random()*2))+1;//随机速度，1-2
		ySpeed = Math.abs((int) (Math.random()*2))+1;
	}
	/**
	 * In wander mode the fish arrives when both axes are within ±5 px, so x=103 with xDest=100
	 * counts; a new destination is picked at once.
	 */
	private boolean checkReachDest(){
		if (!checkFood){
			if (x>=xDest-5&&x<=xDest+5&&y>=yDest-5&&y<=yDest+5){
				isReachDest = true;
				isSetDestination = true;
				setDestination();
				return true;
			}
			else{
				isSetDestination = false;
				return false;
			}
		}
		else{
			if (isEatFood(targetFood)){
				checkFood = false;
				return true;
			}
			else{
				isSetDestination = false;
				return false;
			}
		}
		
		
	}
	/**
	 * Also picks a new destination, but only if isSetDestination is set.
	 */
	public void setPosition(int x,int y){
		this.x = x;
		this.y = y;
		setDestination();
	}
	public void setCurrentFrame(int frameIndex){
		 this.frameIndex = frameIndex;	
		 isChangeFrame = 0;
	}
	public void setXSpeed(int xSpeed){
		this.xSpeed = xSpeed;
	}
	public void setYSpeed(int ySpeed){
		this.ySpeed = ySpeed;
	}
	public int getXspeed(){
		return xSpeed;
	}
	public int getYspeed(){
		return ySpeed;
	}
	public void setDest(int xDest,int yDest){
		this.xDest = xDest;
		this.yDest = yDest;

		// Unlike setDestination, the heading test uses the fish centre x+width/2 rather than its
		// left edge.
		if (x+getWidth()/2>=xDest){
			if (!isTurnLeft){
				isChangeDirection =true;
			}
			isTurnLeft = true;
			setCurrentFrame(SWINGLEFT);
		}
		else{
			if (isTurnLeft){
				isChangeDirection =true;
			}
			isTurnLeft = false;
			setCurrentFrame(SWINGRIGHT);
		}
	}
	public void upDatePosition(){
		// While either pause holds, the fish does not move and reach checks are skipped.
		if (touchStop || orderStop){
			
		}
		else{
			if (!checkFood){
				// Each axis steps by its own speed, so a step can overshoot the target and
				// oscillate around it; the ±5 px window in checkReachDest absorbs that.
				if (x<xDest){
					x = x+xSpeed;
				}
				if (x>xDest){
					x = x-xSpeed;
				}
				if (y<yDest){
					y = y+ySpeed;
				}
				if (y>yDest){
					y = y-ySpeed;
				}
				
			}
			else{
				int height = getHeight();
				int width = getWidth();
				// For frames 0 and 1 the left edge closes on the target, otherwise the right edge;
				// vertically the fish centre is used, so the front of the fish meets the food.
				if (frameIndex ==0||frameIndex ==1){
					if (x<xDest){
						x = x+xSpeed;
					}
					if (x>xDest){
						x = x-xSpeed;
					}
					if (y+height/2<yDest){
						y = y+ySpeed;
					}
					if (y+height/2>yDest){
						y = y-ySpeed;
					}					
				}else{
					if (x+width<xDest){
						x = x+xSpeed;
					}
					if (x+width>xDest){
						x = x-xSpeed;
					}
					if (y+height/2<yDest){
						y = y+ySpeed;
					}
					if (y+height/2>yDest){
						y = y-ySpeed;
					}
				}

			}
			checkReachDest();
		}
	}

	public void updateCurrentFrame(){
		long currentTime = System.currentTimeMillis();
		// A touch pause lasts 2 s after the hit recorded in isInRange.
		if (isInRange&&(currentTime - stopStartTime)>2*1000){
			touchStop = false;
			isInRange = false;
		}
		if (isOrder&&(currentTime - orderStopStartTime)>20*1000){
			isOrder = false;
			orderStop = false;
			checkFood = false;
			isSetDestination = true;
			setDestination();
		}
		// The two tests together pass once the smaller limit is exceeded,
		// holdTime/max(xSpeed,ySpeed): speeds 1 and 2 give 240 and 120 ms, so a tick comes after
		// 120 ms.
		if ((currentTime - lastTime)>(holdTime/xSpeed)||(currentTime - lastTime)>(holdTime/ySpeed)){
				if (isChangeDirection){
					fishImage  = images[CHANGEDIRECTION];
					isChangeDirection = false;
					lastTime =currentTime;
					// The early return keeps the turn frame on screen until the next tick and
					// leaves frameIndex at the base chosen by the turn.
					return;
				}
				lastTime=currentTime;
				if (isChangeFrame ==0){
					frameIndex += 1;
					isChangeFrame = 1;
				}
				else{
					if (isChangeFrame ==1){
						frameIndex -= 1;
						isChangeFrame = 0;
					}
				}
			}
		// Between ticks this restores the swim frame for frameIndex.
		fishImage  = images[frameIndex];
	}
	public void setWH(int w,int h){//width height
		// Only the width is passed on; h is ignored.
		cropInfoView.setImageSize(w);
	}
	private long startTime = 0;
	public void setStatusVisible(boolean visible){
		isInfoView = visible;
		// Starts a 3 s window after which draw hides the info panel.
		startTime = System.currentTimeMillis();
	}
	
	public void actionFandi(){
	}
	public void actionChuchong(){
	}
	public void actionChucao(){
	}
	public void draw(Canvas canvas,int offsetx,int offsety){

		int xD  = x+offsetx;
		int yD = y+offsety;
		int height = 0;
		int width = 0;
		// The animation state advances before drawing, so each draw call also drives the pause
		// timers.
		updateCurrentFrame();
		Matrix m;
		Bitmap b;
		if (fishImage!=null){

				if (fishImage.getImage() != null){
					height = fishImage.getImage().getHeight();
					width = fishImage.getImage().getWidth();
				}
				b =fishImage.getImage();
				m = fishImage.getMatrix();
				if (b != null){
					mMatrix.set(m);
					mMatrix.postTranslate(xD, yD);
					canvas.save();
					canvas.drawBitmap(b, mMatrix, null);
					canvas.restore();
				}
			// int(random*500) equals 1 with a chance of 1 in 500 per draw; at most one bubble
			// exists at a time, and it is dropped once isBreak returns 3.
			if ((int) Math.abs(Math.random()*500)==1&&bubble==null){
				bubble = new BubbleWidget(x, y);
			}
			if (bubble!=null&&bubble.isBreak()==3){
				bubble = null;
			}
			// Later checks overwrite earlier ones, so ripe beats full and full beats hungry;
			// hungry means wet below 60, and the full icon is hidden on a friend's fish.
			statusIcon = null;
			if(fishInfo.getWet() < 60 ){
				statusIcon = Images.loadBitmap(R.drawable.fish_hungry);
			}
			if (fishInfo.isCanFertilize()&&(!isFriend)){
				statusIcon = Images.loadBitmap(R.drawable.fish_full);
			}
			if (GrowingStatus.JIE_GUO.is(fishInfo.getCurStatus())&&(!stealed)){
				statusIcon =  Images.loadBitmap(R.drawable.fish_ripe);
			}
			if (statusIcon!=null){
				// The icon sits just above the fish, at its left edge for frames 0 and 1 and at
				// its right edge otherwise.
				if (frameIndex ==0||frameIndex ==1){
					canvas.drawBitmap(statusIcon, new Rect(0, 0, statusIcon.getWidth(), statusIcon.getHeight()), new Rect(xD,yD-statusIcon.getHeight(), xD+statusIcon.getWidth(),yD), null);
				}
				else{
					canvas.drawBitmap(statusIcon, new Rect(0, 0, statusIcon.getWidth(), statusIcon.getHeight()), new Rect(xD+width-statusIcon.getWidth(),yD-statusIcon.getHeight(), xD+width,yD), null);
				}
			}

			if (bubble!=null){
				bubble.draw(canvas,offsetx, offsety);
			}
			if(starImage != null){
				// The star is centred on the fish image.
				canvas.drawBitmap(starImage, new Rect(0, 0, starImage.getWidth(), starImage.getHeight()), new Rect(width/2+xD-starImage.getWidth()/2,height/2+yD-starImage.getHeight()/2, width/2+xD-starImage.getWidth()/2+starImage.getWidth(),height/2+yD-starImage.getHeight()/2+starImage.getHeight()), null);
			}
		}
		if (isInfoView){
			cropInfoView.draw(canvas,xD,yD-Screen.densityPx(10));
			if (System.currentTimeMillis()-startTime>3000){
				isInfoView =false;
			}
		}
	}
	public void upDate(){
		if(fishInfo != null) {
			int growingStatus = fishInfo.getCurStatus();
			// The image id comes from cropConfig when present, otherwise from the fish's crop id;
			// the info panel and star are updated only with a cropConfig.
			if (cropConfig!=null)
				getRes(cropConfig.getImageId());
			else
				getRes(fishInfo.getCropId());
			if (cropConfig!=null){
				cropInfoView.setName(cropConfig.name);
				float current = cropConfig.getStatusTime(fishInfo.getCurGen(), growingStatus);
				cropInfoView.setStatus(fishInfo.getCurGen(), growingStatus,current,fishInfo.getNextStatusTime(),cropConfig.ripetime, cropConfig.reripetime ,fishInfo.getRemark(),getWidth());
				cropInfoView.setFruit(fishInfo.getFruitNum(),fishInfo.getRemainNum());
				int s = ResMap.getFishStarResourceId(fishInfo.getItemStarLevel());
				// A positive resource id loads the star; otherwise the star is cleared.
				if(s>0){
					starImage = Images.loadBitmap(s);
				}
				else{
					starImage = null;
				}
			}
		}
	}
	public FishInfo getFishInfo() {
		return fishInfo;
	}
	public void setFishInfo(FishInfo fishInfo) {
		this.fishInfo = fishInfo;
		// Needs a non-null fishInfo; a crop id of zero or below keeps the previous cropConfig.
		int cropId = fishInfo.getCropId();
		if(cropId > 0) {
			cropConfig = Farm.getCropConfig(cropId);
		}
		upDate();
	}
	public void setStealed(boolean stealed){
		this.stealed = stealed;
	}
	public boolean isStealed(){
		return stealed;
	}
	public void setPickShowable(boolean pickShowable) {
		this.pickShowable = pickShowable;
	}
	public boolean isPickShowable() {
		return pickShowable;
	}	
	public boolean isInRange(int pointx, int pointy){
		int height = 0;
		int width = 0;
		if (fishImage!=null){
			height = getHeight();
			width = getWidth();
			// A hit pauses the fish through touchStop; updateCurrentFrame lifts the pause after 2
			// seconds.
			if (pointx<x+width&&pointx>x&&pointy<y+height&&pointy>y){
				isInRange = true;
				touchStop = true;
				stopStartTime = System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}
	public boolean isEatFood(FoodWidget food){
		int height = getHeight();
		int width = getWidth();
		// The fish centre y must lie strictly inside the food's vertical span. For frames 0-2 the
		// left edge must be left of the food's right edge + 2; for 3 and 4 the right edge must be
		// right of the food's left edge - 2.
		if (frameIndex == 0 || frameIndex ==1 || frameIndex ==2 ){
			if (y+height/2<food.getY()+food.getHeight()&&y+height/2>food.getY()&&x<food.getX()+food.getWidth()+2){
				return true;
			}
			else{
				return false;
			}
		}else{
			if ((frameIndex ==3||frameIndex ==4)){
				if (y+height/2<food.getY()+food.getHeight()&&y+height/2>food.getY()&&x+width>food.getX()-2){
					return true;
				}
			}
			else{
				return false;
			}
		}
		return false;
		
	}
	/**
	 * Returns true only on the call where the target food is reached, and removes it from foodList
	 * then. Without GROW status, at wet 100 or with an empty list, any chase is dropped and
	 * wandering resumes.
	 */
	public boolean eatFood(ArrayList<FoodWidget> foodList){
		if(fishInfo == null) 
			return false;
		if(!LandStatus.GROW.is(fishInfo.getLandStatus())) {
			return false;
		}
		if(fishInfo.getWet() == 100){
			if (checkFood){
				isSetDestination = true;
				setDestination();
				checkFood = false;
			}
			return false;
			
		}
		if (foodList.size()==0){
			if (checkFood){
				isSetDestination = true;
				setDestination();
				checkFood = false;
			}
			return false;
		}
		int distance;
		if (fishImage!=null){
			int height = getHeight();
			int width = getWidth();
				for (FoodWidget food:foodList){
					// Closeness is the sum of the absolute x and y differences.
					if (Math.abs(x-food.getX())+Math.abs(y-food.getY())<Math.abs(x-targetFood.getX())+Math.abs(y-targetFood.getY())){
						targetFood = food;
						checkFood = false;
					}
				}
				// Finding a closer food cleared checkFood, so the target is recomputed for it.
				if (!checkFood){
					//目标点设在食物中心下方，偏移量随距离变化
					if (y+height/2-targetFood.getY()-targetFood.getHeight()/2>0){
						// The offset below the food centre is max(|dx|/4, |dy|/5) when the fish is
						// below the food and uses /3 when it is above: dx=80 and dy=50 below give
						// max(20,10)=20 px.
						distance = Math.max(Math.abs((x+width/2-targetFood.getX()-targetFood.getWidth()/2)/4), Math.abs((y+height/2-targetFood.getY()-targetFood.getHeight()/2)/5));
					}
					else{
						distance = Math.max(Math.abs((x+width/2-targetFood.getX()-targetFood.getWidth()/2)/4), Math.abs((y+height/2-targetFood.getY()-targetFood.getHeight()/2)/3));
					}

					setDest(targetFood.getX()+targetFood.getWidth()/2, targetFood.getY()+targetFood.getHeight()/2+distance);
					checkFood = true;
				}
				// Chasing uses speed 4 on both axes; setDestination later restores 1 or 2.
				setXSpeed(4);
				setYSpeed(4);
				if (checkReachDest()){
					foodList.remove(targetFood);
					if (!isOrder)
					{
						isSetDestination = true;
						setDestination();
					}
					// targetFood still refers to the eaten food, so that object is moved to
					// (1000,1000) and serves as the next search baseline.
					targetFood.setX(1000);
					targetFood.setY(1000);
					return true;
				}
		}
		return false;
		
	}
	public int getCurrentFrameIndex(){
		return frameIndex;
	}
	
	/**
	 * Returns 0 until an image is loaded, and all hit, food and icon geometry uses this value.
	 */
	public int getWidth() {
		int width = 0;
		if (fishImage!=null){
			if (fishImage.getImage() != null){
				width = fishImage.getImage().getWidth();
			}
		}
		return width;
	}

	public int getHeight() {
		int height = 0;
		if (fishImage!=null){
			if (fishImage.getImage() != null){
				height = fishImage.getImage().getHeight();
			}
		}
		return height;
	}
	public Bitmap getImage() {
		return (fishImage!=null)? fishImage.getImage(): null;
	}
}
