/*
 * Maps numeric item ids to the R.drawable and R.xml values that draw them. It keeps one
 * SparseIntArray per category, plus the HEADS array. The static initializer builds every table
 * once, when the class is first used. Each public getter only calls SparseIntArray.get on its own
 * table, so no instance or setup call is needed. An id with no entry yields 0, and the DEF_
 * constants repeat values stored in the tables so a caller has something to show instead. Several
 * tables share one id space: 10002 is a SEEDS and FRUITS key, and, packed with a stage and frame,
 * part of a FISHIMAGES key.
 */
package cn.com.nd.fishery.definition;

import android.util.SparseIntArray;

import cn.com.nd.fishery.R;

/**
 * Holds only static data and static lookups. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance carries no state and every member is reached through the class
 * name. The first call to any getter runs the static initializer, which performs more than a
 * thousand appends. That cost is paid once per process, and every later call is just a binary
 * search on an already built table.
 */
public class ResMap {
	/**
	 * SWADDLE to RIPE run 0 to 4. The FISHIMAGES keys carry a two-digit group 01 to 05, paired in
	 * the same order with the fish_swaddle, fish_infant, fish_junior, fish_young and fish_ripe
	 * drawables. Turning one of these values into a key group therefore means adding one: RIPE (4)
	 * becomes group 05 and INFANT (1) becomes group 02.
	 */
	private static final int SWADDLE = 0;
	private static final int INFANT = 1;
	private static final int JUNIOR = 2;
	private static final int YOUNG = 3;
	private static final int RIPE = 4;

	/**
	 * Same value FISHIMAGES stores for key 100000501, which is id 10000 packed as 10000 * 10000 +
	 * 5 * 100 + 1, group 05, frame 01. The value is written out separately rather than read from
	 * the table, so editing that table entry leaves this constant unchanged.
	 */
	public static final int DEF_FISH = R.drawable.fish_ripe_id_10000_1;
	/**
	 * Holds the same drawable as DEF_SEED and as the SEEDS entry for key 10000. It is not read
	 * from CROPS, so its value does not depend on what getCropResourceId returns for any key.
	 */
	public static final int DEF_CROP = R.drawable.seed_id10000;
	/**
	 * Equals the PETS value for key 50000, the lowest pet key and one that BITE also covers. A
	 * caller that got 0 from getPetResourceId can show this instead.
	 */
	public static final int DEF_PET = R.drawable.pet_id_50000;
	/**
	 * Starts equal to the PETS entry for key 60001. Unlike its neighbours it is not final, so an
	 * assignment anywhere can change it at run time. The PETS entry for 60001 does not follow such
	 * a change, and a copy taken earlier will not see it.
	 */
	public static int DEF_PET_STICK = R.drawable.prop_60001;
	/**
	 * Equals the PETS value for key 70000, the first of the three 7000x keys (70000 to 70002) that
	 * PETS holds alongside the pet ids.
	 */
	public static final int DEF_PET_FOOD = R.drawable.prop_70000;
	/**
	 * Equals the BACKGROUND value for key 90000. DEF_ADORN and DEF_BG_XML hold the ADORNS and
	 * BG_XML values for that same key, so these three defaults form one matching background set.
	 */
	public static final int DEF_BACKGROUND = R.drawable.background_id_90000;
	/**
	 * Same drawable as the ADORNS entry for 90000, the _2 counterpart of DEF_BACKGROUND.
	 */
	public static final int DEF_ADORN = R.drawable.background_id_90000_2;
	/**
	 * Equals the FRUITS value for key 10000, the same key whose SEEDS value DEF_SEED holds.
	 */
	public static final int DEF_FRUIT = R.drawable.fish_storage_id_10000;
	/**
	 * Same value as DEF_CROP; both equal the SEEDS entry for key 10000.
	 */
	public static final int DEF_SEED = R.drawable.seed_id10000;
	/**
	 * Equals the PROPS value for key 91000, the first of the 9100x card group. It is not the
	 * lowest PROPS key, which is 30000.
	 */
	public static final int DEF_PROP = R.drawable.card_id_91000;
	/**
	 * Unlike the other defaults this is an R.xml value. It matches the BG_XML entry for key 90000,
	 * so it belongs beside getBgXmlResourceId results rather than the drawable getters.
	 */
	public static final int DEF_BG_XML = R.xml.bg_90000;

	/**
	 * Keyed by bare id: 10000 to 10029, 10040 to 10059, 20000 to 20005 and 20012 to 20016. Ids in
	 * the gaps, such as 10035 or 20008, have no entry and read as 0.
	 */
	private static final SparseIntArray SEEDS;
	/**
	 * Sized like SEEDS and FRUITS in the static initializer. Within this class it is read only by
	 * getCropResourceId.
	 */
	private static final SparseIntArray CROPS;
	/**
	 * Uses exactly the same keys as SEEDS, so an id that resolves in one resolves in the other.
	 * Each value is the fish_storage drawable carrying that id.
	 */
	private static final SparseIntArray FRUITS;
	/**
	 * Keyed by five ranges appended in the static initializer: 30000 to 30004, 40000 to 40005,
	 * 80000 to 80004, 80012 to 80013 and 91000 to 91007, 26 entries in all.
	 */
	private static final SparseIntArray PROPS;
	/**
	 * Each of the 29 rows is {n, drawable}, where n equals the row's own index 0 to 28, so
	 * HEADS[n][1] gives the value for n directly. There is no getter. An n outside 0 to 28 throws
	 * ArrayIndexOutOfBoundsException instead of yielding 0 as the SparseIntArray tables do. A new
	 * row keeps that direct indexing working only if its first element equals its position.
	 */
	public static final int HEADS[][];
	/**
	 * Holds pet ids 50000 to 50019 plus four further keys, 60001 and 70000 to 70002, so
	 * getPetResourceId also answers for those ids.
	 */
	private static final SparseIntArray PETS;
	/**
	 * Keyed by the same 20 ids as the pet block of PETS, 50000 to 50019, but holds the bite_id
	 * drawables. 60001 and the 7000x keys have no entry here.
	 */
	private static final SparseIntArray BITE;
	/**
	 * Six keys, 90000 to 90005, shared one-for-one with ADORNS and BG_XML.
	 */
	private static final SparseIntArray BACKGROUND;
	private static final SparseIntArray PETHOUSE;
	/**
	 * Same six keys as BACKGROUND. Each value is the _2 drawable for that background id.
	 */
	private static final SparseIntArray ADORNS;
	/**
	 * Keyed by star level 1 to 9. Level 0, negative levels and 10 or more have no entry.
	 */
	private static final SparseIntArray STARS;
	/**
	 * The key layout is id * 10000 + group * 100 + frame, with group 01 to 05 and frame 01 to 03.
	 * For example, id 10002, group 03, frame 02 packs to 100020000 + 300 + 2 = 100020302, the
	 * fish_junior_id_10002_2 entry. The largest key used, 200160503, fits in an int. An id above
	 * 214748 would overflow on the multiply: 214749 * 10000 = 2147490000, which is past
	 * 2147483647.
	 */
	private static final SparseIntArray FISHIMAGES;

	/**
	 * Holds R.xml values, not drawables, keyed by the same six background ids, 90000 to 90005.
	 */
	private static final SparseIntArray BG_XML;

