package stub;

import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.ItemType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's actions for shop, storage, decorations, pet house and presents. Gold buys
 * (4002) take the price and give the goods; fee-money buys (4004) are billing, which is not
 * rebuilt, so they always answer unpaid.
 */
class ShopActions {
    static final long DAY = 24L * 3600 * 1000;

    /** The decorations each player owns: itemId → when it expires (ms); the default 90000 never does. */
    public static class Adorns {
        final Map<String, Map<Integer, Long>> owned = new LinkedHashMap<>();

        public Map<Integer, Long> of(Player p) {
            return owned.computeIfAbsent(p.userId, k -> new LinkedHashMap<>(Map.of(90000, Long.MAX_VALUE)));
        }
    }

    static void register(Map<Integer, GameServer.Action> actions) {
        // 用金币买：鱼苗、道具进背包，装饰进装饰屋，狗进狗窝
        actions.put(4002, (q, r) -> {
            Player p = q.player();
            int itemId = q.getInt("ItemID", 0);
            int n = q.getInt("BuyQty", 0);
            Map<String, String> row = commodity(q.world, itemId);
            if (row == null || n < 1) {
                throw new Failure(301, "没有这件商品");
            }
            if (!"1".equals(row.get("PriceType"))) {
                throw new Failure(302, "这件商品要用N币购买");
            }
            long cost = Long.parseLong(row.get("Price")) * n;
            if (p.moneyG < cost) {
                throw new Failure(303, "金币不够");
            }
            p.moneyG -= cost;
            int type = row.containsKey("Type") ? Integer.parseInt(row.get("Type")) : 0;
            if (type == ItemType.ADORN.value) {
                Map<Integer, Long> adorns = q.world.part(Adorns.class).of(p);
                long from = Math.max(System.currentTimeMillis(), adorns.getOrDefault(itemId, 0L));
                adorns.put(itemId, from + 30 * DAY * n);
            } else if (row.containsKey("HP")) {
                for (int i = 0; i < n; i++) {
                    Player.Pet pet = new Player.Pet();
                    pet.id = String.valueOf(q.world.nextId());
                    pet.itemId = itemId;
                    pet.name = row.get("Name");
                    pet.hp = Integer.parseInt(row.get("HP"));
                    pet.status = 2;
                    pet.expiredTime = date(System.currentTimeMillis() + Integer.parseInt(row.get("ExpTime")) * DAY);
                    p.pets.add(pet);
                }
            } else {
                Player.add(p.items, q.world, itemId, row.containsKey("Gen") ? ItemType.PLANT_SEED.value : type > 0 ? type : ItemType.ALL_PET.value, n);
            }
            r.put("MoneyG", p.moneyG);
        });
        // 用 N 币买：计费没有重做，总是没有付款
        actions.put(4004, (q, r) -> {
            throw new Failure(304, "N币支付没有完成，没有扣费");
        });

        // 仓库里的鱼
        actions.put(6001, (q, r) -> {
            for (Player.Item i : q.player().storage) {
                Map<String, Object> m = i.fields();
                m.put("ItemName", q.world.config(ConfigType.CROP.value, "ItemID", i.itemId).get("Name"));
                m.put("ItemPrice", fruitPrice(q.world, i));
                m.put("Ls", i.locked ? 1 : 0);
                r.raw(Xml.item(m));
            }
        });
        // 卖几条鱼
        actions.put(4001, (q, r) -> {
            Player p = q.player();
            Player.Item fish = find(p.storage, q.getInt("ItemID", 0));
            int n = q.getInt("Qty", 0);
            if (fish.locked) {
                throw new Failure(305, "这种鱼已经锁定，解锁后才能出售");
            }
            if (n < 1 || n > fish.num) {
                throw new Failure(306, "出售的数量不对");
            }
            long earn = (long) fruitPrice(q.world, fish) * n;
            fish.num -= n;
            if (fish.num == 0) {
                p.storage.remove(fish);
            }
            p.moneyG += earn;
            r.put("EarnGold", earn).put("MoneyG", p.moneyG);
        });
        // 卖掉所有没锁定的鱼
        actions.put(4003, (q, r) -> {
            Player p = q.player();
            long earn = 0;
            for (Player.Item fish : List.copyOf(p.storage)) {
                if (!fish.locked) {
                    earn += (long) fruitPrice(q.world, fish) * fish.num;
                    p.storage.remove(fish);
                }
            }
            p.moneyG += earn;
            r.put("EarnGold", earn).put("MoneyG", p.moneyG);
        });
        // 锁定（Status=1）或解锁仓库里的一种鱼
        actions.put(7029, (q, r) -> find(q.player().storage, q.getInt("ItemId", 0)).locked = q.getInt("Status", 0) == 1);

        // 自己的装饰：Status 1 使用中，2 未使用，3 已过期
        actions.put(1025, (q, r) -> {
            Player p = q.player();
            for (Map.Entry<Integer, Long> a : q.world.part(Adorns.class).of(p).entrySet()) {
                Map<String, String> prop = q.world.config(ConfigType.PROP.value, "ItemID", a.getKey());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ItemID", a.getKey());
                m.put("Name", prop == null ? "默认背景" : prop.get("Name"));
                m.put("Status", a.getKey() == p.backGroundImageId ? 1 : a.getValue() < System.currentTimeMillis() ? 3 : 2);
                m.put("ExpiredTime", a.getValue() == Long.MAX_VALUE ? "永久" : date(a.getValue()));
                r.raw(Xml.item(m));
            }
        });
        // 用一个装饰做池塘的背景
        actions.put(1024, (q, r) -> {
            Player p = q.player();
            int env = q.getInt("EnvId", 0);
            Long expires = q.world.part(Adorns.class).of(p).get(env);
            if (expires == null || expires < System.currentTimeMillis()) {
                throw new Failure(307, "这个装饰已经过期或者还没有买");
            }
            p.backGroundImageId = env;
            r.put("BackGroundImageId", env);
        });
        // 道具屋：可以打开的宝箱
        actions.put(3006, (q, r) -> {
            for (Player.Item i : q.player().items) {
                if (i.itemType == ItemType.LOTTERY.value && i.num > 0) {
                    Map<String, Object> m = i.fields();
                    m.put("ItemName", q.world.config(ConfigType.PROP.value, "ItemID", i.itemId).get("Name"));
                    r.raw(Xml.item(m));
                }
            }
        });
        // 使用几个道具：替身不抽奖，每个宝箱开出它价格两倍的金币
        actions.put(3003, (q, r) -> {
            Player p = q.player();
            Player.Item item = find(p.items, q.getInt("ItemID", 0));
            int n = q.getInt("Num", 0);
            if (n < 1 || n > item.num) {
                throw new Failure(306, "使用的数量不对");
            }
            item.num -= n;
            long earn = item.itemType == ItemType.LOTTERY.value
                    ? 2L * Integer.parseInt(q.world.config(ConfigType.PROP.value, "ItemID", item.itemId).get("Price")) * n : 0;
            p.moneyG += earn;
            r.put("EarnGold", earn).put("MoneyG", p.moneyG);
        });

        // 狗窝：狗和狗用品
        actions.put(1015, (q, r) -> {
            Player p = q.player("UserID");
            r.raw("<Pets>");
            for (Player.Pet pet : p.pets) {
                r.raw(Xml.item(PondActions.petFields(q.world, pet)));
            }
            r.raw("</Pets><Props>");
            for (Player.Item i : p.items) {
                if (i.itemType == ItemType.ALL_PET.value && i.num > 0) {
                    r.raw(Xml.item(Map.of("ItemID", i.itemId, "ImageId", i.itemId, "Num", i.num)));
                }
            }
            r.raw("</Props>");
        });
        // 看守（1）或休息（2）：看守的狗不能多于狗窝这一级的 ActiveDogCount
        actions.put(1016, (q, r) -> {
            Player p = q.player();
            Player.Pet pet = pet(p, q.get("PetID"));
            int status = q.getInt("Status", 2);
            long guards = p.pets.stream().filter(d -> d.status == 1).count();
            if (status == 1 && pet.status != 1 && guards >= activeDogs(q.world, p.dogHouseLevel)) {
                throw new Failure(308, "看守的狗已经满了，升级狗窝才能多派");
            }
            pet.status = status;
        });
        // 丢弃一只狗，退回它价格的一半
        actions.put(1022, (q, r) -> {
            Player p = q.player();
            Player.Pet pet = pet(p, q.get("DogID"));
            long earn = Long.parseLong(q.world.config(ConfigType.DOG.value, "ItemID", pet.itemId).get("Price")) / 2;
            p.pets.remove(pet);
            p.moneyG += earn;
            r.put("EarnGold", earn).put("MoneyG", p.moneyG);
        });
        // 狗窝升一级
        actions.put(1026, (q, r) -> {
            Player p = q.player();
            Map<String, String> next = q.world.config(ConfigType.PET_HOUSE_INFO.value, "Level", p.dogHouseLevel + 1);
            if (next == null) {
                throw new Failure(309, "狗窝已经是最高级了");
            }
            long cost = Long.parseLong(next.get("GMoney"));
            if (p.moneyG < cost) {
                throw new Failure(303, "金币不够");
            }
            p.moneyG -= cost;
            p.dogHouseLevel++;
            r.put("DogHouseLevel", p.dogHouseLevel).put("MoneyG", p.moneyG);
        });
        actions.put(1032, (q, r) -> pet(q.player(), q.get("petid")).name = q.get("nickname"));

        // 可以送人的东西：背包里的物品，IdentityId 是物品的 ID
        actions.put(3004, (q, r) -> {
            for (Player.Item i : q.player("UserId").items) {
                if (i.num > 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("IdentityId", i.id);
                    m.put("ItemId", i.itemId);
                    m.put("ImageId", i.itemId);
                    m.put("ItemNum", i.num);
                    m.put("ItemType", i.itemType);
                    m.put("Name", commodity(q.world, i.itemId).get("Name"));
                    r.raw(Xml.item(m));
                }
            }
        });
        // 送给好友：没有送出的（已经没有或者不够了）每样一项
        actions.put(3005, (q, r) -> {
            Player p = q.player();
            Player to = q.player("RUserID");
            String[] ids = q.get("ItemIds").split(",");
            String[] nums = q.get("ItemNums").split(",");
            String[] idents = q.get("IdentityIds").split(",");
            for (int k = 0; k < ids.length; k++) {
                int n = Integer.parseInt(nums[k]);
                Player.Item item = null;
                for (Player.Item i : p.items) {
                    if (String.valueOf(i.id).equals(idents[k])) {
                        item = i;
                    }
                }
                if (item == null || item.num < n) {
                    String name = commodity(q.world, Integer.parseInt(ids[k])).get("Name");
                    r.raw(Xml.item(Map.of("ItemId", ids[k], "Info", name + "的数量不够，没有送出")));
                } else {
                    item.num -= n;
                    Player.add(to.items, q.world, item.itemId, item.itemType, n);
                }
            }
        });
    }

