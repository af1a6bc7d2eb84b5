/*
 * Robolectric tests for a friend's pond. Each test launches the app, reaches the player's own
 * pond, starts FriendFarmActivity for another user of the stub world, and then taps the game view.
 * Stub players, lands, backpack and message log are edited directly. await then waits until the
 * screen, the user in Farm or the stub shows the result. field reads members by their string
 * names, so these tests follow the screen's and widgets' field names.
 */
package cn.com.nd.fishery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.nd.fishery.bean.Friend;
import cn.com.nd.fishery.bean.PackageItem;
import cn.com.nd.fishery.bean.Person;
import cn.com.nd.fishery.friend.FriendFarmActivity;
import cn.com.nd.fishery.friend.FriendScreen;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.message.SendMessage;
import cn.com.nd.fishery.pet.PetGuardWidget;
import cn.com.nd.fishery.pet.PetHouseActivity;
import cn.com.nd.fishery.present.PresentListActivity;
import cn.com.nd.fishery.trade.TradeScreen;
import cn.com.nd.fishery.userinfo.UserInfoScreen;
import cn.com.nd.fishery.view.MainGameScreen.PetGuardsDraw;
import cn.com.nd.fishery.widget.ButtonWidget;
import cn.com.nd.fishery.widget.PackagePanelWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.Land;
import stub.MessageState;
import stub.Player;

/** A friend's pond, tapped on the game view of FriendFarmActivity as the player 渔夫老王 (10001). */
public class FriendPondTest extends GameViewTest<FriendFarmActivity, FriendScreen> {
    public FriendPondTest() {
        super(3, "toolsBtn", "toolsBar", "returnBtn", "present", "trade", "addFriend", "packagePanel",
                "hidePackageButton", "sendMsg", "headerImage");
    }

    /** Starts as 10001 through the launcher and opens the pond of userId (friendRes 0: the plain starter). */
    private Player start(String userId, int friendRes) {
        LoginActivity a = launch();
        StartTest.startToPond(a);
        // friendRes 0 uses the plain start. Any other value starts the activity for a result with
        // request code 1 and passes friendRes on, which the stranger test reads back through
        // getFriendRes.
        if (friendRes == 0) {
            FriendFarmActivity.startActivity(a, userId);
        } else {
            FriendFarmActivity.startActivityForResult(a, userId, 1, friendRes);
        }
        // The activity the launcher asked to start is taken from the shadow and opened through the
        // base class.
        open(FriendFarmActivity.class, shadowOf(a).getNextStartedActivity());
        // Returns the stub player so the test can edit the friend's lands directly.
        return world().players.get(userId);
    }

    /** The friend's guard dog, shown as soon as the pets poll (sent once the friend is loaded) has brought it. */
    private PetGuardWidget dog(Player friend) {
        PetGuardsDraw pets = field(screen, "petGuardsDraw");
        // The pets arrive by a later poll, so this waits until the draw list exists.
        await(() -> pets.getDraw() != null);
        // Only the friend's first pet is looked up.
        return pets.getDraw().getPetGuardWidget(friend.pets.get(0).id);
    }

    private void tapDog(PetGuardWidget dog) {
        int size = field(dog, "size");
        // Taps the centre of the dog's square, using its private x, y and size.
        tap((int) field(dog, "x") + size / 2, (int) field(dog, "y") + size / 2);
    }

