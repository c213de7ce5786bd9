/*
 * Checks the payout-account form. It loads the signed-in user's account, or blanks for a user with
 * none. Saving six new values shows a success toast, closes the screen and shows the same values
 * when the screen is opened again.
 */
package com.smart.edu.payment;

import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.smart.edu.R;
import com.smart.edu.StubSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * The order matters: the values passed to saveAndReopen and indexes such as
     * fields(activity)[1] follow this list.
     */
    private static final int[] FIELDS = {R.id.tvUserName, R.id.tvCardNo, R.id.tvBankName, R.id.tvBankSubName, R.id.tvWeiXin, R.id.tvZfb};

    private static PaymentActivity open() throws Exception {
        PaymentActivity activity = Robolectric.setupActivity(PaymentActivity.class);
        waitUntil(StubSupport::answered);
        return activity;
    }

    private static String[] fields(PaymentActivity activity) {
        String[] shown = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            shown[i] = ((EditText) activity.findViewById(FIELDS[i])).getText().toString();
        }
        return shown;
    }

    /** Saves these values, which closes the screen, and checks that it shows them when opened again. */
    private static void saveAndReopen(PaymentActivity activity, String... values) throws Exception {
        // values must hold at least FIELDS.length entries, in FIELDS order, or this loop throws.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.btnSave).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // open() starts a fresh activity, so matching values show that the save reached the server
        // and is not just text left in this screen's fields.
        assertArrayEquals(values, fields(open()));
    }

    @Test
    public void editsTheSeededAccount() throws Exception {
        StubSupport.signIn("13800000001");
        PaymentActivity activity = open();
        assertEquals("6222000011112222", fields(activity)[1]);
        saveAndReopen(activity, "王明", "6222000099998888", "建设银行", "上海浦东支行", "wm_wx", "wm@alipay.example");
    }

    @Test
    public void savesANewAccount() throws Exception {
        StubSupport.signIn("13800000003");
        PaymentActivity activity = open();
        // The empty name field shows that this user starts without an account, so the save goes
        // down the new-account path.
        assertEquals("", fields(activity)[0]);
        saveAndReopen(activity, "赵同学", "6222000033334444", "农业银行", "广州天河支行", "zhao_wx", "zhao@alipay.example");
    }
}
