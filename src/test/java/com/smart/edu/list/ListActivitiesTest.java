/*
 * Checks the four list screens against the seeded data of one signed-in user: the row counts, the
 * labelled text each row shows, and the status icons of exchange records. rows waits until an
 * adapter is set, then builds every row view.
 */
package com.smart.edu.list;

import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.edu.R;
import com.smart.edu.StubSupport;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest {

    @Before
    public void signIn() throws Exception {
        // Every screen here reads the token that signIn stores.
        StubSupport.signIn("13800000001");
    }

    /** Opens the screen, waits for its rows and gives row i's view. */
    private static View[] rows(Class<? extends Activity> screen, int count) throws Exception {
        ListView list = Robolectric.setupActivity(screen).findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        View[] rows = new View[count];
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter inflate a fresh view for each row.
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String time(String iso) {
        // Formats in the JVM's default zone with the pattern the rows are expected to use, so the
        // check holds in any zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date.from(Instant.parse(iso)));
    }

    @Test
    public void earningsNewestFirst() throws Exception {
        View[] rows = rows(EarnRecordActivity.class, 2);
        // The first row is the later entry, so the list is expected newest first.
        assertEquals("收益: 3.50", text(rows[0], R.id.tvSb));
        assertEquals("收益类型: 团队奖励", text(rows[0], R.id.tvType));
        assertEquals("状态: 待到账", text(rows[0], R.id.tvStatus));
        assertEquals("收益时间: " + time("2026-11-20T14:00:00Z"), text(rows[0], R.id.tvTime));
        assertEquals("收益: 12.35", text(rows[1], R.id.tvSb));
    }

    @Test
    public void friendsAreTheInvitedAndTeamIsTheWholeTree() throws Exception {
        View[] friends = rows(FriendActivity.class, 1);
        assertEquals("李同学", text(friends[0], R.id.tvName));
        assertEquals(time("2026-10-05T08:00:00Z"), text(friends[0], R.id.tvTime));
        // The team list is expected to hold more than the directly invited friends.
        View[] team = rows(TeamActivity.class, 2);
        assertEquals("赵同学", text(team[1], R.id.tvName));
    }

    @Test
    public void changeRecordsShowTheirStatusIcons() throws Exception {
        View[] rows = rows(ChangeRecordActivity.class, 3);
        // The expected icon order is pending review, rejected, passed, which matches statuses 1, 3
        // and 2 in ChangeRecord.
        int[] icons = {R.mipmap.ic_wait_review, R.mipmap.ic_fail_pass, R.mipmap.ic_pass};
        for (int i = 0; i < 3; i++) {
            ImageView status = rows[i].findViewById(R.id.ivStatus);
            assertEquals(icons[i], shadowOf(status.getDrawable()).getCreatedFromResId());
        }
        assertEquals("兑换额度: 15.26", text(rows[1], R.id.tvSb));
        // This label has no space after the colon, unlike the others.
        assertEquals("提交时间:" + time("2026-11-25T10:00:00Z"), text(rows[0], R.id.tvCreateTime));
    }
}
