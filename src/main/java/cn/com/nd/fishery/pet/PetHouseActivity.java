/*
 * Shows the pets and props in a pet house, either the user's own or a friend's, depending on the
 * EXTRA_TYPE extra read in onCreate. Every server call goes through Network.requestAsync with a
 * numeric action id, and its result comes back to the one OperateHandler, which switches on that
 * id. Those results update houseInfo, the pet objects or the user, then redraw the current page.
 * The WareShelfActivity overrides inflateItemView and pushViewValue fill each cell through
 * ViewHolder.setValue. The isChanged flag turns local edits into one update broadcast in onPause,
 * and needRefresh, set by the shop receiver, triggers a reload in onResume.
 */
package cn.com.nd.fishery.pet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.UserFarmActivity;
import cn.com.nd.fishery.bean.Callback;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.GObject;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.bean.config.PetHouseInfoConfig;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.bean.pet.PetHouseInfo;
import cn.com.nd.fishery.bean.pet.PetProp;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.definition.PriceType;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.shop.ShopActivity;
import cn.com.nd.fishery.shop.ShopScreen;
import cn.com.nd.fishery.util.DialogUtils;
import cn.com.nd.fishery.util.StringUtils;
import cn.com.nd.fishery.view.PartBitmapView;
import cn.com.nd.game.app.WareShelfActivity;

/**
 * 宠物房界面
 */
public class PetHouseActivity extends WareShelfActivity {

	/** 用户自己的宠物 */
	public static final int USER_PET = 0;
	/** 好友的宠物 */
	public static final int FRIEND_PET = 1;
	/**
	 * Intent extra key read in onCreate; any value other than USER_PET selects friend mode, which
	 * then reads a Friend from the KEY_FRIEND extra.
	 */
	public static final String EXTRA_TYPE = "cn.com.nd.extra_type";
	public static final String KEY_FRIEND = "Friend";
	private String personId;							//主人id
	private String nickName;							//主人昵称
	public TextView upGrade;                             //升级按钮
	public TextView petHouseLevelInfo;                  //宠物房等级信息
	private PetHouseInfo houseInfo;						//宠物房数据包含总数
	private boolean isFriend;							//是否为好友
	private boolean needRefresh = false;				//是否需要刷新
	private OperateHandler handler;
	private TextView head;								//根据isFridend 显示宠物房标题
	/**
	 * Lets only one fight-status request run at a time; it is cleared when request 1016 succeeds
	 * or fails.
	 */
	private boolean isSetFight = false;					//是否正在攻守转换中
	/**
	 * Set after a successful status change, discard or upgrade; onPause sends one broadcast for it
	 * and clears it.
	 */
	private boolean isChanged = false;					//数据是否有变化，离开时需通知更新
	private boolean isIgnoreClick;
	private TextView emptyView;							//无宠物时的提示
	private boolean loaded;
	private int pageIndex;
	private int pageCount;
	protected TextView pageCountNum;					
	private String earnMoney;
	private String petName;
	
	/**
	 * Registered only in the user's own mode for ShopActivity.ACTION_BUY; it does not reload at
	 * once but marks needRefresh, so onResume reloads when the activity is back in front.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            needRefresh = true;
        }

    };
	
	
    /**
     * 物品栏Part单元
     */
    class ViewHolder {
        public RelativeLayout root;						//物品栏Part单元
        public PartBitmapView image;					//宠物头像
        public TextView attack;							//攻击数值
        public TextView num;							//道具数量
    	public TextView btFightForG;					//金币操作按钮
    	public TextView btFightForFee;					//礼券操作按钮
    	public TextView doff;							//丢弃操作按钮
    	public TextView name;							//宠物名称

    	
        /**
         * Created once for each inflated cell in inflateItemView and stored as the cell's tag, so
         * pushViewValue can refill the same views.
         */
        public ViewHolder(RelativeLayout r) {
        	root = r;
            attack = (TextView) r.findViewById(R.id.attack);
            image = (PartBitmapView) r.findViewById(R.id.image);
            num = (TextView) r.findViewById(R.id.num);
        	btFightForG = (TextView)r.findViewById(R.id.btFightForG);
        	btFightForFee = (TextView)r.findViewById(R.id.btFightForFee);
        	doff = (TextView)r.findViewById(R.id.pet_doff);
        	name = (TextView)r.findViewById(R.id.petname);
        }