	static {
		// The constructor argument is only an initial capacity. A table that receives more appends
		// grows its arrays, and one that receives fewer keeps spare slots, so these numbers never
		// limit or reserve keys. This block runs once, during class initialization, which the JVM
		// finishes before any thread can call a getter. No method in this class writes to the
		// tables afterwards.
		SEEDS = new SparseIntArray(75);
		// CROPS gets the same capacity hint of 75 as SEEDS and FRUITS.
		CROPS = new SparseIntArray(75);
		FRUITS = new SparseIntArray(75);
		// 26 keys are appended to PROPS against this hint of 35.
		PROPS = new SparseIntArray(35);

		// 种子
		SEEDS.append(10000, R.drawable.seed_id10000);
		SEEDS.append(10001, R.drawable.seed_id10001);
		SEEDS.append(10002, R.drawable.seed_id10002);
		SEEDS.append(10003, R.drawable.seed_id10003);
		SEEDS.append(10004, R.drawable.seed_id10004);
		SEEDS.append(10005, R.drawable.seed_id10005);
		SEEDS.append(10006, R.drawable.seed_id10006);
		SEEDS.append(10007, R.drawable.seed_id10007);
		SEEDS.append(10008, R.drawable.seed_id10008);
		SEEDS.append(10009, R.drawable.seed_id10009);
		SEEDS.append(10010, R.drawable.seed_id10010);
		SEEDS.append(10011, R.drawable.seed_id10011);
		SEEDS.append(10012, R.drawable.seed_id10012);
		SEEDS.append(10013, R.drawable.seed_id10013);
		SEEDS.append(10014, R.drawable.seed_id10014);
		SEEDS.append(10015, R.drawable.seed_id10015);
		SEEDS.append(10016, R.drawable.seed_id10016);
		SEEDS.append(10017, R.drawable.seed_id10017);
		SEEDS.append(10018, R.drawable.seed_id10018);
		SEEDS.append(10019, R.drawable.seed_id10019);
		SEEDS.append(10020, R.drawable.seed_id10020);
		SEEDS.append(10021, R.drawable.seed_id10021);
		SEEDS.append(10022, R.drawable.seed_id10022);
		SEEDS.append(10023, R.drawable.seed_id10023);
		SEEDS.append(10024, R.drawable.seed_id10024);
		SEEDS.append(10025, R.drawable.seed_id10025);
		SEEDS.append(10026, R.drawable.seed_id10026);
		SEEDS.append(10027, R.drawable.seed_id10027);
		SEEDS.append(10028, R.drawable.seed_id10028);
		SEEDS.append(10029, R.drawable.seed_id10029);
		// Keys jump from 10029 to 10040 here; 10030 to 10039 are never appended, so
		// getSeedResourceId returns 0 for them. Keys stay ascending through the whole SEEDS run,
		// which keeps every append on SparseIntArray's fast path of adding at the end.
		SEEDS.append(10040, R.drawable.seed_id10040);
		SEEDS.append(10041, R.drawable.seed_id10041);
		SEEDS.append(10042, R.drawable.seed_id10042);
		SEEDS.append(10043, R.drawable.seed_id10043);
		SEEDS.append(10044, R.drawable.seed_id10044);
		SEEDS.append(10045, R.drawable.seed_id10045);
		SEEDS.append(10046, R.drawable.seed_id10046);
		SEEDS.append(10047, R.drawable.seed_id10047);
		SEEDS.append(10048, R.drawable.seed_id10048);
		SEEDS.append(10049, R.drawable.seed_id10049);
		SEEDS.append(10050, R.drawable.seed_id10050);
		SEEDS.append(10051, R.drawable.seed_id10051);
		SEEDS.append(10052, R.drawable.seed_id10052);
		SEEDS.append(10053, R.drawable.seed_id10053);
		SEEDS.append(10054, R.drawable.seed_id10054);
		SEEDS.append(10055, R.drawable.seed_id10055);
		SEEDS.append(10056, R.drawable.seed_id10056);
		SEEDS.append(10057, R.drawable.seed_id10057);
		SEEDS.append(10058, R.drawable.seed_id10058);
		SEEDS.append(10059, R.drawable.seed_id10059);

		// The second id range starts at 20000. It covers 20000 to 20005, then skips to 20012 to
		// 20016, leaving 20006 to 20011 unmapped.
		SEEDS.append(20000, R.drawable.seed_id20000);
		SEEDS.append(20001, R.drawable.seed_id20001);
		SEEDS.append(20002, R.drawable.seed_id20002);
		SEEDS.append(20003, R.drawable.seed_id20003);
		SEEDS.append(20004, R.drawable.seed_id20004);
		SEEDS.append(20005, R.drawable.seed_id20005);
		SEEDS.append(20012, R.drawable.seed_id20012);
		SEEDS.append(20013, R.drawable.seed_id20013);
		SEEDS.append(20014, R.drawable.seed_id20014);
		SEEDS.append(20015, R.drawable.seed_id20015);
		SEEDS.append(20016, R.drawable.seed_id20016);

		// 水果
		FRUITS.append(10000, R.drawable.fish_storage_id_10000);
		// Keys here are appended in the same ascending order as SEEDS and match it entry for
		// entry, keeping the two key sets identical. A new id added to SEEDS needs its own FRUITS
		// line before getFruitResourceId can resolve it.
		FRUITS.append(10001, R.drawable.fish_storage_id_10001);
		FRUITS.append(10002, R.drawable.fish_storage_id_10002);
		FRUITS.append(10003, R.drawable.fish_storage_id_10003);
		FRUITS.append(10004, R.drawable.fish_storage_id_10004);
		FRUITS.append(10005, R.drawable.fish_storage_id_10005);
		FRUITS.append(10006, R.drawable.fish_storage_id_10006);
		FRUITS.append(10007, R.drawable.fish_storage_id_10007);
		FRUITS.append(10008, R.drawable.fish_storage_id_10008);
		FRUITS.append(10009, R.drawable.fish_storage_id_10009);
		FRUITS.append(10010, R.drawable.fish_storage_id_10010);
		FRUITS.append(10011, R.drawable.fish_storage_id_10011);
		FRUITS.append(10012, R.drawable.fish_storage_id_10012);
		FRUITS.append(10013, R.drawable.fish_storage_id_10013);
		FRUITS.append(10014, R.drawable.fish_storage_id_10014);
		FRUITS.append(10015, R.drawable.fish_storage_id_10015);
		FRUITS.append(10016, R.drawable.fish_storage_id_10016);
		FRUITS.append(10017, R.drawable.fish_storage_id_10017);
		FRUITS.append(10018, R.drawable.fish_storage_id_10018);
		FRUITS.append(10019, R.drawable.fish_storage_id_10019);
		FRUITS.append(10020, R.drawable.fish_storage_id_10020);
		FRUITS.append(10021, R.drawable.fish_storage_id_10021);
		FRUITS.append(10022, R.drawable.fish_storage_id_10022);
		FRUITS.append(10023, R.drawable.fish_storage_id_10023);
		FRUITS.append(10024, R.drawable.fish_storage_id_10024);
		FRUITS.append(10025, R.drawable.fish_storage_id_10025);
		FRUITS.append(10026, R.drawable.fish_storage_id_10026);
		FRUITS.append(10027, R.drawable.fish_storage_id_10027);
		FRUITS.append(10028, R.drawable.fish_storage_id_10028);
		FRUITS.append(10029, R.drawable.fish_storage_id_10029);
		FRUITS.append(10040, R.drawable.fish_storage_id_10040);
		FRUITS.append(10041, R.drawable.fish_storage_id_10041);
		FRUITS.append(10042, R.drawable.fish_storage_id_10042);
		FRUITS.append(10043, R.drawable.fish_storage_id_10043);
		FRUITS.append(10044, R.drawable.fish_storage_id_10044);
		FRUITS.append(10045, R.drawable.fish_storage_id_10045);
		FRUITS.append(10046, R.drawable.fish_storage_id_10046);
		FRUITS.append(10047, R.drawable.fish_storage_id_10047);
		FRUITS.append(10048, R.drawable.fish_storage_id_10048);
		FRUITS.append(10049, R.drawable.fish_storage_id_10049);
		FRUITS.append(10050, R.drawable.fish_storage_id_10050);
		FRUITS.append(10051, R.drawable.fish_storage_id_10051);
		FRUITS.append(10052, R.drawable.fish_storage_id_10052);
		FRUITS.append(10053, R.drawable.fish_storage_id_10053);
		FRUITS.append(10054, R.drawable.fish_storage_id_10054);
		FRUITS.append(10055, R.drawable.fish_storage_id_10055);
		FRUITS.append(10056, R.drawable.fish_storage_id_10056);
		FRUITS.append(10057, R.drawable.fish_storage_id_10057);
		FRUITS.append(10058, R.drawable.fish_storage_id_10058);
		FRUITS.append(10059, R.drawable.fish_storage_id_10059);

		// The second FRUITS range mirrors SEEDS exactly: 20000 to 20005, then 20012 to 20016.
		FRUITS.append(20000, R.drawable.fish_storage_id_20000);
		FRUITS.append(20001, R.drawable.fish_storage_id_20001);
		FRUITS.append(20002, R.drawable.fish_storage_id_20002);
		FRUITS.append(20003, R.drawable.fish_storage_id_20003);
		FRUITS.append(20004, R.drawable.fish_storage_id_20004);
		FRUITS.append(20005, R.drawable.fish_storage_id_20005);
		FRUITS.append(20012, R.drawable.fish_storage_id_20012);
		FRUITS.append(20013, R.drawable.fish_storage_id_20013);
		FRUITS.append(20014, R.drawable.fish_storage_id_20014);
		FRUITS.append(20015, R.drawable.fish_storage_id_20015);
		FRUITS.append(20016, R.drawable.fish_storage_id_20016);

		// 道具
		PROPS.append(30000, R.drawable.prop_30000);
		PROPS.append(30001, R.drawable.prop_30001);
		PROPS.append(30002, R.drawable.prop_30002);
		PROPS.append(30003, R.drawable.prop_30003);
		PROPS.append(30004, R.drawable.prop_30004);
		// 40000 to 40005 follow directly after 30004. Anything from 30005 to 39999 reads as 0 from
		// getPropResourceId.
		PROPS.append(40000, R.drawable.prop_40000);
		PROPS.append(40001, R.drawable.prop_40001);
		PROPS.append(40002, R.drawable.prop_40002);
		PROPS.append(40003, R.drawable.prop_40003);
		PROPS.append(40004, R.drawable.prop_40004);
		PROPS.append(40005, R.drawable.prop_40005);
		// 80000 to 80004 map to lottery_id drawables. 80005 to 80011 are not added at all.
		PROPS.append(80000, R.drawable.lottery_id80000);
		PROPS.append(80001, R.drawable.lottery_id80001);
		PROPS.append(80002, R.drawable.lottery_id80002);
		PROPS.append(80003, R.drawable.lottery_id80003);
		PROPS.append(80004, R.drawable.lottery_id80004);
		// 91000 to 91007 map to card_id drawables; the 91000 value is also DEF_PROP.
		PROPS.append(91000, R.drawable.card_id_91000);
		PROPS.append(91001, R.drawable.card_id_91001);
		PROPS.append(91002, R.drawable.card_id_91002);
		PROPS.append(91003, R.drawable.card_id_91003);
		PROPS.append(91004, R.drawable.card_id_91004);
		PROPS.append(91005, R.drawable.card_id_91005);
		PROPS.append(91006, R.drawable.card_id_91006);
		PROPS.append(91007, R.drawable.card_id_91007);
		// 80012 and 80013 are smaller than 91007, the largest key already present, so append
		// cannot add them at the end. SparseIntArray then falls back to an ordered insert, placing
		// them between 80004 and 91000 and keeping binary-search lookups correct. The order of
		// these lines therefore affects only how much shifting the insert does, never which value
		// a key returns.
		PROPS.append(80012, R.drawable.speaker_id_80012);
		PROPS.append(80013, R.drawable.speaker_id_80013);

		// 头像
		HEADS = new int[][] { { 0, R.drawable.head_pic00 },
				{ 1, R.drawable.head_pic01 }, { 2, R.drawable.head_pic02 },
				{ 3, R.drawable.head_pic03 }, { 4, R.drawable.head_pic04 },
				{ 5, R.drawable.head_pic05 }, { 6, R.drawable.head_pic06 },
				{ 7, R.drawable.head_pic07 }, { 8, R.drawable.head_pic08 },
				{ 9, R.drawable.head_pic09 }, { 10, R.drawable.head_pic10 },
				{ 11, R.drawable.head_pic11 }, { 12, R.drawable.head_pic12 },
				{ 13, R.drawable.head_pic13 }, { 14, R.drawable.head_pic14 },
				{ 15, R.drawable.head_pic15 }, { 16, R.drawable.head_pic16 },
				{ 17, R.drawable.head_pic17 }, { 18, R.drawable.head_pic18 },
				{ 19, R.drawable.head_pic19 }, { 20, R.drawable.head_pic20 },
				{ 21, R.drawable.head_pic21 }, { 22, R.drawable.head_pic22 },
				{ 23, R.drawable.head_pic23 }, { 24, R.drawable.head_pic24 },
				{ 25, R.drawable.head_pic25 }, { 26, R.drawable.head_pic26 },
				{ 27, R.drawable.head_pic27 }, { 28, R.drawable.head_pic28 } };

		// 宠物
		PETS = new SparseIntArray(30);
		// Pet ids 50000 to 50019 run without gaps; BITE uses exactly these 20 keys.
		PETS.append(50000, R.drawable.pet_id_50000);
		PETS.append(50001, R.drawable.pet_id_50001);
		PETS.append(50002, R.drawable.pet_id_50002);
		PETS.append(50003, R.drawable.pet_id_50003);
		PETS.append(50004, R.drawable.pet_id_50004);
		PETS.append(50005, R.drawable.pet_id_50005);
		PETS.append(50006, R.drawable.pet_id_50006);
		PETS.append(50007, R.drawable.pet_id_50007);
		PETS.append(50008, R.drawable.pet_id_50008);
		PETS.append(50009, R.drawable.pet_id_50009);
		PETS.append(50010, R.drawable.pet_id_50010);
		PETS.append(50011, R.drawable.pet_id_50011);
		PETS.append(50012, R.drawable.pet_id_50012);
		PETS.append(50013, R.drawable.pet_id_50013);
		PETS.append(50014, R.drawable.pet_id_50014);
		PETS.append(50015, R.drawable.pet_id_50015);
		PETS.append(50016, R.drawable.pet_id_50016);
		PETS.append(50017, R.drawable.pet_id_50017);
		PETS.append(50018, R.drawable.pet_id_50018);
		PETS.append(50019, R.drawable.pet_id_50019);
		// These keys lie outside the pet range but share this table. 60001 holds the same value
		// DEF_PET_STICK starts with, and 70000 the same value as DEF_PET_FOOD, with 70001 and
		// 70002 following. All four are larger than 50019, so append keeps adding at the end.
		PETS.append(60001, R.drawable.prop_60001);
		PETS.append(70000, R.drawable.prop_70000);
		PETS.append(70001, R.drawable.prop_70001);
		PETS.append(70002, R.drawable.prop_70002);

		// 咬痕
		BITE = new SparseIntArray(26);
		// BITE shares the 50000 to 50019 keys with PETS, so one pet id fetches its image from PETS
		// and its bite_id image from BITE. The capacity hint of 26 exceeds the 20 appends.
		BITE.append(50000, R.drawable.bite_id_50000);
		BITE.append(50001, R.drawable.bite_id_50001);
		BITE.append(50002, R.drawable.bite_id_50002);
		BITE.append(50003, R.drawable.bite_id_50003);
		BITE.append(50004, R.drawable.bite_id_50004);
		BITE.append(50005, R.drawable.bite_id_50005);
		BITE.append(50006, R.drawable.bite_id_50006);
		BITE.append(50007, R.drawable.bite_id_50007);
		BITE.append(50008, R.drawable.bite_id_50008);
		BITE.append(50009, R.drawable.bite_id_50009);
		BITE.append(50010, R.drawable.bite_id_50010);
		BITE.append(50011, R.drawable.bite_id_50011);
		BITE.append(50012, R.drawable.bite_id_50012);
		BITE.append(50013, R.drawable.bite_id_50013);
		BITE.append(50014, R.drawable.bite_id_50014);
		BITE.append(50015, R.drawable.bite_id_50015);
		BITE.append(50016, R.drawable.bite_id_50016);
		BITE.append(50017, R.drawable.bite_id_50017);
		BITE.append(50018, R.drawable.bite_id_50018);
		BITE.append(50019, R.drawable.bite_id_50019);

		// 背景
		BACKGROUND = new SparseIntArray(6);
		// Background ids 90000 to 90005. Each key here has a matching entry in ADORNS and BG_XML,
		// so one id selects a consistent set across the three tables.
		BACKGROUND.append(90000, R.drawable.background_id_90000);
		BACKGROUND.append(90001, R.drawable.background_id_90001);
		BACKGROUND.append(90002, R.drawable.background_id_90002);
		BACKGROUND.append(90003, R.drawable.background_id_90003);
		BACKGROUND.append(90004, R.drawable.background_id_90004);
		BACKGROUND.append(90005, R.drawable.background_id_90005);

		PETHOUSE = new SparseIntArray(5);

		ADORNS = new SparseIntArray(5);
		// The keys mirror BACKGROUND. For example, 90003 yields background_id_90003_2 here and
		// background_id_90003 in BACKGROUND. The capacity hint does not cap the table, so 90005 is
		// stored like the rest.
		ADORNS.append(90000, R.drawable.background_id_90000_2);
		ADORNS.append(90001, R.drawable.background_id_90001_2);
		ADORNS.append(90002, R.drawable.background_id_90002_2);
		ADORNS.append(90003, R.drawable.background_id_90003_2);
		ADORNS.append(90004, R.drawable.background_id_90004_2);
		ADORNS.append(90005, R.drawable.background_id_90005_2);

		// A capacity hint of 10 for nine appends, keys 1 to 9.
		STARS = new SparseIntArray(10);
		// The star level itself is the key, 1 to 9 in ascending order, so no packing or offset is
		// applied.
		STARS.append(1, R.drawable.star_lv1);
		STARS.append(2, R.drawable.star_lv2);
		STARS.append(3, R.drawable.star_lv3);
		STARS.append(4, R.drawable.star_lv4);
		STARS.append(5, R.drawable.star_lv5);
		STARS.append(6, R.drawable.star_lv6);
		STARS.append(7, R.drawable.star_lv7);
		STARS.append(8, R.drawable.star_lv8);
		STARS.append(9, R.drawable.star_lv9);

		// The blocks below append 15 keys for each of 61 distinct ids, 915 distinct keys in all,
		// so the arrays grow past this hint during initialization. The hint affects only
		// reallocation, not which keys exist.
		FISHIMAGES = new SparseIntArray(660);
		// Block for id 10000: five groups of three frames, 15 keys running from 100000101 to
		// 100000503.
		FISHIMAGES.append(100000101, R.drawable.fish_swaddle_id_10000_1);
		FISHIMAGES.append(100000102, R.drawable.fish_swaddle_id_10000_2);
		FISHIMAGES.append(100000103, R.drawable.fish_swaddle_id_10000_3);
		// Group 02 starts at 100000201; the hundreds place moves by 100 per group, while the last
		// two digits count frames 01 to 03.
		FISHIMAGES.append(100000201, R.drawable.fish_infant_id_10000_1);
		FISHIMAGES.append(100000202, R.drawable.fish_infant_id_10000_2);
		FISHIMAGES.append(100000203, R.drawable.fish_infant_id_10000_3);
		FISHIMAGES.append(100000301, R.drawable.fish_junior_id_10000_1);
		FISHIMAGES.append(100000302, R.drawable.fish_junior_id_10000_2);
		FISHIMAGES.append(100000303, R.drawable.fish_junior_id_10000_3);
		FISHIMAGES.append(100000401, R.drawable.fish_young_id_10000_1);
		FISHIMAGES.append(100000402, R.drawable.fish_young_id_10000_2);
		FISHIMAGES.append(100000403, R.drawable.fish_young_id_10000_3);
		// Group 05, frame 01 of id 10000 is key 100000501, whose value DEF_FISH also holds.
		FISHIMAGES.append(100000501, R.drawable.fish_ripe_id_10000_1);
		FISHIMAGES.append(100000502, R.drawable.fish_ripe_id_10000_2);
		FISHIMAGES.append(100000503, R.drawable.fish_ripe_id_10000_3);
		// Moving to the next id adds 10000 to every key: 100010101 - 100000101 = 10000. Each id
		// owns the span id * 10000 + 101 to id * 10000 + 503, so the spans of neighbouring ids
		// never overlap.
		FISHIMAGES.append(100010101, R.drawable.fish_swaddle_id_10001_1);
		FISHIMAGES.append(100010102, R.drawable.fish_swaddle_id_10001_2);
		FISHIMAGES.append(100010103, R.drawable.fish_swaddle_id_10001_3);
		FISHIMAGES.append(100010201, R.drawable.fish_infant_id_10001_1);
		FISHIMAGES.append(100010202, R.drawable.fish_infant_id_10001_2);
		FISHIMAGES.append(100010203, R.drawable.fish_infant_id_10001_3);
		FISHIMAGES.append(100010301, R.drawable.fish_junior_id_10001_1);
		FISHIMAGES.append(100010302, R.drawable.fish_junior_id_10001_2);
		FISHIMAGES.append(100010303, R.drawable.fish_junior_id_10001_3);
		FISHIMAGES.append(100010401, R.drawable.fish_young_id_10001_1);
		FISHIMAGES.append(100010402, R.drawable.fish_young_id_10001_2);
		FISHIMAGES.append(100010403, R.drawable.fish_young_id_10001_3);
		FISHIMAGES.append(100010501, R.drawable.fish_ripe_id_10001_1);
		FISHIMAGES.append(100010502, R.drawable.fish_ripe_id_10001_2);
		FISHIMAGES.append(100010503, R.drawable.fish_ripe_id_10001_3);
		FISHIMAGES.append(100020101, R.drawable.fish_swaddle_id_10002_1);
		FISHIMAGES.append(100020102, R.drawable.fish_swaddle_id_10002_2);
		FISHIMAGES.append(100020103, R.drawable.fish_swaddle_id_10002_3);
		FISHIMAGES.append(100020201, R.drawable.fish_infant_id_10002_1);
		FISHIMAGES.append(100020202, R.drawable.fish_infant_id_10002_2);
		FISHIMAGES.append(100020203, R.drawable.fish_infant_id_10002_3);
		FISHIMAGES.append(100020301, R.drawable.fish_junior_id_10002_1);
		FISHIMAGES.append(100020302, R.drawable.fish_junior_id_10002_2);
		FISHIMAGES.append(100020303, R.drawable.fish_junior_id_10002_3);
		FISHIMAGES.append(100020401, R.drawable.fish_young_id_10002_1);
		FISHIMAGES.append(100020402, R.drawable.fish_young_id_10002_2);
		FISHIMAGES.append(100020403, R.drawable.fish_young_id_10002_3);
		FISHIMAGES.append(100020501, R.drawable.fish_ripe_id_10002_1);
		FISHIMAGES.append(100020502, R.drawable.fish_ripe_id_10002_2);
		FISHIMAGES.append(100020503, R.drawable.fish_ripe_id_10002_3);
		FISHIMAGES.append(100030101, R.drawable.fish_swaddle_id_10003_1);
		FISHIMAGES.append(100030102, R.drawable.fish_swaddle_id_10003_2);
		FISHIMAGES.append(100030103, R.drawable.fish_swaddle_id_10003_3);
		FISHIMAGES.append(100030201, R.drawable.fish_infant_id_10003_1);
		FISHIMAGES.append(100030202, R.drawable.fish_infant_id_10003_2);
		FISHIMAGES.append(100030203, R.drawable.fish_infant_id_10003_3);
		FISHIMAGES.append(100030301, R.drawable.fish_junior_id_10003_1);
		FISHIMAGES.append(100030302, R.drawable.fish_junior_id_10003_2);
		FISHIMAGES.append(100030303, R.drawable.fish_junior_id_10003_3);
		FISHIMAGES.append(100030401, R.drawable.fish_young_id_10003_1);
		FISHIMAGES.append(100030402, R.drawable.fish_young_id_10003_2);
		FISHIMAGES.append(100030403, R.drawable.fish_young_id_10003_3);
		FISHIMAGES.append(100030501, R.drawable.fish_ripe_id_10003_1);
		FISHIMAGES.append(100030502, R.drawable.fish_ripe_id_10003_2);
		FISHIMAGES.append(100030503, R.drawable.fish_ripe_id_10003_3);
		FISHIMAGES.append(100040101, R.drawable.fish_swaddle_id_10004_1);
		FISHIMAGES.append(100040102, R.drawable.fish_swaddle_id_10004_2);
		FISHIMAGES.append(100040103, R.drawable.fish_swaddle_id_10004_3);
		FISHIMAGES.append(100040201, R.drawable.fish_infant_id_10004_1);
		FISHIMAGES.append(100040202, R.drawable.fish_infant_id_10004_2);
		FISHIMAGES.append(100040203, R.drawable.fish_infant_id_10004_3);
		FISHIMAGES.append(100040301, R.drawable.fish_junior_id_10004_1);
		FISHIMAGES.append(100040302, R.drawable.fish_junior_id_10004_2);
		FISHIMAGES.append(100040303, R.drawable.fish_junior_id_10004_3);
		FISHIMAGES.append(100040401, R.drawable.fish_young_id_10004_1);
		FISHIMAGES.append(100040402, R.drawable.fish_young_id_10004_2);
		FISHIMAGES.append(100040403, R.drawable.fish_young_id_10004_3);
		FISHIMAGES.append(100040501, R.drawable.fish_ripe_id_10004_1);
		FISHIMAGES.append(100040502, R.drawable.fish_ripe_id_10004_2);
		FISHIMAGES.append(100040503, R.drawable.fish_ripe_id_10004_3);
		FISHIMAGES.append(100050101, R.drawable.fish_swaddle_id_10005_1);
		FISHIMAGES.append(100050102, R.drawable.fish_swaddle_id_10005_2);
		FISHIMAGES.append(100050103, R.drawable.fish_swaddle_id_10005_3);
		FISHIMAGES.append(100050201, R.drawable.fish_infant_id_10005_1);
		FISHIMAGES.append(100050202, R.drawable.fish_infant_id_10005_2);
		FISHIMAGES.append(100050203, R.drawable.fish_infant_id_10005_3);
		FISHIMAGES.append(100050301, R.drawable.fish_junior_id_10005_1);
		FISHIMAGES.append(100050302, R.drawable.fish_junior_id_10005_2);
		FISHIMAGES.append(100050303, R.drawable.fish_junior_id_10005_3);
		FISHIMAGES.append(100050401, R.drawable.fish_young_id_10005_1);
		FISHIMAGES.append(100050402, R.drawable.fish_young_id_10005_2);
		FISHIMAGES.append(100050403, R.drawable.fish_young_id_10005_3);
		FISHIMAGES.append(100050501, R.drawable.fish_ripe_id_10005_1);
		FISHIMAGES.append(100050502, R.drawable.fish_ripe_id_10005_2);
		FISHIMAGES.append(100050503, R.drawable.fish_ripe_id_10005_3);
		FISHIMAGES.append(100060101, R.drawable.fish_swaddle_id_10006_1);
		FISHIMAGES.append(100060102, R.drawable.fish_swaddle_id_10006_2);
		FISHIMAGES.append(100060103, R.drawable.fish_swaddle_id_10006_3);
		FISHIMAGES.append(100060201, R.drawable.fish_infant_id_10006_1);
		FISHIMAGES.append(100060202, R.drawable.fish_infant_id_10006_2);
		FISHIMAGES.append(100060203, R.drawable.fish_infant_id_10006_3);
		FISHIMAGES.append(100060301, R.drawable.fish_junior_id_10006_1);
		FISHIMAGES.append(100060302, R.drawable.fish_junior_id_10006_2);
		FISHIMAGES.append(100060303, R.drawable.fish_junior_id_10006_3);
		FISHIMAGES.append(100060401, R.drawable.fish_young_id_10006_1);
		FISHIMAGES.append(100060402, R.drawable.fish_young_id_10006_2);
		FISHIMAGES.append(100060403, R.drawable.fish_young_id_10006_3);
		FISHIMAGES.append(100060501, R.drawable.fish_ripe_id_10006_1);
		FISHIMAGES.append(100060502, R.drawable.fish_ripe_id_10006_2);
		FISHIMAGES.append(100060503, R.drawable.fish_ripe_id_10006_3);
		FISHIMAGES.append(100070101, R.drawable.fish_swaddle_id_10007_1);
		FISHIMAGES.append(100070102, R.drawable.fish_swaddle_id_10007_2);
		FISHIMAGES.append(100070103, R.drawable.fish_swaddle_id_10007_3);
		FISHIMAGES.append(100070201, R.drawable.fish_infant_id_10007_1);
		FISHIMAGES.append(100070202, R.drawable.fish_infant_id_10007_2);
		FISHIMAGES.append(100070203, R.drawable.fish_infant_id_10007_3);
		FISHIMAGES.append(100070301, R.drawable.fish_junior_id_10007_1);
		FISHIMAGES.append(100070302, R.drawable.fish_junior_id_10007_2);
		FISHIMAGES.append(100070303, R.drawable.fish_junior_id_10007_3);
		FISHIMAGES.append(100070401, R.drawable.fish_young_id_10007_1);
		FISHIMAGES.append(100070402, R.drawable.fish_young_id_10007_2);
		FISHIMAGES.append(100070403, R.drawable.fish_young_id_10007_3);
		FISHIMAGES.append(100070501, R.drawable.fish_ripe_id_10007_1);
		FISHIMAGES.append(100070502, R.drawable.fish_ripe_id_10007_2);
		FISHIMAGES.append(100070503, R.drawable.fish_ripe_id_10007_3);
		FISHIMAGES.append(100080101, R.drawable.fish_swaddle_id_10008_1);
		FISHIMAGES.append(100080102, R.drawable.fish_swaddle_id_10008_2);
		FISHIMAGES.append(100080103, R.drawable.fish_swaddle_id_10008_3);
		FISHIMAGES.append(100080201, R.drawable.fish_infant_id_10008_1);
		FISHIMAGES.append(100080202, R.drawable.fish_infant_id_10008_2);
		FISHIMAGES.append(100080203, R.drawable.fish_infant_id_10008_3);
		FISHIMAGES.append(100080301, R.drawable.fish_junior_id_10008_1);
		FISHIMAGES.append(100080302, R.drawable.fish_junior_id_10008_2);
		FISHIMAGES.append(100080303, R.drawable.fish_junior_id_10008_3);
		FISHIMAGES.append(100080401, R.drawable.fish_young_id_10008_1);
		FISHIMAGES.append(100080402, R.drawable.fish_young_id_10008_2);
		FISHIMAGES.append(100080403, R.drawable.fish_young_id_10008_3);
		FISHIMAGES.append(100080501, R.drawable.fish_ripe_id_10008_1);
		FISHIMAGES.append(100080502, R.drawable.fish_ripe_id_10008_2);
		FISHIMAGES.append(100080503, R.drawable.fish_ripe_id_10008_3);
		FISHIMAGES.append(100090101, R.drawable.fish_swaddle_id_10009_1);
		FISHIMAGES.append(100090102, R.drawable.fish_swaddle_id_10009_2);
		FISHIMAGES.append(100090103, R.drawable.fish_swaddle_id_10009_3);
		FISHIMAGES.append(100090201, R.drawable.fish_infant_id_10009_1);
		FISHIMAGES.append(100090202, R.drawable.fish_infant_id_10009_2);
		FISHIMAGES.append(100090203, R.drawable.fish_infant_id_10009_3);
		FISHIMAGES.append(100090301, R.drawable.fish_junior_id_10009_1);
		FISHIMAGES.append(100090302, R.drawable.fish_junior_id_10009_2);
		FISHIMAGES.append(100090303, R.drawable.fish_junior_id_10009_3);
		FISHIMAGES.append(100090401, R.drawable.fish_young_id_10009_1);
		FISHIMAGES.append(100090402, R.drawable.fish_young_id_10009_2);
		FISHIMAGES.append(100090403, R.drawable.fish_young_id_10009_3);
		FISHIMAGES.append(100090501, R.drawable.fish_ripe_id_10009_1);
		FISHIMAGES.append(100090502, R.drawable.fish_ripe_id_10009_2);
		FISHIMAGES.append(100090503, R.drawable.fish_ripe_id_10009_3);
		FISHIMAGES.append(100100101, R.drawable.fish_swaddle_id_10010_1);
		FISHIMAGES.append(100100102, R.drawable.fish_swaddle_id_10010_2);
		FISHIMAGES.append(100100103, R.drawable.fish_swaddle_id_10010_3);
		FISHIMAGES.append(100100201, R.drawable.fish_infant_id_10010_1);
		FISHIMAGES.append(100100202, R.drawable.fish_infant_id_10010_2);
		FISHIMAGES.append(100100203, R.drawable.fish_infant_id_10010_3);
		FISHIMAGES.append(100100301, R.drawable.fish_junior_id_10010_1);
		FISHIMAGES.append(100100302, R.drawable.fish_junior_id_10010_2);
		FISHIMAGES.append(100100303, R.drawable.fish_junior_id_10010_3);
		FISHIMAGES.append(100100401, R.drawable.fish_young_id_10010_1);
		FISHIMAGES.append(100100402, R.drawable.fish_young_id_10010_2);
		FISHIMAGES.append(100100403, R.drawable.fish_young_id_10010_3);
		FISHIMAGES.append(100100501, R.drawable.fish_ripe_id_10010_1);
		FISHIMAGES.append(100100502, R.drawable.fish_ripe_id_10010_2);
		FISHIMAGES.append(100100503, R.drawable.fish_ripe_id_10010_3);
		FISHIMAGES.append(100110101, R.drawable.fish_swaddle_id_10011_1);
		FISHIMAGES.append(100110102, R.drawable.fish_swaddle_id_10011_2);
		FISHIMAGES.append(100110103, R.drawable.fish_swaddle_id_10011_3);
		FISHIMAGES.append(100110201, R.drawable.fish_infant_id_10011_1);
		FISHIMAGES.append(100110202, R.drawable.fish_infant_id_10011_2);
		FISHIMAGES.append(100110203, R.drawable.fish_infant_id_10011_3);
		FISHIMAGES.append(100110301, R.drawable.fish_junior_id_10011_1);
		FISHIMAGES.append(100110302, R.drawable.fish_junior_id_10011_2);
		FISHIMAGES.append(100110303, R.drawable.fish_junior_id_10011_3);
		FISHIMAGES.append(100110401, R.drawable.fish_young_id_10011_1);
		FISHIMAGES.append(100110402, R.drawable.fish_young_id_10011_2);
		FISHIMAGES.append(100110403, R.drawable.fish_young_id_10011_3);
		FISHIMAGES.append(100110501, R.drawable.fish_ripe_id_10011_1);
		FISHIMAGES.append(100110502, R.drawable.fish_ripe_id_10011_2);
		FISHIMAGES.append(100110503, R.drawable.fish_ripe_id_10011_3);
		FISHIMAGES.append(100120101, R.drawable.fish_swaddle_id_10012_1);
		FISHIMAGES.append(100120102, R.drawable.fish_swaddle_id_10012_2);
		FISHIMAGES.append(100120103, R.drawable.fish_swaddle_id_10012_3);
		FISHIMAGES.append(100120201, R.drawable.fish_infant_id_10012_1);
		FISHIMAGES.append(100120202, R.drawable.fish_infant_id_10012_2);
		FISHIMAGES.append(100120203, R.drawable.fish_infant_id_10012_3);
		FISHIMAGES.append(100120301, R.drawable.fish_junior_id_10012_1);
		FISHIMAGES.append(100120302, R.drawable.fish_junior_id_10012_2);
		FISHIMAGES.append(100120303, R.drawable.fish_junior_id_10012_3);
		FISHIMAGES.append(100120401, R.drawable.fish_young_id_10012_1);
		FISHIMAGES.append(100120402, R.drawable.fish_young_id_10012_2);
		FISHIMAGES.append(100120403, R.drawable.fish_young_id_10012_3);
		FISHIMAGES.append(100120501, R.drawable.fish_ripe_id_10012_1);
		FISHIMAGES.append(100120502, R.drawable.fish_ripe_id_10012_2);
		FISHIMAGES.append(100120503, R.drawable.fish_ripe_id_10012_3);
		FISHIMAGES.append(100130101, R.drawable.fish_swaddle_id_10013_1);
		FISHIMAGES.append(100130102, R.drawable.fish_swaddle_id_10013_2);
		FISHIMAGES.append(100130103, R.drawable.fish_swaddle_id_10013_3);
		FISHIMAGES.append(100130201, R.drawable.fish_infant_id_10013_1);
		FISHIMAGES.append(100130202, R.drawable.fish_infant_id_10013_2);
		FISHIMAGES.append(100130203, R.drawable.fish_infant_id_10013_3);
		FISHIMAGES.append(100130301, R.drawable.fish_junior_id_10013_1);
		FISHIMAGES.append(100130302, R.drawable.fish_junior_id_10013_2);
		FISHIMAGES.append(100130303, R.drawable.fish_junior_id_10013_3);
		FISHIMAGES.append(100130401, R.drawable.fish_young_id_10013_1);
		FISHIMAGES.append(100130402, R.drawable.fish_young_id_10013_2);
		FISHIMAGES.append(100130403, R.drawable.fish_young_id_10013_3);
		FISHIMAGES.append(100130501, R.drawable.fish_ripe_id_10013_1);
		FISHIMAGES.append(100130502, R.drawable.fish_ripe_id_10013_2);
		FISHIMAGES.append(100130503, R.drawable.fish_ripe_id_10013_3);
		FISHIMAGES.append(100140101, R.drawable.fish_swaddle_id_10014_1);
		FISHIMAGES.append(100140102, R.drawable.fish_swaddle_id_10014_2);
		FISHIMAGES.append(100140103, R.drawable.fish_swaddle_id_10014_3);
		FISHIMAGES.append(100140201, R.drawable.fish_infant_id_10014_1);
		FISHIMAGES.append(100140202, R.drawable.fish_infant_id_10014_2);
		FISHIMAGES.append(100140203, R.drawable.fish_infant_id_10014_3);
		FISHIMAGES.append(100140301, R.drawable.fish_junior_id_10014_1);
		FISHIMAGES.append(100140302, R.drawable.fish_junior_id_10014_2);
		FISHIMAGES.append(100140303, R.drawable.fish_junior_id_10014_3);
		FISHIMAGES.append(100140401, R.drawable.fish_young_id_10014_1);
		FISHIMAGES.append(100140402, R.drawable.fish_young_id_10014_2);
		FISHIMAGES.append(100140403, R.drawable.fish_young_id_10014_3);
		FISHIMAGES.append(100140501, R.drawable.fish_ripe_id_10014_1);
		FISHIMAGES.append(100140502, R.drawable.fish_ripe_id_10014_2);
		FISHIMAGES.append(100140503, R.drawable.fish_ripe_id_10014_3);
		FISHIMAGES.append(100150101, R.drawable.fish_swaddle_id_10015_1);
		FISHIMAGES.append(100150102, R.drawable.fish_swaddle_id_10015_2);
		FISHIMAGES.append(100150103, R.drawable.fish_swaddle_id_10015_3);
		FISHIMAGES.append(100150201, R.drawable.fish_infant_id_10015_1);
		FISHIMAGES.append(100150202, R.drawable.fish_infant_id_10015_2);
		FISHIMAGES.append(100150203, R.drawable.fish_infant_id_10015_3);
		FISHIMAGES.append(100150301, R.drawable.fish_junior_id_10015_1);
		FISHIMAGES.append(100150302, R.drawable.fish_junior_id_10015_2);
		FISHIMAGES.append(100150303, R.drawable.fish_junior_id_10015_3);
		FISHIMAGES.append(100150401, R.drawable.fish_young_id_10015_1);
		FISHIMAGES.append(100150402, R.drawable.fish_young_id_10015_2);
		FISHIMAGES.append(100150403, R.drawable.fish_young_id_10015_3);
		FISHIMAGES.append(100150501, R.drawable.fish_ripe_id_10015_1);
		FISHIMAGES.append(100150502, R.drawable.fish_ripe_id_10015_2);
		FISHIMAGES.append(100150503, R.drawable.fish_ripe_id_10015_3);
		FISHIMAGES.append(100160101, R.drawable.fish_swaddle_id_10016_1);
		FISHIMAGES.append(100160102, R.drawable.fish_swaddle_id_10016_2);
		FISHIMAGES.append(100160103, R.drawable.fish_swaddle_id_10016_3);
		FISHIMAGES.append(100160201, R.drawable.fish_infant_id_10016_1);
		FISHIMAGES.append(100160202, R.drawable.fish_infant_id_10016_2);
		FISHIMAGES.append(100160203, R.drawable.fish_infant_id_10016_3);
		FISHIMAGES.append(100160301, R.drawable.fish_junior_id_10016_1);
		FISHIMAGES.append(100160302, R.drawable.fish_junior_id_10016_2);
		FISHIMAGES.append(100160303, R.drawable.fish_junior_id_10016_3);
		FISHIMAGES.append(100160401, R.drawable.fish_young_id_10016_1);
		FISHIMAGES.append(100160402, R.drawable.fish_young_id_10016_2);
		FISHIMAGES.append(100160403, R.drawable.fish_young_id_10016_3);
		FISHIMAGES.append(100160501, R.drawable.fish_ripe_id_10016_1);
		FISHIMAGES.append(100160502, R.drawable.fish_ripe_id_10016_2);
		FISHIMAGES.append(100160503, R.drawable.fish_ripe_id_10016_3);
		FISHIMAGES.append(100170101, R.drawable.fish_swaddle_id_10017_1);
		FISHIMAGES.append(100170102, R.drawable.fish_swaddle_id_10017_2);
		FISHIMAGES.append(100170103, R.drawable.fish_swaddle_id_10017_3);
		FISHIMAGES.append(100170201, R.drawable.fish_infant_id_10017_1);
		FISHIMAGES.append(100170202, R.drawable.fish_infant_id_10017_2);
		FISHIMAGES.append(100170203, R.drawable.fish_infant_id_10017_3);
		FISHIMAGES.append(100170301, R.drawable.fish_junior_id_10017_1);
		FISHIMAGES.append(100170302, R.drawable.fish_junior_id_10017_2);
		FISHIMAGES.append(100170303, R.drawable.fish_junior_id_10017_3);
		FISHIMAGES.append(100170401, R.drawable.fish_young_id_10017_1);
		FISHIMAGES.append(100170402, R.drawable.fish_young_id_10017_2);
		FISHIMAGES.append(100170403, R.drawable.fish_young_id_10017_3);
		FISHIMAGES.append(100170501, R.drawable.fish_ripe_id_10017_1);
		FISHIMAGES.append(100170502, R.drawable.fish_ripe_id_10017_2);
		FISHIMAGES.append(100170503, R.drawable.fish_ripe_id_10017_3);
		FISHIMAGES.append(100180101, R.drawable.fish_swaddle_id_10018_1);
		FISHIMAGES.append(100180102, R.drawable.fish_swaddle_id_10018_2);
		FISHIMAGES.append(100180103, R.drawable.fish_swaddle_id_10018_3);
		FISHIMAGES.append(100180201, R.drawable.fish_infant_id_10018_1);
		FISHIMAGES.append(100180202, R.drawable.fish_infant_id_10018_2);
		FISHIMAGES.append(100180203, R.drawable.fish_infant_id_10018_3);
		FISHIMAGES.append(100180301, R.drawable.fish_junior_id_10018_1);
		FISHIMAGES.append(100180302, R.drawable.fish_junior_id_10018_2);
		FISHIMAGES.append(100180303, R.drawable.fish_junior_id_10018_3);
		FISHIMAGES.append(100180401, R.drawable.fish_young_id_10018_1);
		FISHIMAGES.append(100180402, R.drawable.fish_young_id_10018_2);
		FISHIMAGES.append(100180403, R.drawable.fish_young_id_10018_3);
		FISHIMAGES.append(100180501, R.drawable.fish_ripe_id_10018_1);
		FISHIMAGES.append(100180502, R.drawable.fish_ripe_id_10018_2);
		FISHIMAGES.append(100180503, R.drawable.fish_ripe_id_10018_3);
		FISHIMAGES.append(100190101, R.drawable.fish_swaddle_id_10019_1);
		FISHIMAGES.append(100190102, R.drawable.fish_swaddle_id_10019_2);
		FISHIMAGES.append(100190103, R.drawable.fish_swaddle_id_10019_3);
		FISHIMAGES.append(100190201, R.drawable.fish_infant_id_10019_1);
		FISHIMAGES.append(100190202, R.drawable.fish_infant_id_10019_2);
		FISHIMAGES.append(100190203, R.drawable.fish_infant_id_10019_3);
		FISHIMAGES.append(100190301, R.drawable.fish_junior_id_10019_1);
		FISHIMAGES.append(100190302, R.drawable.fish_junior_id_10019_2);
		FISHIMAGES.append(100190303, R.drawable.fish_junior_id_10019_3);
		FISHIMAGES.append(100190401, R.drawable.fish_young_id_10019_1);
		FISHIMAGES.append(100190402, R.drawable.fish_young_id_10019_2);
		FISHIMAGES.append(100190403, R.drawable.fish_young_id_10019_3);
		FISHIMAGES.append(100190501, R.drawable.fish_ripe_id_10019_1);
		FISHIMAGES.append(100190502, R.drawable.fish_ripe_id_10019_2);
		FISHIMAGES.append(100190503, R.drawable.fish_ripe_id_10019_3);
		FISHIMAGES.append(100200101, R.drawable.fish_swaddle_id_10020_1);
		FISHIMAGES.append(100200102, R.drawable.fish_swaddle_id_10020_2);
		FISHIMAGES.append(100200103, R.drawable.fish_swaddle_id_10020_3);
		FISHIMAGES.append(100200201, R.drawable.fish_infant_id_10020_1);
		FISHIMAGES.append(100200202, R.drawable.fish_infant_id_10020_2);
		FISHIMAGES.append(100200203, R.drawable.fish_infant_id_10020_3);
		FISHIMAGES.append(100200301, R.drawable.fish_junior_id_10020_1);
		FISHIMAGES.append(100200302, R.drawable.fish_junior_id_10020_2);
		FISHIMAGES.append(100200303, R.drawable.fish_junior_id_10020_3);
		FISHIMAGES.append(100200401, R.drawable.fish_young_id_10020_1);
		FISHIMAGES.append(100200402, R.drawable.fish_young_id_10020_2);
		FISHIMAGES.append(100200403, R.drawable.fish_young_id_10020_3);
		FISHIMAGES.append(100200501, R.drawable.fish_ripe_id_10020_1);
		FISHIMAGES.append(100200502, R.drawable.fish_ripe_id_10020_2);
		FISHIMAGES.append(100200503, R.drawable.fish_ripe_id_10020_3);
		FISHIMAGES.append(100210101, R.drawable.fish_swaddle_id_10021_1);
		FISHIMAGES.append(100210102, R.drawable.fish_swaddle_id_10021_2);
		FISHIMAGES.append(100210103, R.drawable.fish_swaddle_id_10021_3);
		FISHIMAGES.append(100210201, R.drawable.fish_infant_id_10021_1);
		FISHIMAGES.append(100210202, R.drawable.fish_infant_id_10021_2);
		FISHIMAGES.append(100210203, R.drawable.fish_infant_id_10021_3);
		FISHIMAGES.append(100210301, R.drawable.fish_junior_id_10021_1);
		FISHIMAGES.append(100210302, R.drawable.fish_junior_id_10021_2);
		FISHIMAGES.append(100210303, R.drawable.fish_junior_id_10021_3);
		FISHIMAGES.append(100210401, R.drawable.fish_young_id_10021_1);
		FISHIMAGES.append(100210402, R.drawable.fish_young_id_10021_2);
		FISHIMAGES.append(100210403, R.drawable.fish_young_id_10021_3);
		FISHIMAGES.append(100210501, R.drawable.fish_ripe_id_10021_1);
		FISHIMAGES.append(100210502, R.drawable.fish_ripe_id_10021_2);
		FISHIMAGES.append(100210503, R.drawable.fish_ripe_id_10021_3);
		FISHIMAGES.append(100220101, R.drawable.fish_swaddle_id_10022_1);
		FISHIMAGES.append(100220102, R.drawable.fish_swaddle_id_10022_2);
		FISHIMAGES.append(100220103, R.drawable.fish_swaddle_id_10022_3);
		FISHIMAGES.append(100220201, R.drawable.fish_infant_id_10022_1);
		FISHIMAGES.append(100220202, R.drawable.fish_infant_id_10022_2);
		FISHIMAGES.append(100220203, R.drawable.fish_infant_id_10022_3);
		FISHIMAGES.append(100220301, R.drawable.fish_junior_id_10022_1);
		FISHIMAGES.append(100220302, R.drawable.fish_junior_id_10022_2);
		FISHIMAGES.append(100220303, R.drawable.fish_junior_id_10022_3);
		FISHIMAGES.append(100220401, R.drawable.fish_young_id_10022_1);
		FISHIMAGES.append(100220402, R.drawable.fish_young_id_10022_2);
		FISHIMAGES.append(100220403, R.drawable.fish_young_id_10022_3);
		FISHIMAGES.append(100220501, R.drawable.fish_ripe_id_10022_1);
		FISHIMAGES.append(100220502, R.drawable.fish_ripe_id_10022_2);
		FISHIMAGES.append(100220503, R.drawable.fish_ripe_id_10022_3);
		FISHIMAGES.append(100230101, R.drawable.fish_swaddle_id_10023_1);
		FISHIMAGES.append(100230102, R.drawable.fish_swaddle_id_10023_2);
		FISHIMAGES.append(100230103, R.drawable.fish_swaddle_id_10023_3);
		FISHIMAGES.append(100230201, R.drawable.fish_infant_id_10023_1);
		FISHIMAGES.append(100230202, R.drawable.fish_infant_id_10023_2);
		FISHIMAGES.append(100230203, R.drawable.fish_infant_id_10023_3);
		FISHIMAGES.append(100230301, R.drawable.fish_junior_id_10023_1);
		FISHIMAGES.append(100230302, R.drawable.fish_junior_id_10023_2);
		FISHIMAGES.append(100230303, R.drawable.fish_junior_id_10023_3);
		FISHIMAGES.append(100230401, R.drawable.fish_young_id_10023_1);
		FISHIMAGES.append(100230402, R.drawable.fish_young_id_10023_2);
		FISHIMAGES.append(100230403, R.drawable.fish_young_id_10023_3);
		FISHIMAGES.append(100230501, R.drawable.fish_ripe_id_10023_1);
		FISHIMAGES.append(100230502, R.drawable.fish_ripe_id_10023_2);
		FISHIMAGES.append(100230503, R.drawable.fish_ripe_id_10023_3);
		FISHIMAGES.append(100240101, R.drawable.fish_swaddle_id_10024_1);
		FISHIMAGES.append(100240102, R.drawable.fish_swaddle_id_10024_2);
		FISHIMAGES.append(100240103, R.drawable.fish_swaddle_id_10024_3);
		FISHIMAGES.append(100240201, R.drawable.fish_infant_id_10024_1);
		FISHIMAGES.append(100240202, R.drawable.fish_infant_id_10024_2);
		FISHIMAGES.append(100240203, R.drawable.fish_infant_id_10024_3);
		FISHIMAGES.append(100240301, R.drawable.fish_junior_id_10024_1);
		FISHIMAGES.append(100240302, R.drawable.fish_junior_id_10024_2);
		FISHIMAGES.append(100240303, R.drawable.fish_junior_id_10024_3);
		FISHIMAGES.append(100240401, R.drawable.fish_young_id_10024_1);
		FISHIMAGES.append(100240402, R.drawable.fish_young_id_10024_2);
		FISHIMAGES.append(100240403, R.drawable.fish_young_id_10024_3);
		FISHIMAGES.append(100240501, R.drawable.fish_ripe_id_10024_1);
		FISHIMAGES.append(100240502, R.drawable.fish_ripe_id_10024_2);
		FISHIMAGES.append(100240503, R.drawable.fish_ripe_id_10024_3);
		FISHIMAGES.append(100250101, R.drawable.fish_swaddle_id_10025_1);
		FISHIMAGES.append(100250102, R.drawable.fish_swaddle_id_10025_2);
		FISHIMAGES.append(100250103, R.drawable.fish_swaddle_id_10025_3);
		FISHIMAGES.append(100250201, R.drawable.fish_infant_id_10025_1);
		FISHIMAGES.append(100250202, R.drawable.fish_infant_id_10025_2);
		FISHIMAGES.append(100250203, R.drawable.fish_infant_id_10025_3);
		FISHIMAGES.append(100250301, R.drawable.fish_junior_id_10025_1);
		FISHIMAGES.append(100250302, R.drawable.fish_junior_id_10025_2);
		FISHIMAGES.append(100250303, R.drawable.fish_junior_id_10025_3);
		FISHIMAGES.append(100250401, R.drawable.fish_young_id_10025_1);
		FISHIMAGES.append(100250402, R.drawable.fish_young_id_10025_2);
		FISHIMAGES.append(100250403, R.drawable.fish_young_id_10025_3);
		FISHIMAGES.append(100250501, R.drawable.fish_ripe_id_10025_1);
		FISHIMAGES.append(100250502, R.drawable.fish_ripe_id_10025_2);
		FISHIMAGES.append(100250503, R.drawable.fish_ripe_id_10025_3);
		FISHIMAGES.append(100260101, R.drawable.fish_swaddle_id_10026_1);
		FISHIMAGES.append(100260102, R.drawable.fish_swaddle_id_10026_2);
		FISHIMAGES.append(100260103, R.drawable.fish_swaddle_id_10026_3);
		FISHIMAGES.append(100260201, R.drawable.fish_infant_id_10026_1);
		FISHIMAGES.append(100260202, R.drawable.fish_infant_id_10026_2);
		FISHIMAGES.append(100260203, R.drawable.fish_infant_id_10026_3);
		FISHIMAGES.append(100260301, R.drawable.fish_junior_id_10026_1);
		FISHIMAGES.append(100260302, R.drawable.fish_junior_id_10026_2);
		FISHIMAGES.append(100260303, R.drawable.fish_junior_id_10026_3);
		FISHIMAGES.append(100260401, R.drawable.fish_young_id_10026_1);
		FISHIMAGES.append(100260402, R.drawable.fish_young_id_10026_2);
		FISHIMAGES.append(100260403, R.drawable.fish_young_id_10026_3);
		FISHIMAGES.append(100260501, R.drawable.fish_ripe_id_10026_1);
		FISHIMAGES.append(100260502, R.drawable.fish_ripe_id_10026_2);
		FISHIMAGES.append(100260503, R.drawable.fish_ripe_id_10026_3);
		FISHIMAGES.append(100270101, R.drawable.fish_swaddle_id_10027_1);
		FISHIMAGES.append(100270102, R.drawable.fish_swaddle_id_10027_2);
		FISHIMAGES.append(100270103, R.drawable.fish_swaddle_id_10027_3);
		FISHIMAGES.append(100270201, R.drawable.fish_infant_id_10027_1);
		FISHIMAGES.append(100270202, R.drawable.fish_infant_id_10027_2);
		FISHIMAGES.append(100270203, R.drawable.fish_infant_id_10027_3);
		FISHIMAGES.append(100270301, R.drawable.fish_junior_id_10027_1);
		FISHIMAGES.append(100270302, R.drawable.fish_junior_id_10027_2);
		FISHIMAGES.append(100270303, R.drawable.fish_junior_id_10027_3);
		FISHIMAGES.append(100270401, R.drawable.fish_young_id_10027_1);
		FISHIMAGES.append(100270402, R.drawable.fish_young_id_10027_2);
		FISHIMAGES.append(100270403, R.drawable.fish_young_id_10027_3);
		FISHIMAGES.append(100270501, R.drawable.fish_ripe_id_10027_1);
		FISHIMAGES.append(100270502, R.drawable.fish_ripe_id_10027_2);
		FISHIMAGES.append(100270503, R.drawable.fish_ripe_id_10027_3);
		FISHIMAGES.append(100280101, R.drawable.fish_swaddle_id_10028_1);
		FISHIMAGES.append(100280102, R.drawable.fish_swaddle_id_10028_2);
		FISHIMAGES.append(100280103, R.drawable.fish_swaddle_id_10028_3);
		FISHIMAGES.append(100280201, R.drawable.fish_infant_id_10028_1);
		FISHIMAGES.append(100280202, R.drawable.fish_infant_id_10028_2);
		FISHIMAGES.append(100280203, R.drawable.fish_infant_id_10028_3);
		FISHIMAGES.append(100280301, R.drawable.fish_junior_id_10028_1);
		FISHIMAGES.append(100280302, R.drawable.fish_junior_id_10028_2);
		FISHIMAGES.append(100280303, R.drawable.fish_junior_id_10028_3);
		FISHIMAGES.append(100280401, R.drawable.fish_young_id_10028_1);
		FISHIMAGES.append(100280402, R.drawable.fish_young_id_10028_2);
		FISHIMAGES.append(100280403, R.drawable.fish_young_id_10028_3);
		FISHIMAGES.append(100280501, R.drawable.fish_ripe_id_10028_1);
		FISHIMAGES.append(100280502, R.drawable.fish_ripe_id_10028_2);
		FISHIMAGES.append(100280503, R.drawable.fish_ripe_id_10028_3);
		// The last block before the 2000x range is id 10029, with keys 100290101 to 100290503. Ids
		// 10030 to 10039 get no frames here, matching the SEEDS and FRUITS gap.
		FISHIMAGES.append(100290101, R.drawable.fish_swaddle_id_10029_1);
		FISHIMAGES.append(100290102, R.drawable.fish_swaddle_id_10029_2);
		FISHIMAGES.append(100290103, R.drawable.fish_swaddle_id_10029_3);
		FISHIMAGES.append(100290201, R.drawable.fish_infant_id_10029_1);
		FISHIMAGES.append(100290202, R.drawable.fish_infant_id_10029_2);
		FISHIMAGES.append(100290203, R.drawable.fish_infant_id_10029_3);
		FISHIMAGES.append(100290301, R.drawable.fish_junior_id_10029_1);
		FISHIMAGES.append(100290302, R.drawable.fish_junior_id_10029_2);
		FISHIMAGES.append(100290303, R.drawable.fish_junior_id_10029_3);
		FISHIMAGES.append(100290401, R.drawable.fish_young_id_10029_1);
		FISHIMAGES.append(100290402, R.drawable.fish_young_id_10029_2);
		FISHIMAGES.append(100290403, R.drawable.fish_young_id_10029_3);
		FISHIMAGES.append(100290501, R.drawable.fish_ripe_id_10029_1);
		FISHIMAGES.append(100290502, R.drawable.fish_ripe_id_10029_2);
		FISHIMAGES.append(100290503, R.drawable.fish_ripe_id_10029_3);
		// The 2000x ids start here. Because 20000 * 10000 = 200000000, these keys sit above every
		// 1000x key appended so far, and append keeps adding them at the end.
		FISHIMAGES.append(200000101, R.drawable.fish_swaddle_id_20000_1);
		FISHIMAGES.append(200000102, R.drawable.fish_swaddle_id_20000_2);
		FISHIMAGES.append(200000103, R.drawable.fish_swaddle_id_20000_3);
		FISHIMAGES.append(200000201, R.drawable.fish_infant_id_20000_1);
		FISHIMAGES.append(200000202, R.drawable.fish_infant_id_20000_2);
		FISHIMAGES.append(200000203, R.drawable.fish_infant_id_20000_3);
		FISHIMAGES.append(200000301, R.drawable.fish_junior_id_20000_1);
		FISHIMAGES.append(200000302, R.drawable.fish_junior_id_20000_2);
		FISHIMAGES.append(200000303, R.drawable.fish_junior_id_20000_3);
		FISHIMAGES.append(200000401, R.drawable.fish_young_id_20000_1);
		FISHIMAGES.append(200000402, R.drawable.fish_young_id_20000_2);
		FISHIMAGES.append(200000403, R.drawable.fish_young_id_20000_3);
		FISHIMAGES.append(200000501, R.drawable.fish_ripe_id_20000_1);
		FISHIMAGES.append(200000502, R.drawable.fish_ripe_id_20000_2);
		FISHIMAGES.append(200000503, R.drawable.fish_ripe_id_20000_3);
		FISHIMAGES.append(200010101, R.drawable.fish_swaddle_id_20001_1);
		FISHIMAGES.append(200010102, R.drawable.fish_swaddle_id_20001_2);
		FISHIMAGES.append(200010103, R.drawable.fish_swaddle_id_20001_3);
		FISHIMAGES.append(200010201, R.drawable.fish_infant_id_20001_1);
		FISHIMAGES.append(200010202, R.drawable.fish_infant_id_20001_2);
		FISHIMAGES.append(200010203, R.drawable.fish_infant_id_20001_3);
		FISHIMAGES.append(200010301, R.drawable.fish_junior_id_20001_1);
		FISHIMAGES.append(200010302, R.drawable.fish_junior_id_20001_2);
		FISHIMAGES.append(200010303, R.drawable.fish_junior_id_20001_3);
		FISHIMAGES.append(200010401, R.drawable.fish_young_id_20001_1);
		FISHIMAGES.append(200010402, R.drawable.fish_young_id_20001_2);
		FISHIMAGES.append(200010403, R.drawable.fish_young_id_20001_3);
		FISHIMAGES.append(200010501, R.drawable.fish_ripe_id_20001_1);
		FISHIMAGES.append(200010502, R.drawable.fish_ripe_id_20001_2);
		FISHIMAGES.append(200010503, R.drawable.fish_ripe_id_20001_3);
		FISHIMAGES.append(200020101, R.drawable.fish_swaddle_id_20002_1);
		FISHIMAGES.append(200020102, R.drawable.fish_swaddle_id_20002_2);
		FISHIMAGES.append(200020103, R.drawable.fish_swaddle_id_20002_3);
		FISHIMAGES.append(200020201, R.drawable.fish_infant_id_20002_1);
		FISHIMAGES.append(200020202, R.drawable.fish_infant_id_20002_2);
		FISHIMAGES.append(200020203, R.drawable.fish_infant_id_20002_3);
		FISHIMAGES.append(200020301, R.drawable.fish_junior_id_20002_1);
		FISHIMAGES.append(200020302, R.drawable.fish_junior_id_20002_2);
		FISHIMAGES.append(200020303, R.drawable.fish_junior_id_20002_3);
		FISHIMAGES.append(200020401, R.drawable.fish_young_id_20002_1);
		FISHIMAGES.append(200020402, R.drawable.fish_young_id_20002_2);
		FISHIMAGES.append(200020403, R.drawable.fish_young_id_20002_3);
		FISHIMAGES.append(200020501, R.drawable.fish_ripe_id_20002_1);
		FISHIMAGES.append(200020502, R.drawable.fish_ripe_id_20002_2);
		FISHIMAGES.append(200020503, R.drawable.fish_ripe_id_20002_3);
		FISHIMAGES.append(200030101, R.drawable.fish_swaddle_id_20003_1);
		FISHIMAGES.append(200030102, R.drawable.fish_swaddle_id_20003_2);
		FISHIMAGES.append(200030103, R.drawable.fish_swaddle_id_20003_3);
		FISHIMAGES.append(200030201, R.drawable.fish_infant_id_20003_1);
		FISHIMAGES.append(200030202, R.drawable.fish_infant_id_20003_2);
		FISHIMAGES.append(200030203, R.drawable.fish_infant_id_20003_3);
		FISHIMAGES.append(200030301, R.drawable.fish_junior_id_20003_1);
		FISHIMAGES.append(200030302, R.drawable.fish_junior_id_20003_2);
		FISHIMAGES.append(200030303, R.drawable.fish_junior_id_20003_3);
		FISHIMAGES.append(200030401, R.drawable.fish_young_id_20003_1);
		FISHIMAGES.append(200030402, R.drawable.fish_young_id_20003_2);
		FISHIMAGES.append(200030403, R.drawable.fish_young_id_20003_3);
		FISHIMAGES.append(200030501, R.drawable.fish_ripe_id_20003_1);
		FISHIMAGES.append(200030502, R.drawable.fish_ripe_id_20003_2);
		FISHIMAGES.append(200030503, R.drawable.fish_ripe_id_20003_3);
		FISHIMAGES.append(200040101, R.drawable.fish_swaddle_id_20004_1);
		FISHIMAGES.append(200040102, R.drawable.fish_swaddle_id_20004_2);
		FISHIMAGES.append(200040103, R.drawable.fish_swaddle_id_20004_3);
		FISHIMAGES.append(200040201, R.drawable.fish_infant_id_20004_1);
		FISHIMAGES.append(200040202, R.drawable.fish_infant_id_20004_2);
		FISHIMAGES.append(200040203, R.drawable.fish_infant_id_20004_3);
		FISHIMAGES.append(200040301, R.drawable.fish_junior_id_20004_1);
		FISHIMAGES.append(200040302, R.drawable.fish_junior_id_20004_2);
		FISHIMAGES.append(200040303, R.drawable.fish_junior_id_20004_3);
		FISHIMAGES.append(200040401, R.drawable.fish_young_id_20004_1);
		FISHIMAGES.append(200040402, R.drawable.fish_young_id_20004_2);
		FISHIMAGES.append(200040403, R.drawable.fish_young_id_20004_3);
		FISHIMAGES.append(200040501, R.drawable.fish_ripe_id_20004_1);
		FISHIMAGES.append(200040502, R.drawable.fish_ripe_id_20004_2);
		FISHIMAGES.append(200040503, R.drawable.fish_ripe_id_20004_3);
		FISHIMAGES.append(200050101, R.drawable.fish_swaddle_id_20005_1);
		FISHIMAGES.append(200050102, R.drawable.fish_swaddle_id_20005_2);
		FISHIMAGES.append(200050103, R.drawable.fish_swaddle_id_20005_3);
		FISHIMAGES.append(200050201, R.drawable.fish_infant_id_20005_1);
		FISHIMAGES.append(200050202, R.drawable.fish_infant_id_20005_2);
		FISHIMAGES.append(200050203, R.drawable.fish_infant_id_20005_3);
		FISHIMAGES.append(200050301, R.drawable.fish_junior_id_20005_1);
		FISHIMAGES.append(200050302, R.drawable.fish_junior_id_20005_2);
		FISHIMAGES.append(200050303, R.drawable.fish_junior_id_20005_3);
		FISHIMAGES.append(200050401, R.drawable.fish_young_id_20005_1);
		FISHIMAGES.append(200050402, R.drawable.fish_young_id_20005_2);
		FISHIMAGES.append(200050403, R.drawable.fish_young_id_20005_3);
		FISHIMAGES.append(200050501, R.drawable.fish_ripe_id_20005_1);
		FISHIMAGES.append(200050502, R.drawable.fish_ripe_id_20005_2);
		FISHIMAGES.append(200050503, R.drawable.fish_ripe_id_20005_3);
		// The id jumps from 20005 to 20012, mirroring the gap in SEEDS and FRUITS. Keys for 20006
		// to 20011 read as 0.
		FISHIMAGES.append(200120101, R.drawable.fish_swaddle_id_20012_1);
		FISHIMAGES.append(200120102, R.drawable.fish_swaddle_id_20012_2);
		FISHIMAGES.append(200120103, R.drawable.fish_swaddle_id_20012_3);
		FISHIMAGES.append(200120201, R.drawable.fish_infant_id_20012_1);
		FISHIMAGES.append(200120202, R.drawable.fish_infant_id_20012_2);
		FISHIMAGES.append(200120203, R.drawable.fish_infant_id_20012_3);
		FISHIMAGES.append(200120301, R.drawable.fish_junior_id_20012_1);
		FISHIMAGES.append(200120302, R.drawable.fish_junior_id_20012_2);
		FISHIMAGES.append(200120303, R.drawable.fish_junior_id_20012_3);
		FISHIMAGES.append(200120401, R.drawable.fish_young_id_20012_1);
		FISHIMAGES.append(200120402, R.drawable.fish_young_id_20012_2);
		FISHIMAGES.append(200120403, R.drawable.fish_young_id_20012_3);
		FISHIMAGES.append(200120501, R.drawable.fish_ripe_id_20012_1);
		FISHIMAGES.append(200120502, R.drawable.fish_ripe_id_20012_2);
		FISHIMAGES.append(200120503, R.drawable.fish_ripe_id_20012_3);
		FISHIMAGES.append(200130101, R.drawable.fish_swaddle_id_20013_1);
		FISHIMAGES.append(200130102, R.drawable.fish_swaddle_id_20013_2);
		FISHIMAGES.append(200130103, R.drawable.fish_swaddle_id_20013_3);
		FISHIMAGES.append(200130201, R.drawable.fish_infant_id_20013_1);
		FISHIMAGES.append(200130202, R.drawable.fish_infant_id_20013_2);
		FISHIMAGES.append(200130203, R.drawable.fish_infant_id_20013_3);
		FISHIMAGES.append(200130301, R.drawable.fish_junior_id_20013_1);
		FISHIMAGES.append(200130302, R.drawable.fish_junior_id_20013_2);
		FISHIMAGES.append(200130303, R.drawable.fish_junior_id_20013_3);
		FISHIMAGES.append(200130401, R.drawable.fish_young_id_20013_1);
		FISHIMAGES.append(200130402, R.drawable.fish_young_id_20013_2);
		FISHIMAGES.append(200130403, R.drawable.fish_young_id_20013_3);
		FISHIMAGES.append(200130501, R.drawable.fish_ripe_id_20013_1);
		FISHIMAGES.append(200130502, R.drawable.fish_ripe_id_20013_2);
		FISHIMAGES.append(200130503, R.drawable.fish_ripe_id_20013_3);
		FISHIMAGES.append(200140101, R.drawable.fish_swaddle_id_20014_1);
		FISHIMAGES.append(200140102, R.drawable.fish_swaddle_id_20014_2);
		FISHIMAGES.append(200140103, R.drawable.fish_swaddle_id_20014_3);
		FISHIMAGES.append(200140201, R.drawable.fish_infant_id_20014_1);
		FISHIMAGES.append(200140202, R.drawable.fish_infant_id_20014_2);
		FISHIMAGES.append(200140203, R.drawable.fish_infant_id_20014_3);
		FISHIMAGES.append(200140301, R.drawable.fish_junior_id_20014_1);
		FISHIMAGES.append(200140302, R.drawable.fish_junior_id_20014_2);
		FISHIMAGES.append(200140303, R.drawable.fish_junior_id_20014_3);
		FISHIMAGES.append(200140401, R.drawable.fish_young_id_20014_1);
		FISHIMAGES.append(200140402, R.drawable.fish_young_id_20014_2);
		FISHIMAGES.append(200140403, R.drawable.fish_young_id_20014_3);
		FISHIMAGES.append(200140501, R.drawable.fish_ripe_id_20014_1);
		FISHIMAGES.append(200140502, R.drawable.fish_ripe_id_20014_2);
		FISHIMAGES.append(200140503, R.drawable.fish_ripe_id_20014_3);
		FISHIMAGES.append(200150101, R.drawable.fish_swaddle_id_20015_1);
		FISHIMAGES.append(200150102, R.drawable.fish_swaddle_id_20015_2);
		FISHIMAGES.append(200150103, R.drawable.fish_swaddle_id_20015_3);
		FISHIMAGES.append(200150201, R.drawable.fish_infant_id_20015_1);
		FISHIMAGES.append(200150202, R.drawable.fish_infant_id_20015_2);
		FISHIMAGES.append(200150203, R.drawable.fish_infant_id_20015_3);
		FISHIMAGES.append(200150301, R.drawable.fish_junior_id_20015_1);
		FISHIMAGES.append(200150302, R.drawable.fish_junior_id_20015_2);
		FISHIMAGES.append(200150303, R.drawable.fish_junior_id_20015_3);
		FISHIMAGES.append(200150401, R.drawable.fish_young_id_20015_1);
		FISHIMAGES.append(200150402, R.drawable.fish_young_id_20015_2);
		FISHIMAGES.append(200150403, R.drawable.fish_young_id_20015_3);
		FISHIMAGES.append(200150501, R.drawable.fish_ripe_id_20015_1);
		FISHIMAGES.append(200150502, R.drawable.fish_ripe_id_20015_2);
		FISHIMAGES.append(200150503, R.drawable.fish_ripe_id_20015_3);
		FISHIMAGES.append(200160101, R.drawable.fish_swaddle_id_20016_1);
		FISHIMAGES.append(200160102, R.drawable.fish_swaddle_id_20016_2);
		FISHIMAGES.append(200160103, R.drawable.fish_swaddle_id_20016_3);
		FISHIMAGES.append(200160201, R.drawable.fish_infant_id_20016_1);
		FISHIMAGES.append(200160202, R.drawable.fish_infant_id_20016_2);
		FISHIMAGES.append(200160203, R.drawable.fish_infant_id_20016_3);
		FISHIMAGES.append(200160301, R.drawable.fish_junior_id_20016_1);
		FISHIMAGES.append(200160302, R.drawable.fish_junior_id_20016_2);
		FISHIMAGES.append(200160303, R.drawable.fish_junior_id_20016_3);
		FISHIMAGES.append(200160401, R.drawable.fish_young_id_20016_1);
		FISHIMAGES.append(200160402, R.drawable.fish_young_id_20016_2);
		FISHIMAGES.append(200160403, R.drawable.fish_young_id_20016_3);
		FISHIMAGES.append(200160501, R.drawable.fish_ripe_id_20016_1);
		FISHIMAGES.append(200160502, R.drawable.fish_ripe_id_20016_2);
		FISHIMAGES.append(200160503, R.drawable.fish_ripe_id_20016_3);

		// The 10040 to 10059 ids are appended after the 2000x keys, even though their keys, such
		// as 100400101, are smaller than 200160503. Append falls back to an ordered insert for
		// each one. Lookups are unaffected; only initialization does extra shifting, roughly 300
		// inserts into the middle of the array.
		FISHIMAGES.append(100400101, R.drawable.fish_swaddle_id_10040_1);
		FISHIMAGES.append(100400102, R.drawable.fish_swaddle_id_10040_2);
		FISHIMAGES.append(100400103, R.drawable.fish_swaddle_id_10040_3);
		FISHIMAGES.append(100400201, R.drawable.fish_infant_id_10040_1);
		FISHIMAGES.append(100400202, R.drawable.fish_infant_id_10040_2);
		FISHIMAGES.append(100400203, R.drawable.fish_infant_id_10040_3);
		FISHIMAGES.append(100400301, R.drawable.fish_junior_id_10040_1);
		FISHIMAGES.append(100400302, R.drawable.fish_junior_id_10040_2);
		FISHIMAGES.append(100400303, R.drawable.fish_junior_id_10040_3);
		FISHIMAGES.append(100400401, R.drawable.fish_young_id_10040_1);
		FISHIMAGES.append(100400402, R.drawable.fish_young_id_10040_2);
		FISHIMAGES.append(100400403, R.drawable.fish_young_id_10040_3);
		FISHIMAGES.append(100400501, R.drawable.fish_ripe_id_10040_1);
		FISHIMAGES.append(100400502, R.drawable.fish_ripe_id_10040_2);
		FISHIMAGES.append(100400503, R.drawable.fish_ripe_id_10040_3);
		FISHIMAGES.append(100410101, R.drawable.fish_swaddle_id_10041_1);
		FISHIMAGES.append(100410102, R.drawable.fish_swaddle_id_10041_2);
		FISHIMAGES.append(100410103, R.drawable.fish_swaddle_id_10041_3);
		FISHIMAGES.append(100410201, R.drawable.fish_infant_id_10041_1);
		FISHIMAGES.append(100410202, R.drawable.fish_infant_id_10041_2);
		FISHIMAGES.append(100410203, R.drawable.fish_infant_id_10041_3);
		FISHIMAGES.append(100410301, R.drawable.fish_junior_id_10041_1);
		FISHIMAGES.append(100410302, R.drawable.fish_junior_id_10041_2);
		FISHIMAGES.append(100410303, R.drawable.fish_junior_id_10041_3);
		FISHIMAGES.append(100410401, R.drawable.fish_young_id_10041_1);
		FISHIMAGES.append(100410402, R.drawable.fish_young_id_10041_2);
		FISHIMAGES.append(100410403, R.drawable.fish_young_id_10041_3);
		FISHIMAGES.append(100410501, R.drawable.fish_ripe_id_10041_1);
		FISHIMAGES.append(100410502, R.drawable.fish_ripe_id_10041_2);
		FISHIMAGES.append(100410503, R.drawable.fish_ripe_id_10041_3);
		FISHIMAGES.append(100420101, R.drawable.fish_swaddle_id_10042_1);
		FISHIMAGES.append(100420102, R.drawable.fish_swaddle_id_10042_2);
		FISHIMAGES.append(100420103, R.drawable.fish_swaddle_id_10042_3);
		FISHIMAGES.append(100420201, R.drawable.fish_infant_id_10042_1);
		FISHIMAGES.append(100420202, R.drawable.fish_infant_id_10042_2);
		FISHIMAGES.append(100420203, R.drawable.fish_infant_id_10042_3);
		FISHIMAGES.append(100420301, R.drawable.fish_junior_id_10042_1);
		FISHIMAGES.append(100420302, R.drawable.fish_junior_id_10042_2);
		FISHIMAGES.append(100420303, R.drawable.fish_junior_id_10042_3);
		FISHIMAGES.append(100420401, R.drawable.fish_young_id_10042_1);
		FISHIMAGES.append(100420402, R.drawable.fish_young_id_10042_2);
		FISHIMAGES.append(100420403, R.drawable.fish_young_id_10042_3);
		FISHIMAGES.append(100420501, R.drawable.fish_ripe_id_10042_1);
		FISHIMAGES.append(100420502, R.drawable.fish_ripe_id_10042_2);
		FISHIMAGES.append(100420503, R.drawable.fish_ripe_id_10042_3);
		FISHIMAGES.append(100430101, R.drawable.fish_swaddle_id_10043_1);
		FISHIMAGES.append(100430102, R.drawable.fish_swaddle_id_10043_2);
		FISHIMAGES.append(100430103, R.drawable.fish_swaddle_id_10043_3);
		FISHIMAGES.append(100430201, R.drawable.fish_infant_id_10043_1);
		FISHIMAGES.append(100430202, R.drawable.fish_infant_id_10043_2);
		FISHIMAGES.append(100430203, R.drawable.fish_infant_id_10043_3);
		FISHIMAGES.append(100430301, R.drawable.fish_junior_id_10043_1);
		FISHIMAGES.append(100430302, R.drawable.fish_junior_id_10043_2);
		FISHIMAGES.append(100430303, R.drawable.fish_junior_id_10043_3);
		FISHIMAGES.append(100430401, R.drawable.fish_young_id_10043_1);
		FISHIMAGES.append(100430402, R.drawable.fish_young_id_10043_2);
		FISHIMAGES.append(100430403, R.drawable.fish_young_id_10043_3);
		FISHIMAGES.append(100430501, R.drawable.fish_ripe_id_10043_1);
		FISHIMAGES.append(100430502, R.drawable.fish_ripe_id_10043_2);
		FISHIMAGES.append(100430503, R.drawable.fish_ripe_id_10043_3);
		FISHIMAGES.append(100440101, R.drawable.fish_swaddle_id_10044_1);
		FISHIMAGES.append(100440102, R.drawable.fish_swaddle_id_10044_2);
		FISHIMAGES.append(100440103, R.drawable.fish_swaddle_id_10044_3);
		FISHIMAGES.append(100440201, R.drawable.fish_infant_id_10044_1);
		FISHIMAGES.append(100440202, R.drawable.fish_infant_id_10044_2);
		FISHIMAGES.append(100440203, R.drawable.fish_infant_id_10044_3);
		FISHIMAGES.append(100440301, R.drawable.fish_junior_id_10044_1);
		FISHIMAGES.append(100440302, R.drawable.fish_junior_id_10044_2);
		FISHIMAGES.append(100440303, R.drawable.fish_junior_id_10044_3);
		FISHIMAGES.append(100440401, R.drawable.fish_young_id_10044_1);
		FISHIMAGES.append(100440402, R.drawable.fish_young_id_10044_2);
		FISHIMAGES.append(100440403, R.drawable.fish_young_id_10044_3);
		FISHIMAGES.append(100440501, R.drawable.fish_ripe_id_10044_1);
		FISHIMAGES.append(100440502, R.drawable.fish_ripe_id_10044_2);
		FISHIMAGES.append(100440503, R.drawable.fish_ripe_id_10044_3);
		FISHIMAGES.append(100450101, R.drawable.fish_swaddle_id_10045_1);
		FISHIMAGES.append(100450102, R.drawable.fish_swaddle_id_10045_2);
		FISHIMAGES.append(100450103, R.drawable.fish_swaddle_id_10045_3);
		FISHIMAGES.append(100450201, R.drawable.fish_infant_id_10045_1);
		FISHIMAGES.append(100450202, R.drawable.fish_infant_id_10045_2);
		FISHIMAGES.append(100450203, R.drawable.fish_infant_id_10045_3);
		FISHIMAGES.append(100450301, R.drawable.fish_junior_id_10045_1);
		FISHIMAGES.append(100450302, R.drawable.fish_junior_id_10045_2);
		FISHIMAGES.append(100450303, R.drawable.fish_junior_id_10045_3);
		FISHIMAGES.append(100450401, R.drawable.fish_young_id_10045_1);
		FISHIMAGES.append(100450402, R.drawable.fish_young_id_10045_2);
		FISHIMAGES.append(100450403, R.drawable.fish_young_id_10045_3);
		FISHIMAGES.append(100450501, R.drawable.fish_ripe_id_10045_1);
		FISHIMAGES.append(100450502, R.drawable.fish_ripe_id_10045_2);
		FISHIMAGES.append(100450503, R.drawable.fish_ripe_id_10045_3);
		FISHIMAGES.append(100460101, R.drawable.fish_swaddle_id_10046_1);
		FISHIMAGES.append(100460102, R.drawable.fish_swaddle_id_10046_2);
		FISHIMAGES.append(100460103, R.drawable.fish_swaddle_id_10046_3);
		FISHIMAGES.append(100460201, R.drawable.fish_infant_id_10046_1);
		FISHIMAGES.append(100460202, R.drawable.fish_infant_id_10046_2);
		FISHIMAGES.append(100460203, R.drawable.fish_infant_id_10046_3);
		FISHIMAGES.append(100460301, R.drawable.fish_junior_id_10046_1);
		FISHIMAGES.append(100460302, R.drawable.fish_junior_id_10046_2);
		FISHIMAGES.append(100460303, R.drawable.fish_junior_id_10046_3);
		FISHIMAGES.append(100460401, R.drawable.fish_young_id_10046_1);
		FISHIMAGES.append(100460402, R.drawable.fish_young_id_10046_2);
		FISHIMAGES.append(100460403, R.drawable.fish_young_id_10046_3);
		FISHIMAGES.append(100460501, R.drawable.fish_ripe_id_10046_1);
		FISHIMAGES.append(100460502, R.drawable.fish_ripe_id_10046_2);
		FISHIMAGES.append(100460503, R.drawable.fish_ripe_id_10046_3);
		FISHIMAGES.append(100470101, R.drawable.fish_swaddle_id_10047_1);
		FISHIMAGES.append(100470102, R.drawable.fish_swaddle_id_10047_2);
		FISHIMAGES.append(100470103, R.drawable.fish_swaddle_id_10047_3);
		FISHIMAGES.append(100470201, R.drawable.fish_infant_id_10047_1);
		FISHIMAGES.append(100470202, R.drawable.fish_infant_id_10047_2);
		FISHIMAGES.append(100470203, R.drawable.fish_infant_id_10047_3);
		FISHIMAGES.append(100470301, R.drawable.fish_junior_id_10047_1);
		FISHIMAGES.append(100470302, R.drawable.fish_junior_id_10047_2);
		FISHIMAGES.append(100470303, R.drawable.fish_junior_id_10047_3);
		FISHIMAGES.append(100470401, R.drawable.fish_young_id_10047_1);
		FISHIMAGES.append(100470402, R.drawable.fish_young_id_10047_2);
		FISHIMAGES.append(100470403, R.drawable.fish_young_id_10047_3);
		FISHIMAGES.append(100470501, R.drawable.fish_ripe_id_10047_1);
		FISHIMAGES.append(100470502, R.drawable.fish_ripe_id_10047_2);
		FISHIMAGES.append(100470503, R.drawable.fish_ripe_id_10047_3);
		FISHIMAGES.append(100480101, R.drawable.fish_swaddle_id_10048_1);
		FISHIMAGES.append(100480102, R.drawable.fish_swaddle_id_10048_2);
		FISHIMAGES.append(100480103, R.drawable.fish_swaddle_id_10048_3);
		FISHIMAGES.append(100480201, R.drawable.fish_infant_id_10048_1);
		FISHIMAGES.append(100480202, R.drawable.fish_infant_id_10048_2);
		FISHIMAGES.append(100480203, R.drawable.fish_infant_id_10048_3);
		FISHIMAGES.append(100480301, R.drawable.fish_junior_id_10048_1);
		FISHIMAGES.append(100480302, R.drawable.fish_junior_id_10048_2);
		FISHIMAGES.append(100480303, R.drawable.fish_junior_id_10048_3);
		FISHIMAGES.append(100480401, R.drawable.fish_young_id_10048_1);
		FISHIMAGES.append(100480402, R.drawable.fish_young_id_10048_2);
		FISHIMAGES.append(100480403, R.drawable.fish_young_id_10048_3);
		FISHIMAGES.append(100480501, R.drawable.fish_ripe_id_10048_1);
		FISHIMAGES.append(100480502, R.drawable.fish_ripe_id_10048_2);
		FISHIMAGES.append(100480503, R.drawable.fish_ripe_id_10048_3);
		FISHIMAGES.append(100490101, R.drawable.fish_swaddle_id_10049_1);
		FISHIMAGES.append(100490102, R.drawable.fish_swaddle_id_10049_2);
		FISHIMAGES.append(100490103, R.drawable.fish_swaddle_id_10049_3);
		FISHIMAGES.append(100490201, R.drawable.fish_infant_id_10049_1);
		FISHIMAGES.append(100490202, R.drawable.fish_infant_id_10049_2);
		FISHIMAGES.append(100490203, R.drawable.fish_infant_id_10049_3);
		FISHIMAGES.append(100490301, R.drawable.fish_junior_id_10049_1);
		FISHIMAGES.append(100490302, R.drawable.fish_junior_id_10049_2);
		FISHIMAGES.append(100490303, R.drawable.fish_junior_id_10049_3);
		FISHIMAGES.append(100490401, R.drawable.fish_young_id_10049_1);
		FISHIMAGES.append(100490402, R.drawable.fish_young_id_10049_2);
		FISHIMAGES.append(100490403, R.drawable.fish_young_id_10049_3);
		FISHIMAGES.append(100490501, R.drawable.fish_ripe_id_10049_1);
		FISHIMAGES.append(100490502, R.drawable.fish_ripe_id_10049_2);
		FISHIMAGES.append(100490503, R.drawable.fish_ripe_id_10049_3);
		// 10050 * 10000 = 100500000, so this block's keys run 100500101 to 100500503. They are
		// inserted just below the first 2000x key.
		FISHIMAGES.append(100500101, R.drawable.fish_swaddle_id_10050_1);
		FISHIMAGES.append(100500102, R.drawable.fish_swaddle_id_10050_2);
		FISHIMAGES.append(100500103, R.drawable.fish_swaddle_id_10050_3);
		FISHIMAGES.append(100500201, R.drawable.fish_infant_id_10050_1);
		FISHIMAGES.append(100500202, R.drawable.fish_infant_id_10050_2);
		FISHIMAGES.append(100500203, R.drawable.fish_infant_id_10050_3);
		FISHIMAGES.append(100500301, R.drawable.fish_junior_id_10050_1);
		FISHIMAGES.append(100500302, R.drawable.fish_junior_id_10050_2);
		FISHIMAGES.append(100500303, R.drawable.fish_junior_id_10050_3);
		FISHIMAGES.append(100500401, R.drawable.fish_young_id_10050_1);
		FISHIMAGES.append(100500402, R.drawable.fish_young_id_10050_2);
		FISHIMAGES.append(100500403, R.drawable.fish_young_id_10050_3);
		FISHIMAGES.append(100500501, R.drawable.fish_ripe_id_10050_1);
		FISHIMAGES.append(100500502, R.drawable.fish_ripe_id_10050_2);
		FISHIMAGES.append(100500503, R.drawable.fish_ripe_id_10050_3);
		FISHIMAGES.append(100510101, R.drawable.fish_swaddle_id_10051_1);
		FISHIMAGES.append(100510102, R.drawable.fish_swaddle_id_10051_2);
		FISHIMAGES.append(100510103, R.drawable.fish_swaddle_id_10051_3);
		FISHIMAGES.append(100510201, R.drawable.fish_infant_id_10051_1);
		FISHIMAGES.append(100510202, R.drawable.fish_infant_id_10051_2);
		FISHIMAGES.append(100510203, R.drawable.fish_infant_id_10051_3);
		FISHIMAGES.append(100510301, R.drawable.fish_junior_id_10051_1);
		FISHIMAGES.append(100510302, R.drawable.fish_junior_id_10051_2);
		FISHIMAGES.append(100510303, R.drawable.fish_junior_id_10051_3);
		FISHIMAGES.append(100510401, R.drawable.fish_young_id_10051_1);
		FISHIMAGES.append(100510402, R.drawable.fish_young_id_10051_2);
		FISHIMAGES.append(100510403, R.drawable.fish_young_id_10051_3);
		FISHIMAGES.append(100510501, R.drawable.fish_ripe_id_10051_1);
		FISHIMAGES.append(100510502, R.drawable.fish_ripe_id_10051_2);
		FISHIMAGES.append(100510503, R.drawable.fish_ripe_id_10051_3);
		FISHIMAGES.append(100520101, R.drawable.fish_swaddle_id_10052_1);
		FISHIMAGES.append(100520102, R.drawable.fish_swaddle_id_10052_2);
		FISHIMAGES.append(100520103, R.drawable.fish_swaddle_id_10052_3);
		FISHIMAGES.append(100520201, R.drawable.fish_infant_id_10052_1);
		FISHIMAGES.append(100520202, R.drawable.fish_infant_id_10052_2);
		FISHIMAGES.append(100520203, R.drawable.fish_infant_id_10052_3);
		FISHIMAGES.append(100520301, R.drawable.fish_junior_id_10052_1);
		FISHIMAGES.append(100520302, R.drawable.fish_junior_id_10052_2);
		FISHIMAGES.append(100520303, R.drawable.fish_junior_id_10052_3);
		FISHIMAGES.append(100520401, R.drawable.fish_young_id_10052_1);
		FISHIMAGES.append(100520402, R.drawable.fish_young_id_10052_2);
		FISHIMAGES.append(100520403, R.drawable.fish_young_id_10052_3);
		FISHIMAGES.append(100520501, R.drawable.fish_ripe_id_10052_1);
		FISHIMAGES.append(100520502, R.drawable.fish_ripe_id_10052_2);
		FISHIMAGES.append(100520503, R.drawable.fish_ripe_id_10052_3);
		FISHIMAGES.append(100530101, R.drawable.fish_swaddle_id_10053_1);
		FISHIMAGES.append(100530102, R.drawable.fish_swaddle_id_10053_2);
		FISHIMAGES.append(100530103, R.drawable.fish_swaddle_id_10053_3);
		FISHIMAGES.append(100530201, R.drawable.fish_infant_id_10053_1);
		FISHIMAGES.append(100530202, R.drawable.fish_infant_id_10053_2);
		FISHIMAGES.append(100530203, R.drawable.fish_infant_id_10053_3);
		FISHIMAGES.append(100530301, R.drawable.fish_junior_id_10053_1);
		FISHIMAGES.append(100530302, R.drawable.fish_junior_id_10053_2);
		FISHIMAGES.append(100530303, R.drawable.fish_junior_id_10053_3);
		FISHIMAGES.append(100530401, R.drawable.fish_young_id_10053_1);
		FISHIMAGES.append(100530402, R.drawable.fish_young_id_10053_2);
		FISHIMAGES.append(100530403, R.drawable.fish_young_id_10053_3);
		FISHIMAGES.append(100530501, R.drawable.fish_ripe_id_10053_1);
		FISHIMAGES.append(100530502, R.drawable.fish_ripe_id_10053_2);
		FISHIMAGES.append(100530503, R.drawable.fish_ripe_id_10053_3);
		FISHIMAGES.append(100540101, R.drawable.fish_swaddle_id_10054_1);
		FISHIMAGES.append(100540102, R.drawable.fish_swaddle_id_10054_2);
		FISHIMAGES.append(100540103, R.drawable.fish_swaddle_id_10054_3);
		FISHIMAGES.append(100540201, R.drawable.fish_infant_id_10054_1);
		FISHIMAGES.append(100540202, R.drawable.fish_infant_id_10054_2);
		FISHIMAGES.append(100540203, R.drawable.fish_infant_id_10054_3);
		FISHIMAGES.append(100540301, R.drawable.fish_junior_id_10054_1);
		FISHIMAGES.append(100540302, R.drawable.fish_junior_id_10054_2);
		FISHIMAGES.append(100540303, R.drawable.fish_junior_id_10054_3);
		FISHIMAGES.append(100540401, R.drawable.fish_young_id_10054_1);
		FISHIMAGES.append(100540402, R.drawable.fish_young_id_10054_2);
		FISHIMAGES.append(100540403, R.drawable.fish_young_id_10054_3);
		FISHIMAGES.append(100540501, R.drawable.fish_ripe_id_10054_1);
		FISHIMAGES.append(100540502, R.drawable.fish_ripe_id_10054_2);
		FISHIMAGES.append(100540503, R.drawable.fish_ripe_id_10054_3);
		FISHIMAGES.append(100550101, R.drawable.fish_swaddle_id_10055_1);
		FISHIMAGES.append(100550102, R.drawable.fish_swaddle_id_10055_2);
		FISHIMAGES.append(100550103, R.drawable.fish_swaddle_id_10055_3);
		FISHIMAGES.append(100550201, R.drawable.fish_infant_id_10055_1);
		FISHIMAGES.append(100550202, R.drawable.fish_infant_id_10055_2);
		FISHIMAGES.append(100550203, R.drawable.fish_infant_id_10055_3);
		FISHIMAGES.append(100550301, R.drawable.fish_junior_id_10055_1);
		FISHIMAGES.append(100550302, R.drawable.fish_junior_id_10055_2);
		FISHIMAGES.append(100550303, R.drawable.fish_junior_id_10055_3);
		FISHIMAGES.append(100550401, R.drawable.fish_young_id_10055_1);
		FISHIMAGES.append(100550402, R.drawable.fish_young_id_10055_2);
		FISHIMAGES.append(100550403, R.drawable.fish_young_id_10055_3);
		FISHIMAGES.append(100550501, R.drawable.fish_ripe_id_10055_1);
		FISHIMAGES.append(100550502, R.drawable.fish_ripe_id_10055_2);
		FISHIMAGES.append(100550503, R.drawable.fish_ripe_id_10055_3);
		FISHIMAGES.append(100560101, R.drawable.fish_swaddle_id_10056_1);
		FISHIMAGES.append(100560102, R.drawable.fish_swaddle_id_10056_2);
		FISHIMAGES.append(100560103, R.drawable.fish_swaddle_id_10056_3);
		FISHIMAGES.append(100560201, R.drawable.fish_infant_id_10056_1);
		FISHIMAGES.append(100560202, R.drawable.fish_infant_id_10056_2);
		FISHIMAGES.append(100560203, R.drawable.fish_infant_id_10056_3);
		FISHIMAGES.append(100560301, R.drawable.fish_junior_id_10056_1);
		FISHIMAGES.append(100560302, R.drawable.fish_junior_id_10056_2);
		FISHIMAGES.append(100560303, R.drawable.fish_junior_id_10056_3);
		FISHIMAGES.append(100560401, R.drawable.fish_young_id_10056_1);
		FISHIMAGES.append(100560402, R.drawable.fish_young_id_10056_2);
		FISHIMAGES.append(100560403, R.drawable.fish_young_id_10056_3);
		FISHIMAGES.append(100560501, R.drawable.fish_ripe_id_10056_1);
		FISHIMAGES.append(100560502, R.drawable.fish_ripe_id_10056_2);
		FISHIMAGES.append(100560503, R.drawable.fish_ripe_id_10056_3);
		FISHIMAGES.append(100560101, R.drawable.fish_swaddle_id_10056_1);
		FISHIMAGES.append(100560102, R.drawable.fish_swaddle_id_10056_2);
		FISHIMAGES.append(100560103, R.drawable.fish_swaddle_id_10056_3);
		FISHIMAGES.append(100560201, R.drawable.fish_infant_id_10056_1);
		FISHIMAGES.append(100560202, R.drawable.fish_infant_id_10056_2);
		FISHIMAGES.append(100560203, R.drawable.fish_infant_id_10056_3);
		FISHIMAGES.append(100560301, R.drawable.fish_junior_id_10056_1);
		FISHIMAGES.append(100560302, R.drawable.fish_junior_id_10056_2);
		FISHIMAGES.append(100560303, R.drawable.fish_junior_id_10056_3);
		FISHIMAGES.append(100560401, R.drawable.fish_young_id_10056_1);
		FISHIMAGES.append(100560402, R.drawable.fish_young_id_10056_2);
		FISHIMAGES.append(100560403, R.drawable.fish_young_id_10056_3);
		FISHIMAGES.append(100560501, R.drawable.fish_ripe_id_10056_1);
		FISHIMAGES.append(100560502, R.drawable.fish_ripe_id_10056_2);
		FISHIMAGES.append(100560503, R.drawable.fish_ripe_id_10056_3);
		FISHIMAGES.append(100570101, R.drawable.fish_swaddle_id_10057_1);
		FISHIMAGES.append(100570102, R.drawable.fish_swaddle_id_10057_2);
		FISHIMAGES.append(100570103, R.drawable.fish_swaddle_id_10057_3);
		FISHIMAGES.append(100570201, R.drawable.fish_infant_id_10057_1);
		FISHIMAGES.append(100570202, R.drawable.fish_infant_id_10057_2);
		FISHIMAGES.append(100570203, R.drawable.fish_infant_id_10057_3);
		FISHIMAGES.append(100570301, R.drawable.fish_junior_id_10057_1);
		FISHIMAGES.append(100570302, R.drawable.fish_junior_id_10057_2);
		FISHIMAGES.append(100570303, R.drawable.fish_junior_id_10057_3);
		FISHIMAGES.append(100570401, R.drawable.fish_young_id_10057_1);
		FISHIMAGES.append(100570402, R.drawable.fish_young_id_10057_2);
		FISHIMAGES.append(100570403, R.drawable.fish_young_id_10057_3);
		FISHIMAGES.append(100570501, R.drawable.fish_ripe_id_10057_1);
		FISHIMAGES.append(100570502, R.drawable.fish_ripe_id_10057_2);
		FISHIMAGES.append(100570503, R.drawable.fish_ripe_id_10057_3);
		FISHIMAGES.append(100580101, R.drawable.fish_swaddle_id_10058_1);
		FISHIMAGES.append(100580102, R.drawable.fish_swaddle_id_10058_2);
		FISHIMAGES.append(100580103, R.drawable.fish_swaddle_id_10058_3);
		FISHIMAGES.append(100580201, R.drawable.fish_infant_id_10058_1);
		FISHIMAGES.append(100580202, R.drawable.fish_infant_id_10058_2);
		FISHIMAGES.append(100580203, R.drawable.fish_infant_id_10058_3);
		FISHIMAGES.append(100580301, R.drawable.fish_junior_id_10058_1);
		FISHIMAGES.append(100580302, R.drawable.fish_junior_id_10058_2);
		FISHIMAGES.append(100580303, R.drawable.fish_junior_id_10058_3);
		FISHIMAGES.append(100580401, R.drawable.fish_young_id_10058_1);
		FISHIMAGES.append(100580402, R.drawable.fish_young_id_10058_2);
		FISHIMAGES.append(100580403, R.drawable.fish_young_id_10058_3);
		FISHIMAGES.append(100580501, R.drawable.fish_ripe_id_10058_1);
		FISHIMAGES.append(100580502, R.drawable.fish_ripe_id_10058_2);
		FISHIMAGES.append(100580503, R.drawable.fish_ripe_id_10058_3);
		// Last block, id 10059, keys 100590101 to 100590503. After it, the 1000x ids with frames
		// are exactly 10000 to 10029 and 10040 to 10059, the same ids SEEDS and FRUITS hold.
		FISHIMAGES.append(100590101, R.drawable.fish_swaddle_id_10059_1);
		FISHIMAGES.append(100590102, R.drawable.fish_swaddle_id_10059_2);
		FISHIMAGES.append(100590103, R.drawable.fish_swaddle_id_10059_3);
		FISHIMAGES.append(100590201, R.drawable.fish_infant_id_10059_1);
		FISHIMAGES.append(100590202, R.drawable.fish_infant_id_10059_2);
		FISHIMAGES.append(100590203, R.drawable.fish_infant_id_10059_3);
		FISHIMAGES.append(100590301, R.drawable.fish_junior_id_10059_1);
		FISHIMAGES.append(100590302, R.drawable.fish_junior_id_10059_2);
		FISHIMAGES.append(100590303, R.drawable.fish_junior_id_10059_3);
		FISHIMAGES.append(100590401, R.drawable.fish_young_id_10059_1);
		FISHIMAGES.append(100590402, R.drawable.fish_young_id_10059_2);
		FISHIMAGES.append(100590403, R.drawable.fish_young_id_10059_3);
		FISHIMAGES.append(100590501, R.drawable.fish_ripe_id_10059_1);
		FISHIMAGES.append(100590502, R.drawable.fish_ripe_id_10059_2);
		FISHIMAGES.append(100590503, R.drawable.fish_ripe_id_10059_3);

		// A capacity hint of 5 with six appends. As with the other tables, the hint does not limit
		// keys, so 90005 is stored like the rest.
		BG_XML = new SparseIntArray(5);
		// Keys follow the BACKGROUND ids one-for-one, so 90002 resolves in all three background
		// tables.
		BG_XML.append(90000, R.xml.bg_90000);
		BG_XML.append(90001, R.xml.bg_90001);
		BG_XML.append(90002, R.xml.bg_90002);
		BG_XML.append(90003, R.xml.bg_90003);
		BG_XML.append(90004, R.xml.bg_90004);
		BG_XML.append(90005, R.xml.bg_90005);
	}

