/*
 * Base game view shared by the own-pond and friend-pond screens: it holds the pond owner plus the
 * widgets and draw layers that subclasses fill, and draws the heart and love value over the map.
 * Every constructor runs setupView, which calls beforeSetupView then onSetupView and then
 * registers two click listeners that forward to onClickFloatLayer and onClickMapLayer. The draw
 * layers only hold references to lists or widgets set from outside and draw whatever they hold.
 * updateGuardPet needs person set and uses mBgResInfo when present.
 */
package cn.com.nd.fishery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Person;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.farmland.OperatorAni;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.pet.MulPetGuardWidget;
import cn.com.nd.fishery.pet.PetGuardWidget;
import cn.com.nd.fishery.screen.GameScreenConfig;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.CallBoardWidget;
import cn.com.nd.fishery.widget.FoodWidget;
import cn.com.nd.fishery.widget.MessageWidget;
import cn.com.nd.fishery.widget.PondWidget;
import cn.com.nd.fishery.widget.StartLevelWidget;
import cn.com.nd.fishery.widget.TextButtonWidget;
import cn.com.nd.fishery.xres.BgResInfo;
import cn.com.nd.game.frame.view.GameView;
import cn.com.nd.game.frame.view.IClick;
import cn.com.nd.game.frame.view.IDraw;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己的池塘和好友的池塘共用的游戏界面：鱼塘、垃圾和鲨鱼、鱼食、看守的狗、公告牌、狗窝等级、
 * 星级和爱心。构造时依次调用 beforeSetupView、onSetupView，再把点击分给 onClickFloatLayer
 * （屏幕上的按钮）和 onClickMapLayer（地图上的东西）。onGameStarted 和 startAnimation 由宿主调用。
 */
public class MainGameScreen extends GameView {
    /** 池塘的主人：自己（User）或好友（Friend） */
    protected Person person;
    protected OperatorAni oper;
    protected GameScreenConfig mScreenConfig;
    protected BgResInfo mBgResInfo;
    /** 左上角资料带的底图 */
    protected Bitmap infoBackGround;
    protected MessageWidget noticeWidget;
    protected ButtonWidget loveWidget;
    protected CallBoardWidget callBoard;
    protected StartLevelWidget starLevel;
    /** 背景上小屋的点击区域 */
    protected ButtonWidget adornWidget;
    /** 狗窝等级 */
    protected TextButtonWidget petLevel;
    protected PetGuardsDraw petGuardsDraw;
    protected PondsDraw pondLandDraw;
    protected PondsDraw pondRubbishDraw;
    protected FoodsDraw foodListDraw;
    /** 饿了的看门狗，只有 setGuardUnhungry 清掉它（狗头上的 hungry 由 PetGuardWidget 自己画） */
    protected PetGuardWidget petHungry;
    protected int width, height;
    protected Rect screenRect;
    /**
     * Text paint for the love value; size and colour are set in onSetupView from the screen
     * config.
     */
    private final Paint lovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MainGameScreen(Context context) {
        super(context);
        setupView();
    }

    public MainGameScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public MainGameScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Runs from the constructor, so overrides of beforeSetupView and onSetupView execute before a
     * subclass's own field initializers and constructor body; subclass fields with an initializer
     * are overwritten after these calls.
     */
    private void setupView() {
        // Read first because onSetupView uses its smallFont.
        mScreenConfig = Farm.getScreenConfig();
        beforeSetupView();
        onSetupView();
        // The layer argument is ignored; each listener forwards straight to its overridable
        // handler.
        addFloatClick(new IClick() {
            public boolean click(int gx, int gy, int sx, int sy, int layer) {
                return onClickFloatLayer(gx, gy, sx, sy);
            }
        });
        addIClick(new IClick() {
            public boolean click(int gx, int gy, int sx, int sy, int layer) {
                return onClickMapLayer(gx, gy, sx, sy);
            }
        });
    }

    /**
     * 建控件之前调用。
     */
    protected void beforeSetupView() {
    }

    /**
     * 建控件：这里建狗窝等级和各个图层，子类先调用它再建自己的控件。
     */
    public void onSetupView() {
        petLevel = new TextButtonWidget(R.drawable.level_icon);
        petGuardsDraw = new PetGuardsDraw();
        // Separate layers for fish and for rubbish, chosen by the flag.
        pondLandDraw = new PondsDraw(false);
        pondRubbishDraw = new PondsDraw(true);
        foodListDraw = new FoodsDraw();
        lovePaint.setTextSize(mScreenConfig.smallFont);
        lovePaint.setColor(Color.BLACK);
    }

    /**
     * 进入游戏（用户和鱼塘数据都有了）时由宿主调用一次。
     */
    public void onGameStarted() {
    }