		/**
		 * Fills the cell from a FarmPet; any other GObject is cast to PetProp and shown as an
		 * image with a count, with every button hidden.
		 */
		public void setValue(GObject obj)
		{
            Bitmap m;
            if(obj instanceof FarmPet){
            	FarmPet pet = (FarmPet)obj;
            	m = Images.loadBitmap(ItemType.DOG.value, obj.getImageID());
            	// The pet bitmap is cut to one frame width from DogConfig rather than the full
            	// bitmap width.
            	image.setDrawable(m, new Rect(0, 0, DogConfig.getFrameImageWidth(m), m.getHeight()));
            	attack.setVisibility(View.VISIBLE);
            	attack.setText(getString(R.string.pet_attack, pet.getHp(), pet.getExpiredTime()));
            	num.setText("");
            	
                //设置名称
            	name.setText(pet.getName());
            	name.setVisibility(View.VISIBLE);
            	
            	DogConfig dc=Farm.getDogConfig(pet.getItemID());
            	
            	//设置按钮状态
				if (pet.getStatus() != 1){
					btFightForFee.setText(getString(R.string.pet_guard));
					btFightForG.setText(getString(R.string.pet_guard));
				}else{
					btFightForFee.setText(getString(R.string.pet_idle));
					btFightForG.setText(getString(R.string.pet_idle));
				}
            	
				// Only the owner gets working buttons and the rename click; each view stores the
				// pet as its tag so the click methods can get it back.
				if(!isFriend){
					//根据价格类型显示礼券或金币按钮
					if (dc!=null){
						// The price type in the pet's config chooses which fight button shows, and
						// fee-priced pets also hide the discard button; with no config, no button
						// visibility changes here.
						if (PriceType.isFeeMoney(dc.getPriceType())){
							btFightForFee.setVisibility(View.VISIBLE);
							btFightForG.setVisibility(View.INVISIBLE);
							btFightForFee.setTag(pet);
							btFightForFee.setOnClickListener(PetHouseActivity.this);
							doff.setVisibility(View.INVISIBLE);
						}else{
							btFightForG.setVisibility(View.VISIBLE);
							btFightForFee.setVisibility(View.INVISIBLE);
							btFightForG.setTag(pet);
							btFightForG.setOnClickListener(PetHouseActivity.this);
							doff.setVisibility(View.VISIBLE);
						}
					}
					doff.setTag(pet);
					doff.setOnClickListener(PetHouseActivity.this);
					image.setOnClickListener(PetHouseActivity.this);
					image.setTag(pet);
				}
            	
            }else{
            	m = Images.loadBitmap(ItemType.ALL_PET.value, obj.getImageID());
            	image.setDrawable(m, new Rect(0, 0, m.getWidth(), m.getHeight()));
               
            	PetProp prop=(PetProp)obj;
            	num.setText("X" + prop.getNum());
            	//设置隐藏按钮
            	btFightForG.setVisibility(View.INVISIBLE);
    			btFightForFee.setVisibility(View.INVISIBLE);
    			doff.setVisibility(View.INVISIBLE);
    			attack.setVisibility(View.INVISIBLE);
    			//设置名称
    			name.setVisibility(View.INVISIBLE);
            	// Clearing the listener stops a reused cell that last showed a pet from opening
            	// the rename prompt for a prop.
            	image.setOnClickListener(null);
            }
            root.setVisibility(View.VISIBLE);

		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_house);
        //获取所有按钮及标题
        head=(TextView)findViewById(R.id.house_info);
        emptyView = (TextView)findViewById(R.id.empty);
        upGrade=(TextView)findViewById(R.id.pet_house_upguard);
        petHouseLevelInfo=(TextView)findViewById(R.id.can_fight_pet);
        pageCountNum = (TextView) findViewById(R.id.pageCount);

		findViewById(R.id.goBack).setOnClickListener(this);	
        
		Intent intent = getIntent();
		isFriend = false;
        if (intent != null) {
            int type = intent.getIntExtra(EXTRA_TYPE, USER_PET);
            // Any type other than USER_PET means friend mode.
            if (type != USER_PET) {
            	isFriend = true;
            }
        }
		