	/**
	 * Looks up STARS by level. For example, level 3 yields the star_lv3 value, while 0, 10 or a
	 * negative level yields 0. A caller has to check for 0 before using the result.
	 */
	public static int getFishStarResourceId(int starLevel) {
		return STARS.get(starLevel);
	}

	/**
	 * Expects the packed key, not a bare id. Passing 10002 finds nothing and returns 0, whereas
	 * 10002 * 10000 + 4 * 100 + 3 = 100020403 returns the fish_young_id_10002_3 value. Group must
	 * be 01 to 05 and frame 01 to 03. Any other group or frame, or an id without frames, returns
	 * 0. The lookup is a binary search over the sorted keys.
	 */
	public static int getFishResourceId(int imageId) {
		return FISHIMAGES.get(imageId);
	}

	/**
	 * Takes a bare id as the key. Returns 0 for ids in the gaps, such as 10030 to 10039 and 20006
	 * to 20011, and for anything below 10000 or above 20016.
	 */
	public static int getSeedResourceId(int imageId) {
		return SEEDS.get(imageId);
	}

	/**
	 * Reads CROPS with a bare id and returns 0 when CROPS has no entry for it. DEF_CROP is the
	 * SEEDS value for 10000, not a CROPS value.
	 */
	public static int getCropResourceId(int imageId) {
		return CROPS.get(imageId);
	}

