/*
 * Sends requests through the test harness and checks that each action code's reply is parsed into
 * the type its handler casts to. It also checks that OperateResult reads nested elements by their
 * path and that failures still carry the caller's additional object. Finally, configs fetched with
 * 7001 and saved to ConfigPreference must be what Farm's lookups return.
 */
package cn.com.nd.fishery.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.bean.FishInfo;
import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.OperateResult;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.bean.User;
import cn.com.nd.fishery.bean.config.Config;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.pet.FarmPet;
import cn.com.nd.fishery.db.ConfigPreference;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.LandStatus;
import cn.com.nd.fishery.definition.ReturnCode;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.ndentry.NDEntry;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class NetworkTest extends GameTest {

    @Test
    @SuppressWarnings("unchecked")
    public void repliesReachTheirHandlersAsTheTypesTheyCastTo() {
        User me = login("460001000000001");
        assertEquals("渔夫老王", me.getNickName());

        // 1003 returns 20 pond plots. The first is growing and ready (JIE_GUO) with crop 10000,
        // and the last is not yet reclaimed.
        List<FishInfo> lands = (List<FishInfo>) request(1003, Urls.getFarmlandInitUrl(me.getUserId()), null).getResult();
        assertEquals(20, lands.size());
        FishInfo first = lands.get(0);
        assertTrue(LandStatus.GROW.is(first.getLandStatus()));
        assertTrue(GrowingStatus.JIE_GUO.is(first.getCurStatus()));
        assertEquals(10000, first.getCropId());
        assertTrue(LandStatus.NORECLAIM.is(lands.get(19).getLandStatus()));

        // The same 1004 code gives a Friend for another player's id and an NDEntry for the
        // player's own, so callers cast by what they asked for.
        Object friend = request(1004, Urls.getUserInfoUrl("10002", true, false), "10002").getResult();
        assertTrue(((Friend) friend).isMyFriend());
        assertEquals("小鱼儿", ((Friend) friend).getNickName());
        assertTrue(request(1004, Urls.getUserInfoUrl(me.getUserId(), false, false), null).getResult() instanceof NDEntry);

        List<FarmPet> pets = (List<FarmPet>) request(1023, Urls.getGetPetGuard(me.getUserId()), null).getResult();
        assertEquals("阿黄", pets.get(0).getName());
        List<PackageItem> pack = (List<PackageItem>) request(3001, Urls.getPackageItemsUrl(), null).getResult();
        assertEquals(5, pack.get(0).getItemNum());
        // The notify list holds 8 counters, the first keyed 7002; MessageTest reads others, such
        // as 5010, by key.
        List<Element> notify = (List<Element>) request(7007, Urls.getUserNotifyUrl(), null).getResult();
        assertEquals("7002", notify.get(0).getAttribute("id"));
        assertEquals(8, notify.size());
        assertTrue(request(1010, Urls.getIsRegisterUrl(), null).getResult() instanceof OperateResult);
    }

    @Test
    public void anElementTwoLevelsDownIsKeyedByItsPathFromTheResult() throws Exception {
        Element result = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<Result><Ext><ActionID>2013</ActionID><Desc>放养</Desc></Ext></Result>")))
                .getDocumentElement();
        // fromElement is handed the Result element itself. ActionID sits under Ext, two levels
        // down, and is read back as the string 2013.
        OperateResult r = OperateResult.fromElement(result);
        assertEquals("2013", r.getActionIds());
        assertEquals("放养", r.getDesc());
    }

    @Test
    public void aFailureReachesOnFailureWithItsCodeAndTheCallersAdditional() {
        login("460001000000001");
        Object additional = new int[] {3};
        // User 99999 does not exist, so 1004 fails with the server's description, and the very
        // same additional object comes back so the failure can be matched to its call.
        Result r = request(1004, Urls.getUserInfoUrl("99999", true, false), additional);
        assertTrue(r.getReturnCode().value != ReturnCode.SUCCESS);
        assertEquals("没有这个用户", r.getReturnCode().description);
        assertSame(additional, r.getAdditional());

        // With the session cleared, even the package request fails, and additional is still passed
        // through unchanged.
        Farm.setSessionId(null);
        Result noSession = request(3001, Urls.getPackageItemsUrl(), "x");
        assertFalse(noSession.getReturnCode().value == ReturnCode.SUCCESS);
        assertSame("x", noSession.getAdditional());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void configsFetchedWith7001ComeBackThroughFarm() {
        login("460001000000002");
        for (ConfigType type : new ConfigType[] {ConfigType.CROP, ConfigType.FISH_STAR}) {
            // Each table is fetched with 7001 and saved under its type at version 1; Farm's
            // lookups below read these saved rows.
            List<Config> rows = (List<Config>) request(7001, Urls.getUpdateConfigUrl(type.value), null).getResult();
            ConfigPreference.get(type.value).save(rows, 1);
        }
        assertEquals("草鱼", Farm.getCropConfig(10000).name);
        // 180 matches ShopTest, where the same fish shows 3 minutes to ripen.
        assertEquals(180, Farm.getCropConfig(10000).ripetime);
        List<CropConfig> shop = Farm.getShopCrops();
        // The shop lists 6 crops, all at star level 0.
        assertEquals(6, shop.size());
        for (CropConfig c : shop) {
            assertEquals(0, c.starlevel);
        }
        // Land star 20000 leads to 20001 as the next level.
        assertEquals(20001, Farm.getNextLandStarConfig(20000).itemid);
    }
}
