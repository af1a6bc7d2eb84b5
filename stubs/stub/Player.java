package stub;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A player of the stand-in's world, with the ponds, items and pets the actions change. */
public class Player {
    public String userId;
    public String imsi = "";
    public String mobilePhone = "";
    public String nickName = "";
    public int headId;
    public int experience;
    public int expLevel = 1;
    public long moneyG;
    /** fee money, bought with real money: billing is not rebuilt, so only a test gives it */
    public double moneyF;
    public int charm;
    public int charmLevel = 1;
    public int starLevel;
    public int starLevelFishCount;
    public int curStarLevelItemId;
    public String note = "";
    public int dogHouseLevel = 1;
    public int backGroundImageId = 90000;
    public int loveValue;
    /** the NDEntry account bound to this player ("" when none) */
    public String entryAccount = "";
    /** 最近一次打开幸运宝箱的日期（yyyy-MM-dd） */
    public String luckyBoxDay = "";

    public final Land[] lands = new Land[20];
    public final List<Item> items = new ArrayList<>();
    /** the catch kept in the storage (6001): one Item per fish (itemId the crop's, itemType 1) */
    public final List<Item> storage = new ArrayList<>();
    public final List<Pet> pets = new ArrayList<>();
    public final Set<String> friends = new LinkedHashSet<>();
    public final List<String> contacts = new ArrayList<>();

    /** An item in the package: seeds, feed, props. */
    public static class Item {
        public int id;
        public int itemId;
        public int itemType;
        public int num;
        /** storage only: a locked fish is left by sell-all (7029) */
        public boolean locked;

        /** The elements that cn.com.nd.fishery.bean.PackageItem reads of every item. */
        Map<String, Object> fields() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ID", id);
            m.put("ItemID", itemId);
            m.put("ItemNum", num);
            m.put("ItemType", itemType);
            return m;
        }
    }

    /** A dog; status 1 guards the pond, 2 rests. */
    public static class Pet {
        public String id;
        public int itemId;
        public String name = "";
        public int status = 1;
        public int hp = 100;
        public String expiredTime = "";
    }

    Player() {
        for (int i = 0; i < lands.length; i++) {
            lands[i] = new Land(i + 1);
        }
    }

    /** A new player's start: the first six ponds reclaimed, some gold and fish fry. */
    void start(World w) {
        for (int i = 0; i < 6; i++) {
            lands[i].status = Land.RECLAIM;
        }
        moneyG = 1000;
        add(items, w, 10000, 1, 3);
        add(items, w, 30000, 3, 2);
    }

    /** Reads one child element of a seeded player. */
    void seed(World w, Element e) {
        switch (e.getTagName()) {
            case "Land":
                Land land = lands[Integer.parseInt(e.getAttribute("index")) - 1];
                World.set(land, e);
                land.seasonStart = System.currentTimeMillis() - land.age * 1000L;
                break;
            case "Item":
                Item item = new Item();
                World.set(item, e);
                item.id = w.nextId();
                items.add(item);
                break;
            case "Storage":
                Item fish = new Item();
                World.set(fish, e);
                fish.id = w.nextId();
                storage.add(fish);
                break;
            case "Pet":
                Pet pet = new Pet();
                World.set(pet, e);
                pet.id = String.valueOf(w.nextId());
                pets.add(pet);
                break;
            case "Friend":
                friends.add(e.getAttribute("id"));
                break;
            default:
                throw new IllegalArgumentException(e.getTagName());
        }
    }

    /** Adds num of the item to the package or the storage, on the pile it has there if any. */
    static void add(List<Item> to, World w, int itemId, int itemType, int num) {
        for (Item i : to) {
            if (i.itemId == itemId) {
                i.num += num;
                return;
            }
        }
        Item i = new Item();
        i.id = w.nextId();
        i.itemId = itemId;
        i.itemType = itemType;
        i.num = num;
        to.add(i);
    }

    /** The user elements that cn.com.nd.fishery.bean.User reads. */
    Map<String, Object> userFields() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("UserId", userId);
        m.put("NickName", nickName);
        m.put("HeadId", headId);
        m.put("Experience", experience);
        m.put("ExpLevel", expLevel);
        m.put("MoneyG", moneyG);
        m.put("Charm", charm);
        m.put("CharmLevel", charmLevel);
        m.put("StarLevel", starLevel);
        m.put("StarLevelFishCount", starLevelFishCount);
        m.put("CurStarLevelItemId", curStarLevelItemId);
        m.put("Note", note);
        m.put("DogHouseLevel", dogHouseLevel);
        m.put("BackGroundImageId", backGroundImageId);
        m.put("MobilePhone", mobilePhone);
        m.put("LoveValue", loveValue);
        return m;
    }
}
