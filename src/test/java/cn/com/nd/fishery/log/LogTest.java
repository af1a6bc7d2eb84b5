/*
 * Checks the three log tabs in turn as seeded player 10001. The friends tab shows a friend's
 * feeding, and clicking that row opens the friend by id. The mine tab shows a harvest, and the
 * system tab shows the welcome notice on a single page.
 */
package cn.com.nd.fishery.log;

import static cn.com.nd.fishery.message.MessageTest.openTab;
import static cn.com.nd.fishery.message.MessageTest.row;
import static cn.com.nd.fishery.message.MessageTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.com.nd.fishery.GameTest;
import cn.com.nd.fishery.R;

import org.junit.Test;

import stub.MessageState;

public class LogTest extends GameTest {

    @Test
    public void theLogsShowWhatFriendsDidOnMyPondWhatIDidAndTheSystemNotices() throws Exception {
        login("460001000000001");
        LogTab1 friends = openTab(LogActivity.class, LogActivity.TAB_FRIEND);
        View row = row(friends.list, 1, 0);
        // Each row's text has at least two lines, and only the second line, the event itself, is
        // compared.
        assertEquals("\"小鱼儿\"在你的鱼塘喂了鱼", text(row, R.id.txt_log_item).split("\n")[1]);
        friends.list.performItemClick(row, 0, 0);
        assertEquals("10002", shadowOf(friends).getNextStartedActivity().getStringExtra("userId"));
        // Opening the friends tab marks player 10001's notices as read, which world() stores as
        // Long.MAX_VALUE.
        await(() -> world().part(MessageState.class).noticesRead.get("10001") == Long.MAX_VALUE);

        LogTab2 mine = openTab(LogActivity.class, LogActivity.TAB_MY);
        assertEquals("你收获了鱼", text(row(mine.list, 1, 0), R.id.txt_log_item).split("\n")[1]);

        LogTab3 system = openTab(LogActivity.class, LogActivity.TAB_SYSTEM);
        assertEquals("欢迎来到渔场！每天记得来喂鱼、收鱼。", text(row(system.list, 1, 0), R.id.txt_log_item).split("\n")[1]);
        assertEquals("1/1", system.pagetxt.getText().toString());
    }
}