    /** The row of the config table that sells the item (crops, props, dogs, dog food, sticks), or null. */
    static Map<String, String> commodity(World w, int itemId) {
        Map<String, String> row = null;
        for (int t : new int[] {ConfigType.CROP.value, ConfigType.PROP.value, ConfigType.DOG.value, ConfigType.DOG_FOOD.value, ConfigType.DOG_STICK.value}) {
            if (row == null) {
                row = w.config(t, "ItemID", itemId);
            }
        }
        return row;
    }

    static int fruitPrice(World w, Player.Item fish) {
        return Integer.parseInt(w.config(ConfigType.CROP.value, "ItemID", fish.itemId).get("FruitPrice"));
    }

    static int activeDogs(World w, int level) {
        return Integer.parseInt(w.config(ConfigType.PET_HOUSE_INFO.value, "Level", level).get("ActiveDogCount"));
    }

    static Player.Item find(List<Player.Item> items, int itemId) {
        for (Player.Item i : items) {
            if (i.itemId == itemId) {
                return i;
            }
        }
        throw new Failure(310, "没有这件物品");
    }

    static Player.Pet pet(Player p, String id) {
        for (Player.Pet pet : p.pets) {
            if (pet.id.equals(id)) {
                return pet;
            }
        }
        throw new Failure(311, "没有这只狗");
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }
}
