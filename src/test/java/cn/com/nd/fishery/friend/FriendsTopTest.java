/*
 * Tests the friend rankings: the tab host with its four kinds, a ranking listed in the server's
 * order, and the fish-weight ranking reached by drilling down from a fish catalogue. twoFriends
 * runs before each test and gives 10001 both 10002 and 10003 as friends. top builds
 * FriendsTopActivity with the ranking kind in the TAB_TYPE extra, the same way the tab host's
 * content intents do. Rows are read through FriendsTest's rows and text helpers.
 */
package cn.com.nd.fishery.friend;

import static cn.com.nd.fishery.friend.FriendsTest.rows;
import static cn.com.nd.fishery.friend.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.PHBType;
import cn.com.nd.fishery.net.Urls;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsTopTest extends GameTest {

    /** 渔夫老王的好友：小鱼儿和钓鱼高手 */
    @Before
    public void twoFriends() {
        login("460001000000001");
        // Set on both players, so the server sees the friendship from either side.
        world().players.get("10001").friends.add("10003");
        world().players.get("10003").friends.add("10001");
    }

    private FriendsTopActivity top(PHBType type) {
        Intent i = new Intent(context, FriendsTopActivity.class).putExtra(FriendsTopTabActivity.TAB_TYPE, type.value);
        return Robolectric.buildActivity(FriendsTopActivity.class, i).setup().get();
    }

    @Test
    public void theRankingTabsEachShowTheirKindAndOpenOnTheOverallOne() {
        FriendsTopTabActivity a = Robolectric.buildActivity(FriendsTopTabActivity.class).setup().get();
        assertEquals("complex", a.getTabHost().getCurrentTabTag());
        String[] tags = {"complex", "grade", "money", "heart"};
        String[] labels = {"综合", "等级", "金币", "达人"};
        PHBType[] kinds = {PHBType.COMPOS, PHBType.EXP_LEVEL, PHBType.G_MONEY, PHBType.LOVE_VALUE};
        for (int i = 0; i < 4; i++) {
            // The shadows expose each tab's indicator view and the intent that would fill its
            // content.
            ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(a.getTabHost()).getSpecByTag(tags[i]));
            assertEquals(labels[i], ((TextView) tab.getIndicatorAsView()).getText());
            assertEquals(kinds[i].value, tab.getContentAsIntent().getIntExtra(FriendsTopTabActivity.TAB_TYPE, 0));
        }
        Intent complex = shadowOf(shadowOf(a.getTabHost()).getSpecByTag("complex")).getContentAsIntent();
        // Robolectric does not start the tab's content, so the overall ranking is built from that
        // tab's intent.
        FriendsTopActivity overall = Robolectric.buildActivity(FriendsTopActivity.class, complex).setup().get();
        // 综合分是经验加魅力：钓鱼高手 1860，渔夫老王 730，小鱼儿 240
        ListView list = rows(overall, R.id.friendList, 2);
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ripe).getVisibility());
        assertEquals("你在好友中排第2名", text(overall, R.id.tipContent));
    }

    @Test
    public void aRankingListsFriendsInTheServersOrderAndATapOpensThePond() {
        FriendsTopActivity a = top(PHBType.G_MONEY);
        ListView list = rows(a, R.id.friendList, 2);
        // The order column counts from 1.
        assertEquals("1", text(list.getChildAt(0), R.id.order));
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        assertEquals("金币：8800", text(list.getChildAt(0), R.id.gmoney));
        assertEquals("小鱼儿", text(list.getChildAt(1), R.id.name));
        assertEquals("你在好友中排第2名", text(a, R.id.tipContent));
        assertEquals("1/1", text(a, R.id.friend_pageNum));

        // The second row is 小鱼儿, so the pond opens for 10002.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("10002", shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFishWeightRankingDrillsDownFromTheFishCatalogue() {
        List<Config> crops = (List<Config>) request(7001, Urls.getUpdateConfigUrl(ConfigType.CROP.value), null).getResult();
        // the catalogue sorts by item id: the crops come last first, each with an image id apart from its item id
        List<Config> reversed = new ArrayList<>();
        for (Config c : crops) {
            Map<String, String> row = new HashMap<>();
            for (String key : c.getKeys()) {
                row.put(key, c.getValue(key));
            }
            row.put("ImageID", "0");
            reversed.add(0, new Config(row));
        }
        ConfigPreference.get(ConfigType.CROP.value).save(reversed, 1);
        FriendsTopActivity a = top(PHBType.LOVE_VALUE);
        // The catalogue shows six fish, with 草鱼 first.
        ListView list = rows(a, R.id.friendList, 6);
        assertEquals("草鱼", text(list.getChildAt(0), R.id.name));
        // Tapping a fish leads to a one-row level, and tapping that row opens the ranking of
        // friends for 草鱼.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list = rows(a, R.id.friendList, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list = rows(a, R.id.friendList, 2);
        assertEquals("草鱼", text(a, R.id.fish_name));
        assertEquals("钓鱼高手", text(list.getChildAt(0), R.id.name));
        // Weights are in grams, heaviest first. The player's own best catch appears in the tip,
        // not in the list.
        assertEquals("2600克", text(list.getChildAt(0), R.id.love_value));
        assertEquals("1200克", text(list.getChildAt(1), R.id.love_value));
        assertEquals("你捕到的草鱼最重1500克", text(a, R.id.tipContent));

        // 返回鱼的目录，没有好友捕到过鲤鱼
        a.findViewById(R.id.friend_goBack).performClick();
        // Back returns to the six-row catalogue, whose second row is 鲤鱼.
        list = rows(a, R.id.friendList, 6);
        list.performItemClick(list.getChildAt(1), 1, 1);
        list = rows(a, R.id.friendList, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The no-data text becomes visible only once the empty reply has arrived, so the test
        // waits for it.
        await(() -> a.findViewById(R.id.no_fish_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有好友捕到过这种鱼", text(a, R.id.no_fish_data));
        assertEquals("你还没有捕到过鲤鱼", text(a, R.id.tipContent));
    }
}
