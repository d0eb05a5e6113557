/*
 * Drives the bank-card screens under Robolectric against the test backend. The tests cover listing
 * cards and switching the main one, binding a card by SMS code, binding through a signing page,
 * opening the agreement, and failed or expired-session answers. Every test logs in first and then
 * reaches the screens through cards() and addCardOf(), which walk from the card list to the add
 * screen and its bank picker. Results between screens are handed over by hand with receiveResult.
 * Steps that wait on the server are followed by settle() before their effects are checked.
 */
package com.lanbenix.weshop.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbenix.ZMXG.AppTestBase;
import com.lanbenix.weshop.ZMXG.ui.activity.BankActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.BankCardActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.BankCardAddActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.BoundBankCardActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.PublicWebActivity;

import org.junit.Test;

public class BankCardTest extends AppTestBase {

    private BankCardActivity cards() {
        // Settles after launching so the list's loaded rows are present before callers search them
        // with row().
        BankCardActivity activity = launch(BankCardActivity.class);
        settle();
        return activity;
    }

    /** Opens the add screen from the card list's add row and picks a bank in BankActivity. */
    private BankCardAddActivity addCardOf(String bankName) {
        BankCardActivity cards = cards();
        click(cards, R.id.bank_card_addRL);
        // Tapping the add row closes the list, so the add screen is taken from the list's started
        // activities.
        assertTrue(cards.isFinishing());
        BankCardAddActivity add = next(cards, BankCardAddActivity.class);
        settle();
        click(add, R.id.bank_card_add_nameTV);
        // Peeked rather than taken, so the same Intent can be given to receiveResult below, which
        // uses it to match the result to the request that opened the bank picker.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        BankActivity banks = next(add, BankActivity.class);
        settle();
        row((ListView) banks.findViewById(R.id.bankNameLV), bankName).performClick();
        // Robolectric does not carry results between activities, so the code and data the bank
        // list set when its row was tapped are delivered to the add screen by hand.
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals(bankName, text(add, R.id.bank_card_add_nameTV));
        return add;
    }

    @Test
    public void theCardsShowTheMainOneAndAnotherCanBeMadeMain() throws Exception {
        loginAs(MOBILE, PASSWORD);
        BankCardActivity activity = cards();
        ListView list = (ListView) activity.findViewById(R.id.bank_cardLV);
        // For MOBILE the list starts with the icbc card as main, its host marker shown, and the
        // cmb card as a secondary one.
        View icbc = row(list, "中国工商银行");
        assertTrue(icbc.findViewById(R.id.item_bank_card_hostLL).isShown());
        View cmb = row(list, "招商银行");
        assertFalse(cmb.findViewById(R.id.item_bank_card_hostLL).isShown());

        // The cmb row's setting action asks the backend to make that card main, and the backend
        // clears the flag on every other card of the user, so the markers swap.
        cmb.findViewById(R.id.item_bank_card_settingTV).performClick();
        settle();
        assertEquals("主卡设置成功", lastToast());
        // Rows are looked up again instead of reusing icbc and cmb, since the list may rebind its
        // row views when the new answer arrives.
        assertTrue(row(list, "招商银行").findViewById(R.id.item_bank_card_hostLL).isShown());
        assertFalse(row(list, "中国工商银行").findViewById(R.id.item_bank_card_hostLL).isShown());
    }

    @Test
    public void aCardIsBoundWithItsSmsCodeAfterAWrongCodeAndAResend() throws Exception {
        // This user starts with no bound card, and the backend makes a user's first card main,
        // which the last assertion relies on.
        loginAs("13900000002", "greenpower88");
        BankCardAddActivity add = addCardOf("中国建设银行");
        type(add, R.id.bank_card_add_numberET, "6217000010002000300");
        type(add, R.id.bank_card_add_mobileET, "13900000002");
        click(add, R.id.bank_card_add_codeTV);
        // The countdown text appears only after the code request succeeded; while it runs, the
        // number, mobile and bank fields are locked so the code stays tied to them.
        waitUntil(() -> text(add, R.id.bank_card_add_codeTV).endsWith("秒可重新获取"));
        assertFalse(add.findViewById(R.id.bank_card_add_numberET).isFocusable());
        assertFalse(add.findViewById(R.id.bank_card_add_mobileET).isFocusable());
        assertFalse(add.findViewById(R.id.bank_card_add_nameTV).isClickable());
        // smsCode gives the last code sent to that mobile, so reading it before and after the
        // resend yields the two codes compared below.
        String firstCode = backend.smsCode("13900000002");

        // A second tap during the countdown resends the binding code, and the backend keeps only
        // the newest code for the binding.
        click(add, R.id.bank_card_add_codeTV);
        settle();
        String code = backend.smsCode("13900000002");
        assertNotEquals(firstCode, code);

        // The first code is now stale, so submitting it must fail with a toast, clear only the
        // code field and leave the screen open.
        type(add, R.id.bank_card_add_codeET, firstCode);
        click(add, R.id.bank_card_add_submit_button);
        settle();
        assertEquals("验证码错误", lastToast());
        assertEquals("", text(add, R.id.bank_card_add_codeET));
        assertEquals("6217000010002000300", text(add, R.id.bank_card_add_numberET));
        assertFalse(add.isFinishing());

        // With the current code the binding completes, the screen closes with RESULT_OK, and a
        // freshly loaded list shows the card.
        type(add, R.id.bank_card_add_codeET, code);
        click(add, R.id.bank_card_add_submit_button);
        settle();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        BankCardActivity listed = cards();
        View card = row((ListView) listed.findViewById(R.id.bank_cardLV), "中国建设银行");
        // The backend masks a card number to its last four digits, here 0300 from
        // 6217000010002000300.
        assertEquals("**** **** **** 0300", ((TextView) card.findViewById(R.id.item_bank_card_numberTV)).getText().toString());
        assertTrue(card.findViewById(R.id.item_bank_card_hostLL).isShown());
    }