	/**
	 * Uses the same keys as getSeedResourceId, so an id that resolves there resolves here too.
	 * Unknown ids give 0.
	 */
	public static int getFruitResourceId(int imageId) {
		return FRUITS.get(imageId);
	}

	/**
	 * Answers for pet ids 50000 to 50019 and also for 60001 and 70000 to 70002. Any other id
	 * returns 0.
	 */
	public static int getPetResourceId(int imageId) {
		return PETS.get(imageId);
	}

	/**
	 * Takes the same pet id as getPetResourceId but only resolves 50000 to 50019. 60001 and the
	 * 7000x ids return 0 here, even though getPetResourceId resolves them.
	 */
	public static int getBiteResourceId(int imageId) {
		return BITE.get(imageId);
	}

	/**
	 * A plain PETHOUSE lookup that returns 0 for any key PETHOUSE holds no entry for.
	 */
	public static int getPetHouseResourceId(int imageId) {
		return PETHOUSE.get(imageId);
	}

	/**
	 * Ids in the five PROPS ranges resolve. Everything else, including 80005 to 80011 and 91008 or
	 * higher, returns 0.
	 */
	public static int getPropResourceId(int imageId) {
		return PROPS.get(imageId);
	}

	/**
	 * Resolves 90000 to 90005. The same id passed to getAdornResourceId and getBgXmlResourceId
	 * returns that background's matching entries.
	 */
	public static int getBgResourceId(int imageId) {
		return BACKGROUND.get(imageId);
	}

	/**
	 * For 90003 returns the background_id_90003_2 value. Ids outside 90000 to 90005 return 0.
	 */
	public static int getAdornResourceId(int imageId) {
		return ADORNS.get(imageId);
	}

	/**
	 * Returns an R.xml value rather than a drawable for 90000 to 90005, and 0 otherwise.
	 * DEF_BG_XML holds the 90000 value.
	 */
	public static int getBgXmlResourceId(int imageId) {
		return BG_XML.get(imageId);
	}

}