    /**
     * x, y 是按缩放换算后的坐标，screenX, screenY 是屏幕坐标。返回 true 表示处理了这次点击。
     */
    protected boolean onClickFloatLayer(int x, int y, int screenX, int screenY) {
        return false;
    }

    /**
     * x, y 是地图坐标，screenX, screenY 是去掉拖动偏移后的坐标。返回 true 表示处理了这次点击。
     */
    protected boolean onClickMapLayer(int x, int y, int screenX, int screenY) {
        return false;
    }

    public Activity getActivity() {
        // Throws ClassCastException if the view was created with a non-Activity context.
        return (Activity) getContext();
    }

    /**
     * 按 person 的看守狗重建看门狗，放到背景的遛狗区里（高度是默认狗图的高度）。
     */
    public void updateGuardPet() {
        List<FarmPet> pets = person.getGuardPets();
        // No guard dogs clears the layer, so nothing is drawn.
        if (pets == null || pets.isEmpty()) {
            petGuardsDraw.setDraw(null);
            return;
        }
        // The existing MulPetGuardWidget is reused when present, so only its pets and move area
        // are replaced.
        MulPetGuardWidget guards = petGuardsDraw.getDraw();
        if (guards == null) {
            guards = new MulPetGuardWidget();
        }
        guards.setPets(pets);
        // Without background info the move area is left as it was, or unset for a new widget.
        if (mBgResInfo != null) {
            Rect r = mBgResInfo.getDogWalk();
            // The dog-walk rectangle is in background-xml units and is converted with
            // bgXmlDensity; its bottom is ignored and replaced by top plus the default dog image
            // height.
            int top = mScreenConfig.bgXmlDensity(r.top);
            guards.setMoveArea(mScreenConfig.bgXmlDensity(r.left), top,
                    mScreenConfig.bgXmlDensity(r.right),
                    top + Images.loadBitmap(R.drawable.pet_id_50000, true).getHeight());
        }
        petGuardsDraw.setDraw(guards);
    }

    /**
     * 画完地图后在星级旁边画爱心和爱心值（子类第一次画时才摆好爱心的位置，之前不画）。
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The heart stays hidden until a subclass has given loveWidget a y above 0, and needs an
        // owner to read the value from.
        if (person != null && loveWidget != null && loveWidget.getY() > 0) {
            loveWidget.draw(canvas);
            // The value is drawn 2 px right of the heart, with the baseline raised by the paint's
            // descent so the text bottom lines up with the heart's bottom.
            canvas.drawText(String.valueOf(person.getLoveValue()),
                    loveWidget.getX() + loveWidget.getWidth() + 2,
                    loveWidget.getY() + loveWidget.getHeight() - lovePaint.descent(), lovePaint);
        }
    }

    /**
     * 画一组鱼塘：rubbish 为 true 时画垃圾和鲨鱼，否则画鱼、操作动画和提示。
     */
    public static class PondsDraw implements IDraw {
        private final boolean rubbish;
        /**
         * Holds the caller's list itself, not a copy, so changes to it show on the next draw; null
         * draws nothing.
         */
        private ArrayList<PondWidget> list;

        PondsDraw(boolean rubbish) {
            this.rubbish = rubbish;
        }

        public void setList(ArrayList<PondWidget> list) {
            this.list = list;
        }

        public void draw(Canvas c) {
            if (list != null) {
                for (PondWidget p : list) {
                    // The flag is fixed at construction and picks drawRubbish or draw for every
                    // pond.
                    if (rubbish) {
                        p.drawRubbish(c);
                    } else {
                        p.draw(c);
                    }
                }
            }
        }
    }

    /**
     * 画撒下去的鱼食。
     */
    public static class FoodsDraw implements IDraw {
        /**
         * Same reference handling as PondsDraw: null draws nothing.
         */
        private ArrayList<FoodWidget> list;

        public void setList(ArrayList<FoodWidget> list) {
            this.list = list;
        }

        public void draw(Canvas c) {
            if (list != null) {
                for (FoodWidget f : list) {
                    f.draw(c);
                }
            }
        }
    }

    /**
     * 画看门狗；没有狗时 getDraw 是 null。
     */
    public static class PetGuardsDraw implements IDraw {
        /**
         * Null when the owner has no guard dogs; updateGuardPet reads it to reuse the widget.
         */
        private MulPetGuardWidget guards;

        public MulPetGuardWidget getDraw() {
            return guards;
        }

        public void setDraw(MulPetGuardWidget guards) {
            this.guards = guards;
        }

        public void draw(Canvas c) {
            if (guards != null) {
                guards.draw(c);
            }
        }
    }
}
