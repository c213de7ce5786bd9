/*
 * Exchanges part of a signed-in user's private balance from end to end: the mine tab shows the
 * balance, the exchange screen refuses empty input locally and an amount that is too large after a
 * request, and a valid amount moves into the frozen balance and shows up as one record.
 */
package com.smart.edu.change;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.tap;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.list.ChangeRecordActivity;
import com.smart.edu.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeActivityTest {

    @Test
    public void movesAnAmountWithinTheBalance() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, StubSupport.signIn("13800000002")).setup();
        tap(main.get(), "我的");
        TextView privateSb = main.get().findViewById(R.id.tvPrivateSb);
        // Waiting for the label makes sure the user detail has loaded before tvChange passes it
        // on.
        waitUntil(() -> "50.00".contentEquals(privateSb.getText()));
        main.get().findViewById(R.id.tvChange).performClick();
        ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, nextStarted()).setup().get();
        assertEquals("可兑换额度: 50.00", ((TextView) change.findViewById(R.id.tvSb)).getText().toString());

        // Clearing dialogs first lets the null check below show that no dialog at all appeared for
        // empty input.
        ShadowDialog.reset();
        change.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入兑换额度", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        EditText amount = change.findViewById(R.id.etSb);
        amount.setText("80");
        change.findViewById(R.id.btnSubmit).performClick();
        // 80 is above the 50.00 balance, so the request is expected to fail with a toast and leave
        // the screen open.
        waitUntil(() -> "可兑换余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        amount.setText("20");
        change.findViewById(R.id.btnSubmit).performClick();
        waitUntil(change::isFinishing);
        assertEquals("兑换申请已提交", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the main screen makes the mine page reload, so 50 minus 20 leaves
        // 30.00 private and 20.00 frozen.
        main.pause().resume();
        waitUntil(() -> "30.00".contentEquals(privateSb.getText()));
        assertEquals("20.00", ((TextView) main.get().findViewById(R.id.tvFreezeSb)).getText().toString());
        // The record screen is started directly; its single row confirms that only the accepted
        // request was stored.
        ListView records = Robolectric.setupActivity(ChangeRecordActivity.class).findViewById(R.id.listView);
        waitUntil(() -> records.getAdapter() != null);
        TextView sb = records.getAdapter().getView(0, null, records).findViewById(R.id.tvSb);
        assertEquals("兑换额度: 20.00", sb.getText().toString());
        assertEquals(1, records.getAdapter().getCount());
    }
}
