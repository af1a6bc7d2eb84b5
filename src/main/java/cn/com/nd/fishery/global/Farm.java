/*
 * Farm gives the rest of the game static access to one process-wide FarmProxy, which is created on
 * first use and holds the application context, the foreground activity, the session, the user and
 * friend, device identifiers and the game's config tables. Most proxy values are loaded lazily on
 * their first read and then kept. Config lists are read from ConfigPreference by type and key set,
 * wrapped into typed objects and reused, and shop views are filtered from them.
 * setApplicationContext has to run before any getter that touches resources, telephony, contacts
 * or private directories, because all of those read the stored context. onResume and onPause keep
 * track of the foreground activity, so the toast, status and waiting helpers can reach the screen
 * now in front.
 */
package cn.com.nd.fishery.global;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.com.nd.android.util.Log;
import cn.com.nd.android.util.Utils;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.Versions;
import cn.com.nd.fishery.bean.config.CharmConfig;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.bean.config.DogFoodConfig;
import cn.com.nd.fishery.bean.config.DogStickConfig;
import cn.com.nd.fishery.bean.config.ExperienceConfig;
import cn.com.nd.fishery.bean.config.FishStarConfig;
import cn.com.nd.fishery.bean.config.FlowerConfig;
import cn.com.nd.fishery.bean.config.LandConfig;
import cn.com.nd.fishery.bean.config.PayConfig;
import cn.com.nd.fishery.bean.config.PetConfig;
import cn.com.nd.fishery.bean.config.PetHouseInfoConfig;
import cn.com.nd.fishery.bean.config.PropConfig;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.definition.OperateTip;
import cn.com.nd.fishery.friend.UploadContacts;
import cn.com.nd.fishery.ndentry.NDEntry;
import cn.com.nd.fishery.net.Network;
import cn.com.nd.fishery.net.Urls;
import cn.com.nd.fishery.screen.GameScreenConfig;
import cn.com.nd.fishery.util.Channel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Farm {
    /**
     * When true, error() throws instead of logging, and getImsi returns a fixed test value instead
     * of asking TelephonyManager.
     */
    public static boolean TEST = false;
    private static FarmProxy proxy;
    /**
     * A single Toast is created and then reused: later calls put new text on it and show it again,
     * so a new message takes the place of the current one rather than queueing behind it.
     */
    private static Toast toast;
    public static final String VERSION = "5";
    public static final String PRODUCT_CODE = "29";
    public static final int GAME_TYPE = 5;
    public static final int MOBILE_TYPE = 4;
    public static final int FARMLAND_COUNT = 20;//农田床数

    /**
     * Returns whatever setApplicationContext stored, and stays null until that call has run; every
     * proxy method that reads resources, telephony, contacts or directories depends on this value.
     */
    public static Context getContext() {
        return getProxy().applicationContext;
    }

    /**
     * onResume sets this value and onPause clears it, so it is null while no activity is between
     * those two calls; the helpers below check it with instanceof, which is false for null.
     */
    public static Activity getActivity() {
        return getProxy().currentActivity;
    }

    static void onResume(Activity activity) {
        getProxy().currentActivity = activity;
    }

    static void onPause() {
        getProxy().currentActivity = null;
    }

    /**
     * Resolves the text through the application context, so the context must already be set.
     */
    public static void toast(int resId) {
        toast(getContext().getText(resId));
    }

    /**
     * Null text is ignored. Only the first call creates the Toast. If Toast.makeText throws, as it
     * does on a thread without a Looper, the text is logged and nothing is shown. The field stays
     * null, so the next call tries to create the Toast again.
     */
    public static void toast(CharSequence str) {
        if (str != null) {
            if (toast == null) {
                try {
                    toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
                } catch (RuntimeException e) {
                    Log.e("call toast must be in main thread");
                    Log.e(str);
                    return;
                }
            } else {
                toast.setText(str);
            }
            toast.show();
        }
    }

    /**
     * Must run before the lazy getters that read applicationContext, for example getScreenConfig,
     * getDownloadResourceDir, getImsi, getImei, getContactName and getOperateTip.
     */
    static void setApplicationContext(Context context) {
        getProxy().applicationContext = context;

    }

    public static void setSessionId(String sessionId) {
        getProxy().sessionId = sessionId;
    }

    public static String getSessionId() {
        return getProxy().getSessionId();
    }

    public static String getChannel() {
        return getProxy().getChannelID();
    }

    public static String getIMSI() {
        return getProxy().getImsi();
    }

    public static String getIMEI() {
        return getProxy().getImei();
    }

    /**
     * Prefixes the IMEI with "imei". If getIMEI returns null, Java string concatenation yields
     * "imeinull".
     */
    public static String getIMEICompose() {
        return "imei" + getIMEI();
    }

    /**
     * Uses the IMSI when its trimmed form has at least 9 characters, and otherwise falls back to
     * getIMEICompose. Example: a null IMSI, or "12345" (5 characters after trim), gives "imei"
     * followed by the IMEI.
     */
    public static String getSimCardUUID() {
        String rtn = getIMSI();
        if (rtn == null || rtn.trim().length() < 9) {
            rtn = getIMEICompose();
        }

        return rtn;
    }

    /**
     * Stores the reference directly, and getUser returns this same object until it is replaced.
     */
    public static void setUser(User user) {
        getProxy().user = user;
    }

    public static User getUser() {
        return getProxy().getUser();
    }

    public static Friend getFriend() {
        return getProxy().getFriend();
    }

    public static void setFriend(Friend friend) {
        getProxy().setFriend(friend);
    }

    public static Versions getVersions() {
        return getProxy().getVersions();
    }

    public static void setVersions(Versions v) {
        getProxy().versions = v;
    }

    /**
     * The entry object is created on the first call and then shared by all later callers.
     */
    public static NDEntry getNDEntry() {
        return getProxy().getNDEntry();
    }

    public static int getScreenWidth() {
        return getProxy().getScreenWidth();
    }

    public static int getScreenHeight() {
        return getProxy().getScreenHeight();
    }

    /**
     * Built once from the application context. See FarmProxy.getScreenConfig for the locking.
     */
    public static GameScreenConfig getScreenConfig() {
        return getProxy().getScreenConfig();
    }

    public static int getCropHeight() {
        return getProxy().getCropHeight();
    }

    public static int getkezhaiOffsetX() {
        return getProxy().getkezhaiOffsetX();
    }

    public static int getkezhaiOffsetY() {
        return getProxy().getkezhaiOffsetY();
    }

    public static File getDownloadResourceDir() {
        return getProxy().getDownloadResourceDir();

    }

    /**
     * Built and cached on the first call, so a later call returns the same list object.
     */
    public static List<PetConfig> getShopPetConfigs() {
        return getProxy().getShopPetConfigs();
    }


    /**
     * 先异步发送带着会话的退出请求，结束当前 Activity，再清空 proxy，最后直接结束本进程。进程被结束后，这个请求不一定能发出去。
     */
    public static void exit() {
        Network.requestAsync(1005, Urls.getQuitUrl(), null, null);

        Activity act = getActivity();
        if (act != null) {
            act.finish();
        }
        proxy = null;

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 用于显示状态消息
     *
     * @param status 显示的消息
     */
    public static void showStatus(String status) {
        // Only an activity that implements StatusListener receives the text. Anything the listener
        // throws is logged here and does not reach the caller.
        Activity act = getActivity();
        if (act instanceof StatusListener) {
            try {
                ((StatusListener) act).onStatusChanged(status);
            } catch (Throwable e) {
                Log.e(e);
            }
        }
    }

    public static List<FishInfo> getFarmLands() {
        return getProxy().getFarmLands();
    }

    public static void setFarmLands(List<FishInfo> farmLands) {
        getProxy().setFarmLands(farmLands);
    }

    /**
     * The tip table is loaded from the application context on the first call and kept. isFriend
     * chooses between the friend tips and the player's own tips.
     */
    public static String getOperateTip(int actionId, boolean isFriend,
                                       boolean isSuccess) {
        return getProxy().getOperateTip(actionId, isFriend, isSuccess);
    }

    public static String[] getContactPhones() {
        return getProxy().getContactPhones();
    }

    public static FishStarConfig getLandStarConfig(int starLevel, int currentLand) {
        return getProxy().getLandStarConfig(starLevel, currentLand);
    }


    public static FishStarConfig getNextLandStarConfig(int currentLand) {
        return getProxy().getNextLandStarConfig(currentLand);

    }

    /**
     * Computed once from a resource value scaled to the screen, and cached while the result is
     * positive.
     */
    public static int getPondBaseLine() {
        return getProxy().getPondBaseLine();
    }

    public static List<CropConfig> getCrops() {
        return getProxy().getCropConfigs();
    }

    /**
     * Rebuilt on every call from the current user's star level. The user must already be set.
     */
    public static List<CropConfig> getShopCrops() {
        return getProxy().getShopCropConfigs();
    }

    public static CropConfig getCropConfig(int cropId) {
        return getProxy().getCropConfig(cropId);
    }

    public static FlowerConfig getFlowerConfig(int flowerId) {
        return getProxy().getFlowerConfig(flowerId);
    }

    public static DogConfig getDogConfig(int dogId) {
        return getProxy().getDogConfig(dogId);
    }

    public static List<DogConfig> getDogConfigs() {
        return getProxy().getDogConfigs();
    }

    public static PetHouseInfoConfig getPetHouseInfoConfig(int Level) {
        return getProxy().getPetHouseInfoConfig(Level);

    }

    public static List<PetHouseInfoConfig> getPetHouseInfoConfigs() {
        return getProxy().getPetHouseInfoConfigs();
    }


    public static DogStickConfig getDogStickConfig(int itemId) {
        return getProxy().getDogStickConfig(itemId);
    }

    public static List<DogStickConfig> getDogStickConfigs() {
        return getProxy().getDogStickConfigs();
    }

    public static DogFoodConfig getDogFoodConfig(int itemId) {
        return getProxy().getDogFoodConfig(itemId);
    }

    public static List<DogFoodConfig> getDogFoodConfigs() {
        return getProxy().getDogFoodConfigs();
    }

    public static List<PropConfig> getShopPropConfigs() {
        return getProxy().getShopPropConfigs();
    }

    public static List<PropConfig> getShopVIPConfigs() {
        return getProxy().getShopVIPConfigs();
    }

    public static PropConfig getPropConfig(int propId) {
        return getProxy().getPropConfig(propId);
    }

    public static List<PropConfig> getAdornPropConfigs() {
        return getProxy().getAdornPropConfigs();
    }

    public static ExperienceConfig getExperienceConfigByLevel(int level) {
        return getProxy().getExperienceConfigByLevel(level);
    }

    public static CharmConfig getCharmByLevel(int level) {
        return getProxy().getCharmConfigByLevel(level);
    }

    public static void setPhoneNumber(String phone) {
        getProxy().setPhoneNumber(phone);
    }

    /**
     * Looks the id up in six tables in a fixed order: dogs, dog sticks, props, dog food, crops,
     * flowers. The first hit is returned, so an id present in two tables resolves to the earlier
     * one, and null means no table has it. Each step is a linear scan over a list that is loaded
     * on first use.
     */
    public static Commodity findCommodity(int itemId) {
        Commodity c = getDogConfig(itemId);

        if (c == null) {
            c = getDogStickConfig(itemId);
        }
        if (c == null) {
            c = getPropConfig(itemId);
        }
        if (c == null) {
            c = getDogFoodConfig(itemId);
        }
        if (c == null) {
            c = getCropConfig(itemId);
        }
        if (c == null) {
            c = getFlowerConfig(itemId);
        }

        return c;

    }

    public static String getPhoneNumber() {
        return getProxy().getPhoneNumber();
    }

    // 标志用户的道具包裹是否为dirty状态，就是说已经变化了
    public static void setPackageDirty(boolean packageDirty) {
        getProxy().setPackageDirty(packageDirty);
    }

    public static boolean isPackageDirty() {
        return getProxy().isPackageDirty();
    }

    /**
     * The land table is not cached. Every call reads ConfigPreference again; see
     * FarmProxy.getLandConfig for the lookup order.
     */
    public static LandConfig getLandConfig(int landId) {

        return getProxy().getLandConfig(landId);
    }

    public static PayConfig getPayConfig() {
        return getProxy().getPayConfig();
    }

    /**
     * In TEST mode this throws a RuntimeException that carries msg, so code after the call does
     * not run. Otherwise it only logs msg.
     */
    public static void error(String msg) {
        if (TEST) {
            throw new RuntimeException(msg);
        } else {
            Log.e(msg);
        }
    }

    /**
     * Does nothing unless the current activity is a BaseActivity, and also does nothing when no
     * activity is resumed.
     */
    public static void showWaiting() {
        Activity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showWaiting();
        }
    }

    /**
     * Same guard as showWaiting, so a call while the activity is paused is silently dropped.
     */
    public static void hideWaiting() {
        Activity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).hideWaiting();
        }
    }

    /**
     * Records the current time in milliseconds, and isTimeToUpdateNotify measures from this mark.
     */
    public static void onUpdateNotify() {
        getProxy().onUpdateNotify();
    }

    /**
     * True once more than 180000 ms (3 × 60 × 1000, i.e. three minutes) have passed since the last
     * onUpdateNotify. The mark starts at 0, so a check before any notify returns true.
     */
    public static boolean isTimeToUpdateNotify() {
        return getProxy().isTimeToUpdateNotify();
    }

    public static String getContactName(String phone, String nickName) {
        return getProxy().getContactName(phone, nickName);
    }

    /**
     * Creates the proxy on first use, and again if exit has cleared it. Every Farm method goes
     * through this one instance, so all state lives in it.
     */
    private static FarmProxy getProxy() {
        if (proxy == null) {
            proxy = new FarmProxy();
        }
        return proxy;

    }

    /**
     * Holds the state behind Farm. Config lists are read once from ConfigPreference, turned into
     * typed objects, and the same list object is returned from then on. Most scalar values are
     * loaded on their first read and kept while they look set.
     */
    private static class FarmProxy {
        private Context applicationContext;
        private Activity currentActivity;
        private String sessionId;
        private String imsi;
        private String imei;
        transient private String channelID;
        private User user;
        private Friend friend;
        private Versions versions;
        private String phoneNumber;
        private boolean packageDirty;
        private List<FishInfo> farmLands;
        private OperateTip operateTip;
        /**
         * Maps phone numbers to contact names. UploadContacts fills it on the first getContactName
         * call, and nothing shown here reloads it.
         */
        private Map<String, String> phoneMap;
        private NDEntry ndEntry;
        private GameScreenConfig screenConfig;

        /**
         * Zero or less means not yet computed, and getPondBaseLine fills it on demand.
         */
        private int pondBaseLine;
        private int petWidth;
        private int petHeight;
        private File downloadResourceDir;

        private List<CharmConfig> charmConfigs;
        private List<ExperienceConfig> experienceConfigs;
        private List<CropConfig> cropConfigs;
        private List<PropConfig> propConfigs;
        private List<PropConfig> shopPropConfigs;
        private List<PropConfig> shopVIPConfigs;
        private List<PropConfig> adornPropConfigs;
        private List<PetConfig> shopPetConfigs;
        private List<FishStarConfig> landStarConfigs;
        private List<FlowerConfig> flowerConfigs;
        private List<DogConfig> dogConfigs;
        private List<DogStickConfig> dogStickConfigs;
        private List<DogFoodConfig> dogFoodConfigs;
        private List<PetHouseInfoConfig> petHouseInfoConfigs;

        private PayConfig payConfig;
        private int cropHeight; //农作物高度
        private int kezhaiOffsetX; // 客宅X坐标偏移
        private int kezhaiOffsetY;  // 客宅Y坐标偏移

        /**
         * Stays 0 until onUpdateNotify first runs, which makes the first isTimeToUpdateNotify
         * return true.
         */
        private long lastUpdateNotifyTime;


        public Context getApplicationContext() {
            return applicationContext;
        }

        /**
         * Reads the water-level integer resource, scales it through the screen config's
         * bgXmlDensity, and caches it. A result of zero or less is not treated as cached, so it is
         * computed again on the next call.
         */
        public int getPondBaseLine() {
            if (pondBaseLine <= 0) {
                pondBaseLine = Farm.getContext().getResources().getInteger(R.integer.water_level_ypos);// temp water position
                pondBaseLine = Farm.getScreenConfig().bgXmlDensity(pondBaseLine);
            }
            return pondBaseLine;
        }


        /**
         * Context.getDir creates the private directory if it does not exist. The File is kept
         * after the first call.
         */
        public File getDownloadResourceDir() {
            if (downloadResourceDir == null) {
                downloadResourceDir = applicationContext.getDir("res", Context.MODE_PRIVATE);
            }
            return downloadResourceDir;
        }

        public int getScreenHeight() {
            return getScreenConfig().screenHeight;
        }

        public int getScreenWidth() {
            return getScreenConfig().screenWidth;
        }

        /**
         * Double-checked creation: the outer test skips the lock once the config exists, and the
         * inner test stops a second thread that also saw null from building another one.
         * createConfig receives applicationContext, so the context must be set first.
         */
        public GameScreenConfig getScreenConfig() {
            if (screenConfig == null) {
                synchronized (FarmProxy.class) {
                    if (screenConfig == null) {
                        screenConfig = GameScreenConfig.createConfig(applicationContext);
                    }
                }
            }
            return screenConfig;
        }

        public int getCropHeight() {
            if (petHeight <= 0) {
                cropHeight = applicationContext.getResources().getInteger(R.integer.crop_height);
            }
            return cropHeight;
        }

        /**
         * The value is read from resources while the cached copy is zero or less. A resource value
         * of zero or below is therefore read again on every call; the same holds for the Y offset.
         */
        public int getkezhaiOffsetX() {
            if (kezhaiOffsetX <= 0) {
                kezhaiOffsetX = applicationContext.getResources().getInteger(R.integer.kezhai_offsetx);
            }
            return kezhaiOffsetX;
        }

        public int getkezhaiOffsetY() {
            if (kezhaiOffsetY <= 0) {
                kezhaiOffsetY = applicationContext.getResources().getInteger(R.integer.kezhai_offsety);
            }
            return kezhaiOffsetY;
        }


        /**
         * Cached only once Channel.getChannel returns a non-null value. A null result is fetched
         * again on the next call.
         */
        public String getChannelID() {
            if (channelID == null) {
                this.channelID = Channel.getChannel(applicationContext);
            }
            return channelID;
        }

        public NDEntry getNDEntry() {
            if (ndEntry == null) {
                ndEntry = new NDEntry();
            }
            return ndEntry;
        }

        public void setApplicationContext(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        /**
         * Resolution order: a null phone returns nickName unchanged, which may be null. Otherwise
         * it returns the contact name stored for that phone, then nickName, then the fixed
         * placeholder name.
         */
        public String getContactName(String phone, String nickName) {
            if (phone == null) {
                return nickName;
            }

            // Reads the field into a local variable and, after loading the map, writes the map
            // back to the field. Later calls then skip the contact query.
            Map<String, String> phoneMap = this.phoneMap;
            if (phoneMap == null) {
                phoneMap = UploadContacts.getContactMap(applicationContext);
                this.phoneMap = phoneMap;
            }

            String name = phoneMap.get(phone);
            if (name != null) {
                return name;
            }

            if (nickName != null) {
                return nickName;
            }

            return "游客";

        }

        public String[] getContactPhones() {
            return UploadContacts.getContacts(applicationContext);
        }

        public Activity getCurrentActivity() {
            return currentActivity;
        }

        public void setCurrentActivity(Activity currentActivity) {
            this.currentActivity = currentActivity;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * A null result from getSubscriberId, which TelephonyManager returns when no subscriber id
         * is available, is not cached, so the next call asks again.
         */
        public String getImsi() {
            if (imsi != null) {
                return imsi;
            }

            if (TEST) {
                imsi = "460001234567890";
            } else {
                TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();

            }

            return imsi;
        }

        /**
         * Like getImsi, only a non-null device id is kept. There is no TEST branch here, so
         * TelephonyManager is queried even in test mode.
         */
        public String getImei() {
            if (imei != null) {
                return imei;
            }

            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();

            return imei;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setVersions(Versions versions) {
            this.versions = versions;
        }

        public Versions getVersions() {
            return versions;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            Log.w(phoneNumber);
            this.phoneNumber = phoneNumber;
        }

        public void setPackageDirty(boolean packageDirty) {
            this.packageDirty = packageDirty;
        }

        public boolean isPackageDirty() {
            return packageDirty;
        }

        public Friend getFriend() {
            return friend;
        }

        public void setFriend(Friend friend) {
            this.friend = friend;
        }

        public List<FishInfo> getFarmLands() {
            return farmLands;
        }

        public void setFarmLands(List<FishInfo> farmLands) {
            this.farmLands = farmLands;
        }

        public ExperienceConfig getExperienceConfigByLevel(int level) {
            if (experienceConfigs == null) {
                ConfigPreference p = ConfigPreference.get(ExperienceConfig.TYPE.value);
                List<Config> configs = p.getConfigs(ExperienceConfig.KEYS);
                experienceConfigs = new ArrayList<ExperienceConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    experienceConfigs.add(new ExperienceConfig(configs.get(i)));
                }

            }
            ExperienceConfig last = null;
            // 配置列表只在第一次调用时加载。遍历时遇到等级相同的项就立即返回，否则 last 记下当前项，遍历结束后 last 就是列表最后一项。列表为空时返回 null。
            for (ExperienceConfig ec : experienceConfigs) {
                if (ec.level == level) {
                    return ec;

                } else {
                    last = ec;
                }
            }

            // 未找到对应等级时返回最后一项
            return last;
        }

        /**
         * Loaded once, in the same way as the experience configs. Unlike
         * getExperienceConfigByLevel, this returns null when no entry has the level instead of
         * falling back to the last entry.
         */
        public CharmConfig getCharmConfigByLevel(int level) {
            if (charmConfigs == null) {
                ConfigPreference p = ConfigPreference.get(CharmConfig.TYPE.value);
                List<Config> configs = p.getConfigs(CharmConfig.KEYS);
                charmConfigs = new ArrayList<CharmConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    charmConfigs.add(new CharmConfig(configs.get(i)));
                }

            }
            for (CharmConfig ec : charmConfigs) {
                if (ec.level == level) {
                    return ec;

                }
            }
            return null;
        }

        /**
         * Loaded on the first call. getCropConfig, getShopCropConfigs and findCommodity all read
         * this cached list.
         */
        public List<CropConfig> getCropConfigs() {
            if (cropConfigs == null) {
                ConfigPreference p = ConfigPreference.get(CropConfig.TYPE.value);
                List<Config> configs = p.getConfigs(CropConfig.KEYS);
                cropConfigs = new ArrayList<CropConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    cropConfigs.add(new CropConfig(configs.get(i)));
                }

            }
            return cropConfigs;
        }

        /**
         * Builds a new list on each call. maxId is the item id of the user's current star-level
         * crop and is the inclusive upper bound. For star > 0, the crop with the same id one star
         * level lower supplies minId, the exclusive lower bound. Example: the current crop has id
         * 3, starlevel 2 and itemid 30, and the crop with id 3 and starlevel 1 has itemid 20;
         * displayed crops with itemid 21 to 30 are kept.
         */
        public List<CropConfig> getShopCropConfigs() {

            List<CropConfig> lst = getCropConfigs();
            List<CropConfig> shopCropConfigs = new ArrayList<CropConfig>(lst.size());
            User u = Farm.getUser();
            int star = u.getStarLevel();

            int maxId = u.getCurStarLevelItemId();
            int minId = 0;
            if (star > 0) {
                CropConfig cur = getCropConfig(maxId);
                int curStar = cur.starlevel;
                int curId = cur.id;
                for (CropConfig c : lst) {
                    // When no crop has the same id one star level below, minId stays 0 and the
                    // range covers every item id up to maxId.
                    if (c.starlevel == (curStar - 1) && c.id == curId) {
                        minId = c.itemid;
                        break;

                    }
                }
            }

            for (int i = 0, j = lst.size(); i < j; i++) {
                CropConfig config = lst.get(i);
                if (config.itemid > minId && config.itemid <= maxId && config.isDisplay) {
                    shopCropConfigs.add(config);
                } else if (star == 0 && config.starlevel == star && config.isDisplay) {
                    shopCropConfigs.add(config);

                }

            }

            return shopCropConfigs;
        }


        /**
         * Matches on itemid, not on id, and returns the first match in list order, or null.
         */
        public CropConfig getCropConfig(int cropId) {
            for (CropConfig cc : getCropConfigs()) {
                if (cc.itemid == cropId) {
                    return cc;
                }
            }
            return null;
        }

        public List<PropConfig> getPropConfigs() {
            if (propConfigs == null) {
                ConfigPreference p = ConfigPreference.get(PropConfig.TYPE.value);
                List<Config> configs = p.getConfigs(PropConfig.KEYS);
                propConfigs = new ArrayList<PropConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    propConfigs.add(new PropConfig(configs.get(i)));
                }

            }
            return propConfigs;
        }


        /**
         * The filtered list is built once and cached. Later calls return the same object without
         * filtering again.
         */
        public List<PropConfig> getShopPropConfigs() {
            if (shopPropConfigs != null) {
                return shopPropConfigs;
            }
            List<PropConfig> props = getPropConfigs();
            if (props == null) {
                return null;
            }
            ArrayList<PropConfig> shopProps = new ArrayList<PropConfig>();
            for (PropConfig prop : props) {

                // Keeps only displayed props whose type is neither ItemType.ADORN nor
                // ItemType.LOTTERY. getShopVIPConfigs takes exactly those two types.
                if (ItemType.ADORN.value != prop.getType() && ItemType.LOTTERY.value != prop.getType() && prop.isDisplay) {
                    shopProps.add(prop);
                }

            }
            shopPropConfigs = shopProps;
            return shopPropConfigs;

        }

        /**
         * Cached after the first build, like getShopPropConfigs. Only props with isDisplay set are
         * included.
         */
        public List<PropConfig> getShopVIPConfigs() {
            if (shopVIPConfigs != null) {
                return shopVIPConfigs;
            }
            List<PropConfig> props = getPropConfigs();
            if (props == null) {
                return null;
            }
            ArrayList<PropConfig> shopProps = new ArrayList<PropConfig>();
            for (PropConfig prop : props) {
                if ((ItemType.LOTTERY.value == prop.getType() || ItemType.ADORN.value == prop.getType()) && prop.isDisplay) {
                    shopProps.add(prop);
                }

            }
            shopVIPConfigs = shopProps;
            return shopVIPConfigs;

        }


        /**
         * Joins the displayed dog sticks, then the dog food, then the dogs, in that order, and
         * caches the result. The source lists come through Farm's static getters, which lead back
         * to this same proxy. The 20 only sets the initial capacity.
         */
        public List<PetConfig> getShopPetConfigs() {
            if (shopPetConfigs != null) {
                return shopPetConfigs;
            }
            List<PetConfig> pets = new ArrayList<PetConfig>(20);
            List<DogStickConfig> sticks = Farm.getDogStickConfigs();
            if (sticks != null) {
                for (DogStickConfig c : sticks) {
                    if (c.isDisplay) {
                        pets.add(c);
                    }
                }
            }

            List<DogFoodConfig> foods = Farm.getDogFoodConfigs();
            if (foods != null) {
                for (DogFoodConfig d : foods) {
                    if (d.isDisplay) {
                        pets.add(d);
                    }
                }
            }
            List<DogConfig> dogs = Farm.getDogConfigs();
            if (dogs != null) {
                for (DogConfig d : dogs) {
                    if (d.isDisplay) {
                        pets.add(d);
                    }
                }
            }

            shopPetConfigs = pets;
            return shopPetConfigs;

        }

        /**
         * Unlike the two shop lists, this one does not check isDisplay, so hidden ItemType.ADORN
         * props are included too.
         */
        public List<PropConfig> getAdornPropConfigs() {
            if (adornPropConfigs != null) {
                return adornPropConfigs;
            }
            List<PropConfig> props = getPropConfigs();
            if (props == null) {
                return null;
            }
            ArrayList<PropConfig> adornProps = new ArrayList<PropConfig>();
            for (PropConfig prop : props) {
                if (ItemType.ADORN.value == prop.getType()) {
                    adornProps.add(prop);
                }

            }
            adornPropConfigs = adornProps;
            return adornPropConfigs;

        }

        /**
         * Linear scan on itemid; returns the first match, or null.
         */
        public PropConfig getPropConfig(int propId) {
            for (PropConfig pc : getPropConfigs()) {
                if (pc.itemid == propId) {
                    return pc;
                }
            }
            return null;
        }

        public List<FishStarConfig> getLandStarConfigs() {
            if (landStarConfigs == null) {
                ConfigPreference p = ConfigPreference.get(FishStarConfig.TYPE.value);
                List<Config> configs = p.getConfigs(FishStarConfig.KEYS);
                landStarConfigs = new ArrayList<FishStarConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    landStarConfigs.add(new FishStarConfig(configs.get(i)));
                }

            }
            return landStarConfigs;
        }

        /**
         * 只按 itemid 匹配，starLevel 参数不参与比较。
         */
        public FishStarConfig getLandStarConfig(int starLevel, int currentItemId) {
            List<FishStarConfig> lst = getLandStarConfigs();
            if (lst != null) {
                for (FishStarConfig lc : lst) {
                    if (lc.itemid == currentItemId) {
                        return lc;
                    }
                }
            }

            return null;
        }

        // 返回 itemid 大于 currentItemId 的第一项
        public FishStarConfig getNextLandStarConfig(int currentItemId) {
            // The scan follows stored list order, so the result is the first larger itemid found.
            // It is the next item up only when the stored list is ordered by itemid.
            List<FishStarConfig> lst = getLandStarConfigs();
            if (lst != null) {
                for (FishStarConfig lc : lst) {
                    if (lc.itemid > currentItemId) {
                        //升级后的鱼
                        return lc;
                    }
                }
            }
            return null;
        }


        public List<FlowerConfig> getFlowerConfigs() {
            if (flowerConfigs == null) {
                ConfigPreference p = ConfigPreference.get(FlowerConfig.TYPE.value);
                List<Config> configs = p.getConfigs(FlowerConfig.KEYS);
                flowerConfigs = new ArrayList<FlowerConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    flowerConfigs.add(new FlowerConfig(configs.get(i)));
                }

            }
            return flowerConfigs;

        }

        /**
         * Linear scan on itemid over the lazily loaded flower list; returns null when nothing
         * matches.
         */
        public FlowerConfig getFlowerConfig(int flowerId) {
            for (FlowerConfig cc : getFlowerConfigs()) {
                if (cc.itemid == flowerId) {
                    return cc;
                }
            }
            return null;
        }

        public List<DogConfig> getDogConfigs() {
            if (dogConfigs == null) {
                ConfigPreference p = ConfigPreference.get(DogConfig.TYPE.value);
                List<Config> configs = p.getConfigs(DogConfig.KEYS);
                dogConfigs = new ArrayList<DogConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    dogConfigs.add(new DogConfig(configs.get(i)));
                }

            }
            return dogConfigs;
        }

        /**
         * Linear scan on itemid. findCommodity tries this table first.
         */
        public DogConfig getDogConfig(int dogId) {
            for (DogConfig cc : getDogConfigs()) {
                if (cc.itemid == dogId) {
                    return cc;
                }
            }
            return null;
        }

        public List<PetHouseInfoConfig> getPetHouseInfoConfigs() {
            if (petHouseInfoConfigs == null) {
                ConfigPreference p = ConfigPreference.get(PetHouseInfoConfig.TYPE.value);
                List<Config> configs = p.getConfigs(PetHouseInfoConfig.KEYS);
                petHouseInfoConfigs = new ArrayList<PetHouseInfoConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    petHouseInfoConfigs.add(new PetHouseInfoConfig(configs.get(i)));
                }

            }
            return petHouseInfoConfigs;
        }

        /**
         * Matches on the Level field and returns the first entry with that value, or null.
         */
        public PetHouseInfoConfig getPetHouseInfoConfig(int Level) {
            for (PetHouseInfoConfig cc : getPetHouseInfoConfigs()) {
                if (cc.Level == Level) {
                    return cc;
                }
            }
            return null;
        }


        public List<DogStickConfig> getDogStickConfigs() {
            if (dogStickConfigs == null) {
                ConfigPreference p = ConfigPreference.get(DogStickConfig.TYPE.value);
                List<Config> configs = p.getConfigs(DogStickConfig.KEYS);
                dogStickConfigs = new ArrayList<DogStickConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    dogStickConfigs.add(new DogStickConfig(configs.get(i)));
                }

            }
            return dogStickConfigs;
        }

        /**
         * Linear scan on itemid over the dog-stick list, which is loaded once.
         */
        public DogStickConfig getDogStickConfig(int itemId) {
            for (DogStickConfig cc : getDogStickConfigs()) {
                if (cc.itemid == itemId) {
                    return cc;
                }
            }
            return null;
        }

        public List<DogFoodConfig> getDogFoodConfigs() {
            if (dogFoodConfigs == null) {
                ConfigPreference p = ConfigPreference.get(DogFoodConfig.TYPE.value);
                List<Config> configs = p.getConfigs(DogFoodConfig.KEYS);
                dogFoodConfigs = new ArrayList<DogFoodConfig>(configs.size());
                for (int i = 0, j = configs.size(); i < j; i++) {
                    dogFoodConfigs.add(new DogFoodConfig(configs.get(i)));
                }

            }
            return dogFoodConfigs;
        }

        /**
         * Linear scan on itemid over the dog-food list, which is loaded once.
         */
        public DogFoodConfig getDogFoodConfig(int itemId) {
            for (DogFoodConfig cc : getDogFoodConfigs()) {
                if (cc.itemid == itemId) {
                    return cc;
                }
            }
            return null;
        }

        /**
         * Not cached. It first tries the entry at position landId - 7 and accepts it only if the
         * value under the first key equals landId; for example, landId 10 tries position 3. If
         * that check fails, it scans every entry.
         */
        public LandConfig getLandConfig(int landId) {
            ConfigPreference p = ConfigPreference.get(LandConfig.TYPE.value);
            LandConfig land = null;
            Config c = p.getConfig(LandConfig.KEYS, landId - 7);
            boolean found = false;
            if (c != null) {
                int id = Utils.getInteger(c.getValue(LandConfig.KEYS[0]), -1);
                if (id == landId) {
                    found = true;
                }

            }
            // The break keeps c on the matching entry. If nothing matches, c ends on the last
            // entry but found stays false, so null is returned instead of a wrong land.
            if (!found) {
                List<Config> configs = p.getConfigs(LandConfig.KEYS);
                for (int i = 0, j = configs.size(); i < j; i++) {
                    c = configs.get(i);
                    int id = Utils.getInteger(c.getValue(LandConfig.KEYS[0]), -1);
                    if (id == landId) {
                        found = true;
                        break;
                    }
                }
            }

            if (found) {
                land = new LandConfig(c);
            }
            return land;

        }

        /**
         * Reads the entry at position 0 once and keeps the wrapped PayConfig for later calls.
         */
        public PayConfig getPayConfig() {
            if (payConfig == null) {
                ConfigPreference p = ConfigPreference.get(PayConfig.TYPE.value);
                Config c = p.getConfig(PayConfig.KEYS, 0);
                payConfig = new PayConfig(c);
            }
            return payConfig;
        }

        public void onUpdateNotify() {
            lastUpdateNotifyTime = System.currentTimeMillis();
        }

        public boolean isTimeToUpdateNotify() {
            return System.currentTimeMillis() - lastUpdateNotifyTime > 3 * 60 * 1000;

        }

        /**
         * The tip table is created and loaded from the application context on the first call.
         * After that, isFriend selects the friend table or the player's own table for actionId and
         * isSuccess.
         */
        public String getOperateTip(int actionId, boolean isFriend,
                                    boolean isSuccess) {
            if (operateTip == null) {
                operateTip = new OperateTip();
                operateTip.loadTip(applicationContext);
            }

            if (isFriend) {
                return operateTip.getOperateFriendTip(actionId, isSuccess);
            } else

                return operateTip.getOperateMineTip(actionId, isSuccess);
        }
    }
}