    @Test
    public void theFriendsPondLoadsAndItsPollBringsTheWorldsChanges() {
        Player friend = start("10002", 0);
        Person p = field(screen, "person");
        assertEquals("小鱼儿", p.getNickName());
        assertTrue(((Friend) p).isMyFriend());
        assertFalse(((ButtonWidget) field(screen, "addFriend")).getVisible());
        assertFalse(farm.get().getWaiting().isWaiting());
        // Checks on the first load: pond 1 is at stage 5, pond 2 has one rubbish, and the screen's
        // kaikenNum is 7.
        assertEquals(5, pond(1).getFishInfo().getCurStatus());
        assertEquals(1, pond(2).getFishInfo().getGrassNum());
        assertEquals(7, (int) field(screen, "kaikenNum"));

        // lands[2] is pond 3. It is planted in the stub, and after the looper idles 61 seconds the
        // test waits for the screen to show it growing and for the system marquee.
        friend.lands[2].status = Land.GROW;
        friend.lands[2].cropId = 10000;
        friend.lands[2].seasonStart = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> pond(3).getFishInfo().getLandStatus() == Land.GROW && marquee().startsWith("【系统消息】欢迎"));
    }

    @Test
    public void aFishIsCaughtWithAChosenNetTheFriendsPondLosesItAndBothLogIt() {
        Player friend = start("10002", 0);
        // A net of type 7 with two copies goes into the stub backpack. tool(2) then shows the net
        // panel, and the test waits until the panel has fetched its nets.
        Player.Item net = new Player.Item();
        net.itemId = 40000;
        net.itemType = 7;
        net.num = 2;
        me.items.add(net);
        tool(2);
        PackagePanelWidget panel = field(screen, "packagePanel");
        await(() -> field(panel, "nets") != null);
        tap(panel.getX() + 64, panel.getY() + panel.getHeight() / 2); // 第一格：箭头 16，格子 65 宽、居中
        // The tap picked the first net, so the panel's cell layout matches the tap position.
        assertEquals(40000, panel.getSelectedItem().getNetId());
        tapPond(1, 1);
        // Experience going from 650 to 653 marks the reply: three fish caught, worth 3.
        await(() -> Farm.getUser().getExperience() == 653);
        // The stub records 3 fish taken from pond 1 and one net used.
        assertEquals(3, friend.lands[0].stolen);
        assertEquals(1, net.num);
        // Showing the net panel again refetches it, so the panel's count drops to 1 as well.
        tool(2); // 背包里的渔网也少了一张
        await(() -> ((List<PackageItem>) field(panel, "nets")).get(0).getNetNum() == 1);
        // The caught fish are added to the storage entry at index 1, which held 6.
        assertEquals(6 + 3, me.storage.get(1).num);
        assertEquals("提示：在好友的鱼塘捕了鱼，共3条，经验+3", marquee());
        List<MessageState.Log> logs = world().part(MessageState.class).logs;
        // The second-to-last log is the catcher's, shown by its other user. The last is the
        // owner's, shown by its userId. Both keep the %n placeholder in the content.
        assertEquals("10002 你在%n的鱼塘捞走了鱼", logs.get(logs.size() - 2).other + " " + logs.get(logs.size() - 2).content);
        assertEquals("10002 %n在你的鱼塘捞走了鱼", logs.get(logs.size() - 1).userId + " " + logs.get(logs.size() - 1).content);

        // A second catch on the same pond shows the pond message and leaves the stub count at 3.
        tapPond(1, 1); // 这一季捕过了
        assertEquals("这里捕过了", field(pond(1).getMessageWidget(), "message"));
        assertEquals(3, friend.lands[0].stolen);
    }

    @Test
    public void aPondEmptiedByOthersShowsItsErrorAndCatchingAllGetsNothing() {
        Player friend = start("10002", 0);
        // With these stolen counts, the single catch on pond 1 gets the empty-pond toast, and
        // catching all with tool 5 gets nothing.
        friend.lands[0].stolen = 6;
        friend.lands[1].stolen = 5;
        tool(2);
        tapPond(1, 1);
        await(() -> "鱼已经被捞光了".equals(ShadowToast.getTextOfLatestToast()));
        tool(5);
        tapPond(0, -1);
        await(() -> marquee().equals("提示：什么也没捕到，没有得到经验"));
        // No experience is gained, so it stays at 650.
        assertEquals(650, me.experience);
    }

    @Test
    public void theGuardDogBitesUntilSticksKnockItOutThenAllRipeFishAreCaught() {
        // Friend 10003 has a guard dog, which dog() waits for.
        Player friend = start("10003", 0);
        PetGuardWidget dog = dog(friend);
        tool(2);
        tapPond(1, 1);
        // The bite costs 50 gold and 5 experience, seen as gold reaching 3150 and experience
        // dropping from 650 to 645.
        await(() -> Farm.getUser().getMoneyG() == 3150);
        assertEquals(645, me.experience);
        assertEquals(0, friend.lands[0].stolen);
        assertEquals("提示：什么也没捕到，被看门狗咬了，丢了5经验和50金币", marquee());
        // The bite animation has its image set.
        assertTrue(field(field(screen, "petBite"), "image") != null);

        // 猎犬的 HP 是 200，要挨两棒
        Player.Item stick = new Player.Item();
        stick.itemId = 60001;
        stick.itemType = 6;
        stick.num = 2;
        me.items.add(stick);
        // Four taps in all. After two, the marquee reports one stick left; after the third the dog
        // is giddy; the fourth only reports it is already out. Both sticks end up used.
        tapDog(dog);
        tapDog(dog);
        await(() -> marquee().equals("狗还没被打晕，你还有1根打狗棒"));
        tapDog(dog);
        await(dog::isGiddy);
        tapDog(dog);
        assertEquals("这只狗已经被打晕了", marquee());
        assertEquals(0, stick.num);

        // Catching all with the dog giddy brings no bite, and the stub records one fish from pond
        // 3 and one from pond 2.
        tool(5);
        tapPond(0, -1);
        await(() -> friend.lands[2].stolen == 1);
        await(() -> { // 回复到了以后每块鱼塘的动画相隔 150 ms，放完才清掉 quanshou
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return !(Boolean) field(screen, "quanshou");
        });
        await(() -> marquee().equals("看门狗晕着，没能咬你"));
        assertEquals(1, friend.lands[1].stolen);
        assertEquals(0, friend.lands[0].stolen); // 被咬后这边把 1 号塘当作捕过了，全捕不再带上它
        // 645 after the bite, plus 2 from catching all, gives 647.
        assertEquals(647, Farm.getUser().getExperience());
    }

    @Test
    public void rubbishIsCleanedTheSharkDrivenOffAndAHungryFishFedOnTheFriendsPond() {
        // The stub is edited before start, so the first load already has a shark on pond 1 and a
        // hungry growing fish on pond 3, with wet at 40.
        Player friend = world().players.get("10002");
        friend.lands[0].bugs = 1;
        Land hungry = friend.lands[2];
        hungry.status = Land.GROW;
        hungry.cropId = 10002;
        hungry.seasonStart = System.currentTimeMillis();
        hungry.wet = 40;
        start("10002", 0);
        // Cleaning pond 2's rubbish zeroes its grass and raises experience from 650 to 652.
        tapPond(2, 0);
        await(() -> friend.lands[1].grass == 0 && Farm.getUser().getExperience() == 652);
        // Driving off pond 1's shark adds 2 more, reaching 654.
        tapPond(1, 2);
        await(() -> friend.lands[0].bugs == 0 && Farm.getUser().getExperience() == 654);

        tool(1);
        // tool(1) feeds pond 3 until the stub's wet is 100, which is worth 2 more, giving 656.
        feed(3, () -> hungry.wet == 100);
        await(() -> Farm.getUser().getExperience() == 656);
        assertEquals(656, me.experience);
    }

    @Test
    public void aStrangerIsAddedAsFriendAfterARefusal() {
        // Starting with friendRes 3 opens a stranger's pond for a result, so addFriend is shown.
        start("10003", 3);
        assertEquals(3, screen.getFriendRes());
        ButtonWidget add = field(screen, "addFriend");
        assertTrue(add.getVisible());
        // The stub already lists 10003 as a friend, so the first add is answered with a toast and
        // the button stays.
        me.friends.add("10003");
        tap("addFriend");
        await(() -> "钓鱼高手已经是你的好友了".equals(ShadowToast.getTextOfLatestToast()) && add.getVisible());

        // Once 10003 is removed, the add succeeds. The result becomes RESULT_OK, the button hides,
        // and both stub players list each other.
        me.friends.remove("10003");
        tap("addFriend");
        await(() -> shadowOf(farm.get()).getResultCode() == Activity.RESULT_OK);
        assertFalse(add.getVisible());
        assertTrue(me.friends.contains("10003") && world().players.get("10003").friends.contains("10001"));
    }

    @Test
    public void theButtonsOpenPresentsTradeMessageInfoAndThePetHouseAndGoBack() {
        start("10002", 0);
        // Each button's intent is checked for its target and for the friend's id or Person extra.
        tap("present");
        Intent i = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals("10002", i.getStringExtra("cn.com.nd.fishery.present_presentlist_ID"));
        assertEquals(PresentListActivity.class.getName(), context.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        tap("trade");
        i = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals("10002", i.getStringExtra("cn.com.nd.extra.id"));
        assertEquals(TradeScreen.class.getName(), context.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        tap("sendMsg");
        i = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals(SendMessage.class.getName(), i.getComponent().getClassName());
        assertEquals("小鱼儿", ((Person) i.getSerializableExtra("Friend")).getNickName());
        tap("headerImage");
        i = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals(UserInfoScreen.class.getName(), i.getComponent().getClassName());
        assertEquals("10002", ((Person) i.getSerializableExtra("person")).getUserId());
        // A tap on the hut in the background opens the pet house for the friend.
        tap(125, 135); // 背景上的小屋
        i = shadowOf(farm.get()).getNextStartedActivity();
        assertEquals(PetHouseActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(PetHouseActivity.FRIEND_PET, i.getIntExtra(PetHouseActivity.EXTRA_TYPE, 0));
        assertEquals("10002", ((Person) i.getSerializableExtra(PetHouseActivity.KEY_FRIEND)).getUserId());
        // returnBtn finishes the activity.
        tap("returnBtn");
        assertTrue(farm.get().isFinishing());
    }
}
