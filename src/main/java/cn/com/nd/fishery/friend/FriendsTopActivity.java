/*
 * Shows a paged friend ranking whose kind comes from the "phbType" intent extra. For the
 * love-value kind it instead offers a drill-down: a fish catalogue, then the crop configs sharing
 * one fish's id, then a friend ranking by that fish's weight. Rankings are requested with
 * Network.requestAsync under action 7014, and OperatorHandler passes each reply to
 * FriendAdapter.setFriends. All three adapters page their lists 10 rows at a time and report their
 * position through loaded, which drives the arrows and page label. listView, the three adapter
 * fields, phbType and viewType are shared state that the adapters and click handlers rewrite as
 * the user moves between levels.
 */
package cn.com.nd.fishery.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.Friends;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.PHBType;
import cn.com.nd.fishery.definition.ResMap;
import cn.com.nd.fishery.global.BaseActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.NetworkHandler;
import cn.com.nd.fishery.net.Result;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.widget.StartLevelWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendsTopActivity extends BaseActivity {
	/**
	 * Message code posted by refresh and consumed in OperatorHandler.preHandle to redraw the
	 * friend list.
	 */
	private static final int MSG_REFRESH = 1;
	
	/**
	 * endLeft and endRight jump five pages, or straight to the first or last page when it is
	 * close; nextLeft and nextRight move one page. loaded and setPageNum toggle all four.
	 */
	private ImageView endLeft;
	private ImageView endRight;
	private ImageView nextLeft;
	private ImageView nextRight;
	private ImageView fishView; // 大鱼图片
	private ImageView fishStarView; // 哪条鱼的星
	private TextView goBack;
	private TextView addFriend;
	private TextView pageNum; // 0/2
	private TextView fishName;
	private TextView tipView;
	private TextView noDataView;
	private ListView listView;
	private FriendAdapter mAdapter;
	private FishAdapter mFishAdapter;
	private FishSubAdapter mFishSubAdapter;
	
	/**
	 * Created in onCreate and shared by every ranking request and by refresh, so all replies
	 * arrive on the thread that built the activity.
	 */
	private Handler handler;
	private int phbType; // 排行种类
	private LayoutInflater mInflater;
	
	/**
	 * The four values viewType can take: the fish catalogue, one fish's crop list, a fish-weight
	 * friend ranking, and any other friend ranking. onClick uses them to pick the adapter the
	 * pager buttons drive and what goBack does.
	 */
	private final int ALL_FISH_VIEW = 1;
	private final int TYPE_FISH_VIEW = 2;
	private final int WEIGHT_ORDER_VIEW = 3;
	private final int OTHER_VIEW = 4;
	private int viewType; // 现在用哪个viewType
	/**
	 * Request code for the friend farm screen; onActivityResult redraws the ranking when that
	 * screen returns.
	 */
	public static final int REQUEST_SHOW_FARMLAND = 1;

	/**
	 * Star-strip bitmaps keyed by star level; weak references let the bitmaps be reclaimed, after
	 * which getStarBitmap draws them again.
	 */
	private SparseArray<WeakReference<Bitmap>> starCache = new SparseArray<WeakReference<Bitmap>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_tab);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		handler = new OperatorHandler();
		
		endLeft = (ImageView) findViewById(R.id.friend_endLeft);
		nextLeft = (ImageView) findViewById(R.id.friend_nextLeft);
		endRight = (ImageView) findViewById(R.id.friend_endRight);
		nextRight = (ImageView) findViewById(R.id.friend_nextRight);
		goBack = (TextView) findViewById(R.id.friend_goBack);
		pageNum = (TextView) findViewById(R.id.friend_pageNum);
		
		fishView = (ImageView) findViewById(R.id.big_fish_image);
		fishStarView = (ImageView) findViewById(R.id.star_image);
		fishName = (TextView) findViewById(R.id.fish_name);
		
		goBack.setOnClickListener(this);
		endLeft.setOnClickListener(this);
		nextLeft.setOnClickListener(this);
		endRight.setOnClickListener(this);
		nextRight.setOnClickListener(this);
		
		tipView = (TextView) findViewById(R.id.tipContent);
		noDataView = (TextView) findViewById(R.id.no_fish_data);
		listView = (ListView) findViewById(R.id.friendList);
		listView.setCacheColorHint(0);
		
		// 得到要进行那种排行
		phbType = getIntent().getIntExtra("phbType", PHBType.COMPOS.value);

		// The love-value kind starts at the fish catalogue built from Farm.getCrops() with no
		// request; every other kind fetches its ranking first and shows the tip line for the
		// user's own place.
		if (phbType == PHBType.LOVE_VALUE.value) {
			mFishAdapter = new FishAdapter();
			listView.setAdapter(mFishAdapter);
			listView.setOnItemClickListener(mFishAdapter);
			viewType = ALL_FISH_VIEW;
		} else {
			// The request goes out before mAdapter is assigned, but its reply is delivered through
			// handler on this thread, so it is handled only after onCreate has set mAdapter.
			asyncHttpConnect(phbType);

			mAdapter = new FriendAdapter();
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(mAdapter);
			viewType = OTHER_VIEW;
			tipView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Uses 1-based page numbers, unlike loaded. Example: pageIndex 1 of 3 hides the left arrows,
	 * shows the right ones, and the label reads 1/3.
	 */
	public void setPageNum(int pageIndex, int pageCount) {
		if (pageCount > 1 && pageIndex < pageCount) {
			endRight.setVisibility(View.VISIBLE);
			nextRight.setVisibility(View.VISIBLE);
		} else {
			endRight.setVisibility(View.INVISIBLE);
			nextRight.setVisibility(View.INVISIBLE);
		}
		if (pageIndex > 1) {
			endLeft.setVisibility(View.VISIBLE);
			nextLeft.setVisibility(View.VISIBLE);
		} else {
			endLeft.setVisibility(View.INVISIBLE);
			nextLeft.setVisibility(View.INVISIBLE);
		}
		pageNum.setText(new StringBuilder().append(pageIndex).append("/").append(pageCount).toString());
		
	}
	

	@Override
	public void onClick(View v) {
		if (v == addFriend) {
			Intent intent = new Intent(getBaseContext(), UnknownFriendActivity.class);
			startActivityForResult(intent,0);
		} else if (v == goBack) {
			// From either drill-down level, goBack returns straight to the catalogue, restores its
			// pager from the catalogue's saved page and hides the fish header and tip. On the
			// catalogue or any other ranking it closes the activity.
			if (viewType==TYPE_FISH_VIEW||viewType==WEIGHT_ORDER_VIEW) {
				listView.setAdapter(mFishAdapter);
				listView.setOnItemClickListener(mFishAdapter);
				loaded(mFishAdapter.getPage(), mFishAdapter.getPageCount());
				viewType = ALL_FISH_VIEW;
				tipView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				fishView.setVisibility(View.GONE);
				fishStarView.setVisibility(View.GONE);
				fishName.setVisibility(View.GONE);
				
			} else {
				finish();
			}
		} else if (v == endLeft) {
			// WEIGHT_ORDER_VIEW and OTHER_VIEW both page mAdapter. setSelection(0) scrolls the
			// list back to the top of the newly shown page.
			switch (viewType) {
			case ALL_FISH_VIEW:
				mFishAdapter.toStartPage();
				listView.setSelection(0);
				break;
			case TYPE_FISH_VIEW:
				mFishSubAdapter.toStartPage();
				listView.setSelection(0);
				break;
			case WEIGHT_ORDER_VIEW:
				mAdapter.toStartPage();
				listView.setSelection(0);
				break;
			case OTHER_VIEW:
				mAdapter.toStartPage();
				listView.setSelection(0);
				break;
			}
		} else if (v == nextLeft) {
			// One page back; the adapters leave the page unchanged when it is already the first.
			switch (viewType) {
			case ALL_FISH_VIEW:
				mFishAdapter.toPreviousPage();
				listView.setSelection(0);
				break;
			case TYPE_FISH_VIEW:
				mFishSubAdapter.toPreviousPage();
				listView.setSelection(0);
				break;
			case WEIGHT_ORDER_VIEW:
				mAdapter.toPreviousPage();
				listView.setSelection(0);
				break;
			case OTHER_VIEW:
				mAdapter.toPreviousPage();
				listView.setSelection(0);
				break;
			}
		} else if (v == endRight) {
			switch (viewType) {
			case ALL_FISH_VIEW:
				mFishAdapter.toEndPage();
				listView.setSelection(0);
				break;
			case TYPE_FISH_VIEW:
				mFishSubAdapter.toEndPage();
				listView.setSelection(0);
				break;
			case WEIGHT_ORDER_VIEW:
				mAdapter.toEndPage();
				listView.setSelection(0);
				break;
			case OTHER_VIEW:
				mAdapter.toEndPage();
				listView.setSelection(0);
				break;
			}
		} else if (v == nextRight) {
			switch (viewType) {
			case ALL_FISH_VIEW:
				mFishAdapter.toNextPage();
				listView.setSelection(0);
				break;
			case TYPE_FISH_VIEW:
				mFishSubAdapter.toNextPage();
				listView.setSelection(0);
				break;
			case WEIGHT_ORDER_VIEW:
				mAdapter.toNextPage();
				listView.setSelection(0);
				break;
			case OTHER_VIEW:
				mAdapter.toNextPage();
				listView.setSelection(0);
				break;
			}
		}
	}
	
	/**
	 * Takes a 0-based page index and shows it 1-based. Example: pageIndex 0 with pageCount 3 hides
	 * both left arrows, shows both right ones and reads 1/3. With pageCount 0 the right arrows are
	 * hidden too and the label reads 1/1.
	 */
	public void loaded(int pageIndex, int pageCount) {
		endLeft.setVisibility(pageIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		nextLeft.setVisibility(pageIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		endRight.setVisibility(pageIndex < pageCount - 1 ? View.VISIBLE
				: View.INVISIBLE);
		nextRight.setVisibility(pageIndex < pageCount - 1 ? View.VISIBLE
				: View.INVISIBLE);
		pageNum.setText(new StringBuilder().append((pageIndex + 1))
				.append("/").append(pageCount > 0 ? pageCount : 1).toString());
	}
	
	/**
	 * Fills the header above the weight ranking with the chosen fish's image, its star strip and
	 * its name.
	 */
	public void setFishView(CropConfig cf){
		
		int imageId  = cf.id ;
		
		fishView.setImageResource(ResMap.getFruitResourceId(imageId));
		fishView.setVisibility(View.VISIBLE);
		
		fishStarView.setImageBitmap(getStarBitmap(cf.starlevel));
		fishStarView.setVisibility(View.VISIBLE);
		
		fishName.setText(cf.name);
		fishName.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Returns null for levels of 0 or below, which clears the target image. Otherwise it reuses
	 * the cached bitmap for that level, or draws one with StartLevelWidget and caches it when none
	 * was cached or the old one was reclaimed.
	 */
	private Bitmap getStarBitmap(int level){
		Bitmap b = null;
		if (level > 0){
			WeakReference<Bitmap> r = starCache.get(level);
			if (r != null)
				b = r.get();
			if (b == null){
				StartLevelWidget widget = new StartLevelWidget();
				widget.setStartLevel(level, 0);
				b = widget.getDrawBitmap();
				starCache.put(level, new WeakReference<Bitmap>(b));
			}
		}
		
		return b;
	}
	
	/**
	 * Shows the waiting indicator and records the ranking kind before sending. OperatorHandler
	 * hides the indicator when action 7014 succeeds or fails.
	 */
	private void asyncHttpConnect(int phbType) {
		showWaiting();
		this.phbType = phbType;
		String url = Urls.getGetFriendTop(phbType);
		Network.requestAsync(7014, url, null, handler);
	}
	
	 /**
     * 进入好友农场
     */
    private void enterFriendFarm(Friend f, int doType) {
    	        
    	// Stores the friend in Farm before opening the farm screen; onActivityResult handles
    	// REQUEST_SHOW_FARMLAND when it returns.
    	if (f != null) {
    		Farm.setFriend(f);
    		FriendFarmActivity.startActivityForResult(this,f.getUserId(), REQUEST_SHOW_FARMLAND);
    	}
    }

    // 刷新
    public void refresh() {
    	// Redraws after 300 ms through MSG_REFRESH rather than at once; preHandle does not consume
    	// the message while mAdapter is null.
    	handler.sendEmptyMessageDelayed(MSG_REFRESH, 300);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_SHOW_FARMLAND:
            // Invalidation makes the list rebind its rows once the farm screen closes.
            mAdapter.notifyDataSetInvalidated();
            break;
        default:
			break;
        }
    }
    
	/**
	 * Binds the columns shared by every friend ranking row. Subclasses add one ranking kind's
	 * columns and call super first in both initView and setValues. initView must run before
	 * setValues, which writes into the views it looked up.
	 */
	abstract static class ViewHolder {
		public View root;
		public TextView order;
		public ImageView image;
		public TextView name;
		public ImageView starLevel;
		
		public void initView(View layout) {
			root = layout;
			order = (TextView) layout.findViewById(R.id.order);
			image = (ImageView) layout.findViewById(R.id.image);
			name = (TextView) layout.findViewById(R.id.name);
			starLevel = (ImageView) layout.findViewById(R.id.star_level);
		}
		
		public void setValues(Friend f) {
			int imageId = Images.getHeadImage(f.getHeadId());
			image.setImageResource(imageId);
			order.setText(""+f.getOrder());
			name.setText(f.getNickName());
			root.setBackgroundColor(f.getBgColor());
			starLevel.setImageBitmap(f.getStarLVBitmap());
		}
	}
	
	// 综合
	class ComposeHolder extends ViewHolder {
		/**
		 * Markers for actions available on the friend's farm.
		 */
		public View ripe;
		public View water;
		public View grass;
		public View bug;
		
		public ComposeHolder() {}
		
		public void initView(View layout) {
			super.initView(layout);
			ripe = layout.findViewById(R.id.ripe);
			water = layout.findViewById(R.id.water);
			grass = layout.findViewById(R.id.grass);
			bug = layout.findViewById(R.id.bug);
		}
		
		/**
		 * Each marker is set to VISIBLE or GONE on every bind because recycled rows keep the
		 * previous friend's visibility.
		 */
		public void setValues(Friend f) {
			super.setValues(f);
			if (f.getCanSteal() > 0) {
				ripe.setVisibility(View.VISIBLE);
			} else {
				ripe.setVisibility(View.GONE);
			}
			if (f.isHasBug()) {
				bug.setVisibility(View.VISIBLE);
			} else {
				bug.setVisibility(View.GONE);
			}
			if (f.isHasGrass()) {
				grass.setVisibility(View.VISIBLE);
			} else {
				grass.setVisibility(View.GONE);
			}
			if (f.isCanWater()) {
				water.setVisibility(View.VISIBLE);
			} else {
				water.setVisibility(View.GONE);
			}
		}
	}
	
	// 级别
	class LevelHolder extends ViewHolder {
		TextView expLevel;
		TextView exp;
		
		public void initView(View layout) {
			super.initView(layout);
			expLevel = (TextView) layout.findViewById(R.id.exp_level);
			exp = (TextView) layout.findViewById(R.id.exp);
		}
		
		public void setValues(Friend f) {
			super.setValues(f);
			expLevel.setText(getString(R.string.f_exp_level, f.getExpLevel()));
			exp.setText(getString(R.string.f_exp, f.getExperience()));
		}
	}
	
	// 金币
	class MoneyHolder extends ViewHolder {
		TextView gmoney;
		
		public void initView(View layout) {
			super.initView(layout);
			gmoney = (TextView) layout.findViewById(R.id.gmoney);
		}
		
		public void setValues(Friend f) {
			super.setValues(f);
			gmoney.setText(getString(R.string.f_gmoney, f.getMoneyG()));
		}
	}
	
	// 鱼的亲密度排行
	class FishViewHolder{
		public ImageView image;
		public TextView name;
		
		/**
		 * Catalogue row: unlike ViewHolder it has no order, background or star columns.
		 */
		public void initView(View layout) {
			image = (ImageView) layout.findViewById(R.id.image);
			name = (TextView) layout.findViewById(R.id.name);

		}	
		
		public void setValues(CropConfig c){
			// A null config leaves the row as it was last bound.
			if(c != null){
				int imageId = c.id;		
				image.setImageResource(ResMap.getFruitResourceId(imageId));
				name.setText(c.name);
				
			}
		}
	}
	
	class FishWeightHolder extends ViewHolder{
		TextView  weightValue;
		
		public void initView(View layout){
			super.initView(layout);
			// The weight column uses the love_value view of friend_top_item4, the layout chosen
			// for view type 3.
			weightValue = (TextView) layout.findViewById(R.id.love_value);
		}
		
		public void setValues(Friend f){
			super.setValues(f);
			weightValue.setText(f.getWeight());
		}
	}
	
	// 用于某种鱼的爱心排行
	class FishSubViewHolder{
		public ImageView image;
		public TextView name;
		public ImageView starimage1;
		
		public void initView(View layout) {
			image = (ImageView) layout.findViewById(R.id.image);
			name = (TextView) layout.findViewById(R.id.name);
			starimage1 = (ImageView) layout.findViewById(R.id.star_1);
		}
		
		/**
		 * The star strip comes from getStarBitmap, so a level-0 config shows no stars.
		 */
		public void setValues(CropConfig cc){
			int imageId = cc.id;		
			image.setImageResource(ResMap.getFruitResourceId(imageId));
			name.setText(cc.name);
			starimage1.setImageBitmap(getStarBitmap(cc.starlevel));
		}
	}
	
	// 普通的adapter
    public class FriendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        
        /**
         * Ranking from the server, or null before the first reply. page is 0-based, and pageCount
         * is set by setFriends.
         */
        private Friends friends;
        private static final int PER_PAGE_SIZE = 10;
        private int page = 0;
        private int pageCount = 0;
        /**
         * Row layouts indexed by the view type from getItemViewType. The order must match
         * createHolder, which maps 0 to LevelHolder, 1 to MoneyHolder, 2 to ComposeHolder and 3 to
         * FishWeightHolder.
         */
        private final int[] RES_ID = {
              R.layout.friends_top_item2,
              R.layout.friends_top_item3,
              R.layout.friends_top_item,
              R.layout.friend_top_item4
        };
        
        public int getCount() {
        	// Every page but the last is full. Example: 23 friends give pageCount 3, so pages 0
        	// and 1 show 10 rows and page 2 shows 23 - 20 = 3.
        	int ret = 0;
        	if (friends != null && pageCount != 0 && friends.getSize() != 0) {
        		if (page < pageCount - 1) {
        			ret = PER_PAGE_SIZE;
        		} else {
        			ret = friends.getSize() - page * PER_PAGE_SIZE;
        		}
        	}
            return ret;
        }

       // get总页数
        public int getPageCount(){
        	// Rounds up: 10 friends give 1 page, 11 give 2, and none give 0.
        	return friends != null && friends.getSize() != 0 ? ((friends.getSize()-1)/PER_PAGE_SIZE)+1  : 0;
        }
        
        public void setFriends(Friends fs) {
        	// Stored even when null or empty, so getCount reflects the new state when the list
        	// redraws.
        	friends = fs;
            if (fs != null && fs.getSize() > 0) {
            	noDataView.setVisibility(View.GONE);
                page=0; 
                pageCount=((fs.getSize()-1)/PER_PAGE_SIZE)+1;
                loaded(page, pageCount);
                User u = Farm.getUser();
                List<Friend> lst = fs.getFriends();
                // Computes the user's place. Starting from 1, each friend at index i who ranks at
                // or above the user moves the place to i + 2. Ties do not count for EXP_LEVEL.
                // Example: if only indexes 0 and 2 qualify, the place ends at 4. COMPOS and
                // FISH_WEIGHT compare against fs.getPoint(), EXP_LEVEL compares level and then
                // experience, and G_MONEY compares money.
                fs.setOrder(1);
                for(int i=0,size=lst.size();i<size;i++){
                	Friend f = lst.get(i);
                	f.setOrder(i+1);
                	if ((phbType == PHBType.COMPOS.value &&
                		fs.getPoint() <= f.getPoint()) ||
                		(phbType == PHBType.EXP_LEVEL.value &&
                		(u.getExpLevel() < f.getExpLevel() ||
                		(u.getExpLevel() == f.getExpLevel() && u.getExperience() < f.getExperience()))) ||
                		(phbType == PHBType.G_MONEY.value &&
                		u.getMoneyG() <= f.getMoneyG()) ||
                		(phbType==PHBType.FISH_WEIGHT.value&&
                		fs.getPoint() <= f.getFishWeight()))   {
                			fs.setOrder(i+2);
                	}
                }
                // Fish-weight rankings show the server's remark. Other kinds show the
                // outside-top-20 text only when the place is past 20 and the list holds at least
                // 20 friends; otherwise they show the exact place.
                if (phbType == PHBType.FISH_WEIGHT.value) {
                	tipView.setText(fs.getReMark());
                } else {
                	// 排名在20名之外
                	if (fs.getOrder() > 20 && lst.size() >= 20) {
                		tipView.setText(getString(R.string.f_out_order, 20));
                	} else {
                		tipView.setText(getString(R.string.f_in_order, fs.getOrder()));
                	}
                }
            } else {
            	// With no rows loaded shows 1/1 with every arrow hidden; only the fish-weight
            	// ranking also shows the remark and the no-data text.
            	page=0; 
                pageCount=0;
                loaded(page, pageCount);
            	if (phbType == PHBType.FISH_WEIGHT.value) {
            		tipView.setText(fs.getReMark());
            		noDataView.setVisibility(View.VISIBLE);
                	noDataView.setText(getString(R.string.f_no_data));
            	}
            }
        }
        
        public void setPage(int page) {
        	// Callers choose the page. loaded updates the pager, and invalidation makes the list
        	// rebind rows at the new offset.
        	this.page =page;
        	loaded(page, pageCount);         	
        	notifyDataSetInvalidated();
        }
        
        public int getPage() {
        	return this.page;
        }

		public void toNextPage(){
			if (page < pageCount-1) {
				page += 1;
				setPage(page);
			}
		}
		
		public void toPreviousPage(){
			if (page > 0) {
				page -= 1;
				setPage(page);
			}
		}
		
		/**
		 * Goes to the last page when it is fewer than five pages ahead, otherwise moves forward
		 * five. Example: with 12 pages, page 2 goes to 7 and page 8 goes to 11.
		 */
		public void toEndPage() {
			if (page < pageCount - 1 && page > pageCount - 6) {
				page = pageCount - 1;
			} else {
				page += 5;
			}
			setPage(page);
		}

		/**
		 * Mirror of toEndPage: pages 1 to 4 go to page 0, and other pages move back five. Example:
		 * page 7 goes to 2.
		 */
		public void toStartPage() {
			if (page > 0 && page < 5) {
				page = 0;
			} else {
				page -= 5;
			}
			setPage(page);
		}
       
        @Override
		public int getItemViewType(int position) {
			// Every row gets the same type, chosen by phbType: EXP_LEVEL gives 0, G_MONEY 1,
			// COMPOS 2, and anything else, such as the fish-weight ranking, 3.
			return phbType == PHBType.EXP_LEVEL.value ? 0 : phbType == PHBType.G_MONEY.value ? 1 : phbType == PHBType.COMPOS.value ? 2 : 3;
		}
		
		@Override
		public int getViewTypeCount() {
			// Reports all four layouts so the ListView keeps a separate recycle pool for each
			// type.
			return RES_ID.length;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its holder in its tag. position is relative to the
			// page, so the list index adds page * 10.
			if (convertView == null) {
				int type = getItemViewType(position);
				convertView = inflateRootLayout(mInflater, type);
				holder = createHolder(type);
				holder.initView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Friend friend = friends.getFriends().get(page * PER_PAGE_SIZE + position);
			
			holder.setValues(friend);
			return convertView;
		}

        public Object getItem(int position) {
            return friends.getFriends().get(position + page * PER_PAGE_SIZE);
        }

        public long getItemId(int position) {
            return position;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem uses the same page offset as getView, so a click opens the friend shown on
            // that row.
            Friend f = (Friend) this.getItem(position);
            
            enterFriendFarm(f,0);
        }
        
        private ViewHolder createHolder(int type){
        	return type == 0 ? new LevelHolder() : type == 1 ? new MoneyHolder() : type == 2 ? new ComposeHolder() : new FishWeightHolder();
		}
		
		public View inflateRootLayout(LayoutInflater inflater, int type) {
			return inflater.inflate(RES_ID[type], null);
		}
    }
    
    /**
     * Fish catalogue for the love-value ranking. It lists only the crops whose star level is 0,
     * sorted by ItemIdComparator, in pages of 10.
     */
    public class FishAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    		
    		/**
    		 * Field initializers run first, so lst exists when loadCropConfigs fills it; setFish
    		 * then sizes the pager from the filled list.
    		 */
    		public FishAdapter(){
    			loadCropConfigs();
    			setFish();
    		}
    		
    		 private static final int PER_PAGE_SIZE = 10;
    		 private int page = 0;
    	     private int pageCount = 0;
    		 /**
    		  * Filled once in the constructor and kept, so goBack can reattach this adapter at its
    		  * saved page.
    		  */
    		 private ArrayList<CropConfig> lst = new ArrayList<CropConfig>();
    	     
    	     public void loadCropConfigs(){
    	    	 // Adds to lst without clearing it; a null crop list leaves the catalogue empty.
    	    	 List<CropConfig>ccLst = Farm.getCrops();
    	    	 if(ccLst != null){
    	    		 for(int i=0;i<ccLst.size();i++){
    					 CropConfig cf = ccLst.get(i);
    					 if(cf.starlevel==0){
    						 lst.add(cf);
    					 }
    				 }
    			 Collections.sort(lst,new ItemIdComparator());//排序;
    	 	}
    	    	
    	 }
    	         
    	     
    	     /**
    	      * Same page arithmetic as FriendAdapter.getCount, applied to lst.
    	      */
    	     public int getCount() {
    	        	int ret = 0;
    	        	if (lst == null && lst.size() == 0) {
    	        		 ret = 0;
    	        		
    	        	} else {
    	        		if (page < pageCount - 1) {
    	        			ret = PER_PAGE_SIZE;
    	        		} else {
    	        			ret = lst.size() - page * PER_PAGE_SIZE;
    	        		}
    	        	}
    	            return ret;
    	        }
    	        

    	       // get总页数
    	        public int getPageCount(){
    	        	return lst != null && lst.size() != 0 ? ((lst.size()-1)/PER_PAGE_SIZE)+1  : 0;
    	        }
    	        
    	      public void setFish(){
    	    	  if(lst == null){
    	    		  page =0;
    	    		  pageCount =0;
    	    	  }else{
    	    		   page =0;
    	    		   // Example: 25 crops give (24 / 10) + 1 = 3 pages. With no crops, -1 / 10
    	    		   // truncates to 0, which gives 1.
    	    		   pageCount =((lst.size()-1)/PER_PAGE_SIZE)+1;
    	    		   loaded(page, pageCount);
    	    	  }
    	    		   
    	    	 
    	      }
    	        
    	        
    	        public int getPage() {
    	        	return this.page;
    	        }
    	         
    	        public void setPage(int page) {
    	        	this.page =page;
    	        	loaded(page, pageCount);         	
    	        	notifyDataSetInvalidated();
    	        }
    	        
    	        public void toNextPage(){
    				if (page < pageCount-1) {
    					page += 1;
    					setPage(page);
    				}
    			}
    			
    			public void toPreviousPage(){
    				if (page > 0) {
    					page -= 1;
    					setPage(page);
    				}
    			}
    			
    			public void toEndPage() {
    				if (page < pageCount - 1 && page > pageCount - 6) {
    					page = pageCount - 1;
    				} else {
    					page += 5;
    				}
    				setPage(page);
    			}

    			public void toStartPage() {
    				if (page > 0 && page < 5) {
    					page = 0;
    				} else {
    					page -= 5;
    				}
    				setPage(page);
    			}
    	         
		public View getView(int position, View convertView, ViewGroup parent) {
			// The new holder is kept only when a row is inflated; a recycled row replaces it with
			// the holder stored in its tag.
			FishViewHolder holder = new FishViewHolder() ;
			if (convertView == null) {
				int type = 0;
				convertView = inflateRootLayout(mInflater, type);
				holder.initView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FishViewHolder) convertView.getTag();
			}
			CropConfig cf = lst.get(page * PER_PAGE_SIZE + position);
			holder.setValues(cf);
			return convertView;
		}

        public Object getItem(int position) {
            return lst.get(position+ page * PER_PAGE_SIZE);
        }

        public long getItemId(int position) {
            return position;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CropConfig cf = (CropConfig) this.getItem(position);
            // Drills into the chosen fish. A FishSubAdapter built from cf.id replaces the
            // catalogue, while mFishAdapter keeps its page for goBack. The sub adapter's
            // constructor resets the pager label to 1/1.
            mFishSubAdapter = new FishSubAdapter(cf.id);
            listView.setAdapter(mFishSubAdapter);
            listView.setOnItemClickListener(mFishSubAdapter);
            viewType = TYPE_FISH_VIEW;

        }
        
        
        
        public View inflateRootLayout(LayoutInflater inflater,int type) {
			return inflater.inflate(R.layout.fish_item,null);
 	
		}
        
   
      }
    
 // 某种鱼的亲密度排行
 public class FishSubAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	 	/**
	 	 * The constructor sets fishId through setFish before loadFishCrops reads it. fishLst then
	 	 * holds every crop config with that id, whatever its star level.
	 	 */
	 	private int fishId;
	 	private List<CropConfig> fishLst;
		public FishSubAdapter(int fishId){
			setFish(fishId);
			loadFishCrops();
		}
	    		
	    		 private static final int PER_PAGE_SIZE = 10;
	    		 private int page = 0;
	    	     private int pageCount = 0;
	    		 
	    		 /**
	    		  * Field initializers run before the constructor body, so cfLst is already set
	    		  * when the constructor calls loadFishCrops.
	    		  */
	    		 private List<CropConfig>cfLst = Farm.getCrops();
	    	
	    		 public void loadFishCrops(){
	    			 // Builds a new list on each call, keeping each config whose id equals fishId.
	    			 fishLst = new ArrayList<CropConfig>();
	    			 for(int i = 0;i<cfLst.size();i++){
	    				 if(fishId == cfLst.get(i).id){
	    					 CropConfig cc = cfLst.get(i);
	    					 fishLst.add(cc);
	    					 }
	    			 }
	    		 }
	    	    
	    	     
	    	     public int getCount() {
	    	        	int ret = 0;
	    	        	if (fishLst == null && fishLst.size() == 0) {
	    	        		 ret = 0;
	    	        		
	    	        	} else {
	    	        		if (page < pageCount - 1) {
	    	        			ret = PER_PAGE_SIZE;
	    	        		} else {
	    	        			ret = fishLst.size() - page * PER_PAGE_SIZE;
	    	        		}
	    	        	}
	    	            return ret;
	    	        }
	    	        

	    	       // get总页数
	    	        public int getPageCount(){
	    	        	return fishLst != null && fishLst.size() != 0 ? ((fishLst.size()-1)/PER_PAGE_SIZE)+1  : 0;
	    	        }
	    	        
	    	      public void setFish(int fishId){
	    	    	  this.fishId = fishId;
	    	    	  page = 0;
	    	    	  // Starts the pager at 0 of 1 page, whatever number of variants loadFishCrops
	    	    	  // finds afterwards.
	    	    	  pageCount = 1;
					  loaded(page, pageCount);
	    	      }
	    	        
	    	   
	    	        
	    	       public void setPage(int page) {
	    	        	this.page =page;
	    	        	loaded(page, pageCount);         	
	    	        	notifyDataSetInvalidated();
	    	        }
	    	        
	    	        public void toNextPage(){
	    				if (page < pageCount-1) {
	    					page += 1;
	    					setPage(page);
	    				}
	    			}
	    			
	    			public void toPreviousPage(){
	    				if (page > 0) {
	    					page -= 1;
	    					setPage(page);
	    				}
	    			}
	    			
	    			public void toEndPage() {
	    				if (page < pageCount - 1 && page > pageCount - 6) {
	    					page = pageCount - 1;
	    				} else {
	    					page += 5;
	    				}
	    				setPage(page);
	    			}

	    			public void toStartPage() {
	    				if (page > 0 && page < 5) {
	    					page = 0;
	    				} else {
	    					page -= 5;
	    				}
	    				setPage(page);
	    			}
	    	         
		public View getView(int position, View convertView, ViewGroup parent) {
			FishSubViewHolder holder = new FishSubViewHolder();
			if (convertView == null) {
				int type = 0;
				convertView = inflateRootLayout(mInflater, type);
				holder.initView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FishSubViewHolder) convertView.getTag();
			}
			// Row data comes from fishLst at the page offset, and each row shows that config's own
			// star strip.
			CropConfig cf = fishLst.get(page * PER_PAGE_SIZE + position);
			holder.setValues(cf);
			return convertView;
		}

        public Object getItem(int position) {
            return fishLst.get(position+ page * PER_PAGE_SIZE);
        }

        public long getItemId(int position) {
            return position;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CropConfig cf = (CropConfig) this.getItem(position);
            // Opens the weight ranking for this config's item id. phbType switches to FISH_WEIGHT
            // before the new FriendAdapter is built and before the reply reaches setFriends. Rows
            // therefore use FishWeightHolder, and setFriends takes its fish-weight branches.
            showWaiting();
            String url = Urls.getGetFriendTop(PHBType.FISH_WEIGHT.value,cf.itemid);
    		Network.requestAsync(7014, url, null, handler);
    		
            phbType = PHBType.FISH_WEIGHT.value; // 根据用户点击出来的鱼，把phbType变成体重排行
            mAdapter = new FriendAdapter();
            listView.setAdapter(mAdapter);
            
            listView.setOnItemClickListener(mAdapter);
            viewType = WEIGHT_ORDER_VIEW; // 体重排行视图
            tipView.setVisibility(View.VISIBLE);
            
            // Shows the fish header above the weight ranking; goBack hides it again.
            setFishView(cf);
           
        }
            
		public View inflateRootLayout(LayoutInflater inflater,int type) {
			return inflater.inflate(R.layout.fish_item_1,null);
 	
		}
      }
   
      	
    
  //比较的方法  
    public class ItemIdComparator implements Comparator{  
        /**
         * Orders crop configs by ascending item id; its one caller sorts a list of CropConfig
         * objects.
         */
        public int compare(Object o1, Object o2) {  
        	CropConfig c1=(CropConfig)o1;  
        	CropConfig c2=(CropConfig)o2;  
          return c1.getItemId()-c2.getItemId(); //正序
        }      
   }
   
    /**
     * Receives the replies for action 7014 and the delayed MSG_REFRESH message; all of them act on
     * mAdapter.
     */
    private class OperatorHandler extends NetworkHandler {

		protected boolean preHandle(Message msg) {
			// Returns true to consume MSG_REFRESH once mAdapter exists; for any other message it
			// returns false.
			if (msg.what == MSG_REFRESH && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetInvalidated();
		        return true;
			} else {
				return false;
			}
		}
		
		@Override
	    protected void onSuccess(int actionId, Result result) {
	        switch (actionId) {
	        case 7014:
	        	// The same action id serves every ranking kind, and setFriends reads the current
	        	// phbType to interpret the result before the list is told to redraw.
	        	Friends friends = (Friends) result.getResult();
	        	mAdapter.setFriends(friends);
	        	mAdapter.notifyDataSetChanged();
	        	hideWaiting();
	            break;
	        }
	    }
		
		@Override
	    protected void onFailure(Result result) {
	        switch (result.getActionId()) {
	        case 7014:
	        	// Hides the waiting indicator shown with the request, then passes the failure on
	        	// to NetworkHandler.
	        	hideWaiting();
	        	break;
	        }
	        super.onFailure(result);
	    }
    }
    

}