		if (isFriend){
			// In friend mode the Friend extra gives the owner id that startLoad requests, and the
			// shop, upgrade and level views are hidden.
			Friend friend = (Friend)intent.getSerializableExtra(KEY_FRIEND);
			this.personId = friend.getUserId();
			this.nickName = friend.getNickName();
			findViewById(R.id.shop).setVisibility(View.INVISIBLE);
			petHouseLevelInfo.setVisibility(View.INVISIBLE);
			upGrade.setVisibility(View.INVISIBLE);
			head.setVisibility(View.VISIBLE);
			
		}else{
			findViewById(R.id.shop).setOnClickListener(this);
			User user = Farm.getUser();
			this.personId = user.getUserId();
			this.nickName = user.getNickName();
			upGrade.setVisibility(View.VISIBLE);
			upGrade.setOnClickListener(this);
			int lev = user.getDogHouseLevel();
			// At level 1 the level number itself is shown as the fight count; higher levels read
			// the active dog count from that level's PetHouseInfoConfig.
			if(lev ==1){
				petHouseLevelInfo.setText(getString(R.string.can_fight_pets, lev));
			}else{
			    PetHouseInfoConfig config = Farm.getPetHouseInfoConfig(lev);
			    int count = config.getActiveDogCount();
			    petHouseLevelInfo.setVisibility(View.VISIBLE);
				petHouseLevelInfo.setText(getString(R.string.can_fight_pets, count));
				head.setVisibility(View.GONE);
			}
			
			// Registered only in own mode, which matches the unregister condition in onDestroy.
			registerReceiver(mReceiver, new IntentFilter(
                  ShopActivity.ACTION_BUY));
		}
		
		
        // The handler must exist before startLoad, because the load request posts its result to
        // it.
        handler = new OperateHandler();
		startLoad();
      
    }

	@Override
	protected void onResume()
	{
        super.onResume();
        if(needRefresh){
            refresh();
        }
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if(isChanged){
			sendUpdateBroadcast();
			isChanged = false;
		}
	}
	
	/**
	 * Paging stops at the first and last page instead of wrapping around.
	 */
	@Override
	protected boolean isPageLoop() {
		return false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (!isFriend){
            unregisterReceiver(mReceiver);
		}
	}