    @Test
    public void huaxiaBankIsBoundOnItsSigningPage() throws Exception {
        loginAs("13900000002", "greenpower88");
        BankCardAddActivity add = addCardOf("华夏银行");
        // For this bank the send-code control is hidden: there is no SMS step, and submitting goes
        // straight to the signing page.
        assertFalse(shown(add, R.id.send_code));
        type(add, R.id.bank_card_add_numberET, "6230200012345678");
        type(add, R.id.bank_card_add_mobileET, "13900000002");
        click(add, R.id.bank_card_add_submit_button);
        settle();
        assertTrue(add.isFinishing());
        BoundBankCardActivity signing = next(add, BoundBankCardActivity.class);
        // Robolectric's WebView only records the URL it is asked to load, so the signing URL is
        // read from the shadow.
        String url = shadowOf((WebView) signing.findViewById(R.id.bound_bank_card_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "iloanWebService_C/page/bind/"));

        // The shadow WebView never requests the page, so the test fetches the signing URL itself;
        // the backend completes the binding when that page is served, and the response is closed
        // unread.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().close();
        BankCardActivity listed = cards();
        // Finding the new bank's row in a freshly loaded list is the check that the binding took
        // effect.
        row((ListView) listed.findViewById(R.id.bank_cardLV), "华夏银行");
    }

    @Test
    public void theAgreementLineOpensTheAgreementPage() throws Exception {
        loginAs("13900000002", "greenpower88");
        // Launched directly, because no bank has to be chosen before the agreement can be opened.
        BankCardAddActivity add = launch(BankCardAddActivity.class);
        click(add, R.id.bank_card_add_agreementTV);
        PublicWebActivity web = next(add, PublicWebActivity.class);
        WebView view = (WebView) web.findViewById(R.id.public_web);
        // The page is not loaded at once after the click, so the test waits until the WebView has
        // been given a URL.
        waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("iloanWebService_C/page/3"));
    }

    @Test
    public void failedRequestsOnTheCardScreensShowTheirMessageOrAnEmptyToast() throws Exception {
        loginAs(MOBILE, PASSWORD);
        // The cmb row and the filled-in add screen are prepared while the server still answers
        // normally, because reaching them needs successful requests.
        View cmb = row((ListView) cards().findViewById(R.id.bank_cardLV), "招商银行");
        BankCardAddActivity add = addCardOf("中国建设银行");
        type(add, R.id.bank_card_add_numberET, "6217000010002000300");
        type(add, R.id.bank_card_add_mobileET, MOBILE);
        serverAnswersWithoutAMessage();
        // Each request that fails without a message must show exactly one toast: setting the main
        // card, loading the list, opening the add screen, asking for a code and submitting.
        assertEquals(1, toastsShownBy(() -> cmb.findViewById(R.id.item_bank_card_settingTV).performClick()));
        assertEquals(1, toastsShownBy(() -> launch(BankCardActivity.class)));
        assertEquals(1, toastsShownBy(() -> launch(BankCardAddActivity.class)));
        assertEquals(1, toastsShownBy(() -> click(add, R.id.bank_card_add_codeTV)));
        type(add, R.id.bank_card_add_codeET, "123456");
        assertEquals(1, toastsShownBy(() -> click(add, R.id.bank_card_add_submit_button)));

        // Pointing the app back at the backend ends the failing answers for the rest of the test.
        pointAppAt(backend.url());
        BankCardAddActivity again = addCardOf("中国建设银行");
        type(again, R.id.bank_card_add_numberET, "6217000010002000300");
        type(again, R.id.bank_card_add_mobileET, MOBILE);
        type(again, R.id.bank_card_add_codeET, "123456");
        // Logging the same user in again replaces the app's token on the backend, so the submit
        // below is refused as an ended session.
        assertTrue(logsIn(MOBILE, PASSWORD));
        click(again, R.id.bank_card_add_submit_button);
        settle();
        // The expected text is not the message the backend sends with its session refusal, so this
        // checks the screen's own wording for that case.
        assertEquals("用户名密码过期，请重新登录", lastToast());
    }
}