    @Override
    public void onClick(View v) {
        // Handles the activity's own buttons and the cell views. Both fight buttons call setFight
        // because setValue shows only one of them in each cell.
        switch(v.getId()){
            case R.id.goBack:
                finish();
                break;
            case R.id.shop:
                ShopScreen.startActivityForResult(this, 1, ShopScreen.TAB_PET);
                break;
            case R.id.image:
            	reNamePet(v);
            	break;
            case R.id.pet_house_upguard:
            	petHouseUpgrade(v);
            	break;
            case R.id.btFightForG:
            	setFight(v);
            	break;
            case R.id.pet_doff:
            	DoffPet(v);
            	break;
            case R.id.btFightForFee:
            	setFight(v);
            	break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void refresh(){
        startLoad();
    }
   
    
	/**
	 * 宠物出战攻守转换
	 * @param v 
	 */
	private void setFight(View v) {
		if (!isSetFight){
			isSetFight = true;
			FarmPet pet = (FarmPet)v.getTag();	
			// Asks for status true unless the pet is at status 1; the local status is swapped only
			// when request 1016 succeeds.
			boolean status = pet.getStatus()==1 ? 
					false : true;
			Network.requestAsync(1016, 
					Urls.getSetPetWork(pet.getID(), status), 
					pet,
					handler);
			Log.e(Urls.getSetPetWork(pet.getID(), status));
		}
	}
	/**
	 * 丢弃宠物
	 * @param v 
	 */
	private void DoffPet(View v) {
			// The request is sent only after the user confirms, and the pet goes with it as the
			// additional object so onSuccess can remove it from houseInfo.
			final FarmPet pet = (FarmPet)v.getTag();
		 	String msg = getResources().getString(R.string.pet_doff_msg);
			DialogUtils.confirm(Farm.getActivity(),
					msg,
					new Callback<Boolean>() {
						@Override
						public void run(Boolean result) {
							if (result != null && result) {
								
								Network.requestAsync(1022,
											Urls.getDeleteDog(pet.getID()),
											pet,
											handler);
							}
						}
					});
	}

	/**
	 * 宠物房升级
	 * @param v 
	 */
	private void petHouseUpgrade(View v) {
		
		User user = Farm.getUser();
		int lev = user.getDogHouseLevel();
		int temUpgradeMoney;          //当前升级金额
		long temUserMoney;
		// A null config for the next level means no higher level exists, so only an info dialog is
		// shown.
		PetHouseInfoConfig config = Farm.getPetHouseInfoConfig(lev+1);//获取宠物房配置表信息
		if(config == null){
			String msg = getString(R.string.can_not_upguade);
			DialogUtils.info(Farm.getActivity(),
					msg,
					null);		
		}else{
			temUserMoney = user.getMoneyG();
			// Cost and balance are read before the dialog opens. For example, a balance of 500 and
			// a cost of 300 sends request 1026, while a cost of 600 shows the not-enough-money
			// message.
			temUpgradeMoney = config.getGMoney();
			String msg = "当前升级需要花费" + Integer.toString(temUpgradeMoney) 
					+"金币，您真的要升级吗？";			
			DialogUtils.confirm(Farm.getActivity(),
					msg,
					new Callback<Boolean>() {
						@Override
						public void run(Boolean result) {
							if (result != null && result) {
								// A balance exactly equal to the cost is enough.
								if((temUserMoney - temUpgradeMoney)>=0){
									Network.requestAsync(1026,
											Urls.getPetHouseUpGrade(),
											null,
											handler);								
								}else{
									DialogUtils.info(Farm.getActivity(),
											"对不起，您当前金额不够",
											null);		
								}
							}
						}
					});
			
	
		}
	}

	/**
	 * 宠物重命名
	 * @param v 
	 */
	private void reNamePet(View v) {
		// Takes the pet from the tag of the clicked image; the name is set on the pet before the
		// request and set again from petName when it succeeds.
		final FarmPet pet = (FarmPet)v.getTag();
		String msg = getResources().getString(R.string.please_input_pet_name);
		DialogUtils.prompt(this,
				msg,
				null,
				new Callback<String>() {					
					@Override
					public void run(String result) {
						if (result != null) {
							// Names longer than MAX_PET_NAME_LENGTH characters are rejected before
							// the blank check. A string of spaces passes the length check and is
							// then stopped as blank.
							if(result.length() > MAX_PET_NAME_LENGTH)
							{
								DialogUtils.info(Farm.getActivity(),
										"宠物昵称必须为1-8个字符",
										null);
							}else if(StringUtils.isBlank(result)){
								Farm.toast("请输入宠物昵称！");
							}else{
								pet.setName(result);
								Network.requestAsync(1032,
										Urls.getSetPetName(pet.getID(), result),
										pet,
										handler);
								// Holds the last name sent; onSuccess of 1032 applies it to the
								// pet returned with the result.
								petName = result;
							}	
						}
					}
				});		
	}

    private void startLoad(){
    	// The waiting indicator is hidden only when request 1015 succeeds or fails.
    	showWaiting();
        Network.requestAsync(1015, Urls.getPetHouseInfo(personId), null, handler);
    }

    private void onFinishLoad(PetHouseInfo info){   	
        // A null or zero total shows the empty text, worded for friend mode or own mode.
        if(info==null || info.getTotal()==0){
            if(isFriend){
                emptyView.setText(R.string.pet_fno_pet);
            }else{
                emptyView.setText(R.string.pet_no_pet);
            }
            emptyView.setVisibility(View.VISIBLE);
            
        }else{
            emptyView.setVisibility(View.INVISIBLE);
        }

        //计算页面总数，每页6项
		if(info!=null){
			houseInfo=info;
            // Rounds up: a total of 13 gives 12/6+1 = 3 pages, and a total of 0 gives -1/6+1 = 1
            // because Java int division truncates toward zero; pageIndex is then clamped into
            // range.
            pageCount = (houseInfo.getTotal() - 1) / 6 + 1;
            if (pageIndex >= pageCount) {
                pageIndex = pageCount - 1;
            }

            needRefresh = false;
		}
	}

	private void sendUpdateBroadcast(){
		// Sent from onPause when isChanged is set, with type extra 2.
		Intent intent = new Intent(UserFarmActivity.ACTION_UPDATE_USER);
	     				intent.putExtra("cn.com.nd.extra.type", 2);
	     				sendBroadcast(intent);
	}
	   


	   /**
	    * Each action id here matches a request sent above: 1015 load, 1016 fight status, 1022
	    * discard, 1026 upgrade, 1032 rename.
	    */
	   private class OperateHandler extends NetworkHandler{

		   @Override
		   protected void onSuccess(int actionId, Result result) {
			   switch(actionId){
			   case 1015:				
				    PetHouseInfo info = (PetHouseInfo)result.getResult();
				    onFinishLoad(info);
				    loaded = true;
				    hideWaiting();
				    // Passes the item total to the base shelf for its paging.
				    setWareShelfNum(info.getTotal(), 0);
				    break;
				    
			   case 1016:
				   FarmPet pet = (FarmPet)result.getAdditional();
				   //交换状态值
				   int status = pet.getStatus();
				   // Swaps 1 and 2; any other status stays the same.
				   switch(status){
				   case 1:
					   status = 2;
					   break;
				   case 2:
					   status = 1;
					   break;
				   }
				   pet.setStatus(status);
				   isChanged = true;
				   isSetFight = false;
				   // Redraws the current page so the cell labels show the new state.
				   moveToPage(getPageIndex());
				   break;
					   
			   case 1022:
				   OperateResult or = (OperateResult) result.getResult();
				   if(or != null){
					   // The server result gives the gold earned and the new MoneyG balance, which
					   // replaces the local balance.
					   earnMoney = or.get("EarnGold");
					   Farm.getUser().setMoneyG(Integer.parseInt(or.get("MoneyG")));
					   
				   }
				   FarmPet discarded = (FarmPet)result.getAdditional();
				   // Removes the pet locally and recomputes the page count, then startLoad fetches
				   // the whole house again.
				   houseInfo.removePet(discarded);
				   onFinishLoad(houseInfo);
				   Farm.toast("你把你的伙伴丢弃了，获得" + earnMoney + "金币！");
					isChanged = true;
					startLoad();
					break;
			   case 1026:
				   User user = Farm.getUser();
				   int lev = user.getDogHouseLevel();
				   // Uses the same next-level config that petHouseUpgrade priced; the level and
				   // MoneyG change locally by that config's cost rather than by reloading the
				   // user.
				   PetHouseInfoConfig config = Farm.getPetHouseInfoConfig(lev+1);
				   user.setDogHouseLevel(lev + 1);
				   long money = user.getMoneyG()- config.getGMoney();
				   user.setMoneyG(money);
				   petHouseLevelInfo.setText(getString(R.string.can_fight_pets, config.getActiveDogCount()));
				   Farm.toast("成功升至"+ Integer.toString(config.getLevel()) 
						   + "级" + "，花费" + Integer.toString(config.getGMoney()) + "金币");
				   isChanged = true;
				   moveToPage(getPageIndex());
				   break;
			   case 1032:
				   FarmPet renamed = (FarmPet)result.getAdditional();
				   if(petName != null)
					   renamed.setName(petName);
				   moveToPage(getPageIndex());
				   Farm.toast("修改渔夫名字成功");
				   break;
			   }
		   }

		   @Override
		   protected void onFailure(Result result) {
			   // Clears the load state and the fight guard so later loads and fight clicks still
			   // work; other ids get only the base handling.
			   switch(result.getActionId()){
			   case 1015:
			        loaded = true;
			        hideWaiting();
			        break;
			   case 1016:
				   isSetFight = false;
				   break;
			   }
			   super.onFailure(result);
		   }

	   }
    @Override
    protected View inflateItemView(LayoutInflater inflater) {
       // The ViewHolder is stored as the cell's tag and read back in pushViewValue.
       RelativeLayout r = (RelativeLayout)inflater.inflate(R.layout.pet_house_item, null);
       ViewHolder viewholder = new ViewHolder(r);
       r.setTag(viewholder);    
       return r;
    }

	@Override
	public void onPageIndexChanged(int prePageIndex, int currentPageIndex,
			int totalPages, boolean isError) {
	}

	@Override
	protected void pushViewValue(View view, int itemIndex) {
		ViewHolder hold = (ViewHolder)view.getTag();
        // itemIndex is an index into houseInfo, which the load in request 1015 sets.
        hold.setValue(houseInfo.getItem(itemIndex));
	}
    
    /**
     * Upper limit used by reNamePet, counted in Java chars.
     */
    private static final int MAX_PET_NAME_LENGTH = 8; 
}
