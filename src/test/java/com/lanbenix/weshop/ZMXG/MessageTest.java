/*
 * Checks the message list against the test backend. The tests cover paging by pull-up, reloading
 * by pull-down, opening an unread message and turning its icon once the detail has marked it read,
 * and keeping the list when a page request fails. messages() logs in as MOBILE and opens the list,
 * which starts with the first 10 of that user's 12 messages.
 */
package com.lanbenix.weshop.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanbenix.ZMXG.AppTestBase;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.activity.MessageActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.MessageDetailsActivity;

import org.junit.Test;

public class MessageTest extends AppTestBase {

    private MessageActivity messages() throws Exception {
        loginAs(MOBILE, PASSWORD);
        MessageActivity activity = launch(MessageActivity.class);
        settle();
        return activity;
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloads() throws Exception {
        MessageActivity activity = messages();
        ListView list = (ListView) activity.findViewById(R.id.messageLV);
        assertEquals(10, list.getAdapter().getCount());
        View pull = activity.findViewById(R.id.message_pullRV);

        // Selecting row 9, the last of the first page, and idling the looper puts the list at its
        // end before the upward drag.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 400, 50);
        settle();
        assertEquals(12, list.getAdapter().getCount());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag from the top reloads only the first page, so the count drops back to 10.
        drag(pull, 50, 400);
        settle();
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void anUnreadMessageOpensItsDetailIsMarkedReadAndItsIconTurns() throws Exception {
        MessageActivity activity = messages();
        ListView list = (ListView) activity.findViewById(R.id.messageLV);
        View row = list.getChildAt(0);
        ImageView icon = (ImageView) row.findViewById(R.id.item_messageIV);
        assertEquals(R.mipmap.icon_message_unread, shadowOf(icon.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.item_messageLL).performClick();
        // Peeked so the Intent can later be given to receiveResult, which matches the detail's
        // result to this request.
        Intent detailIntent = shadowOf(activity).peekNextStartedActivity();
        MessageDetailsActivity detail = next(activity, MessageDetailsActivity.class);
        // Title and text are checked before any settle(), while marking the message read is a
        // server call that needs settle() first.
        assertEquals("还款提醒", text(detail, R.id.message_details_titleTV));
        assertEquals("您的借款本期应还款已到期，请按时还款。", text(detail, R.id.message_detailsTV));
        settle();
        // Asks the backend directly for the first message alone (page 0, size 1) and expects its
        // read flag mallStatus to be 1.
        assertTrue(post("messageCenterApi/getMessageCenterList", "token", PreferenceCache.getToken(),
                "firstIdx", "0", "maxCount", "1").contains("\"mallStatus\":\"1\""));

        detail.finish();
        // A screen closed by finish() without a result hands back RESULT_CANCELED, so the list
        // must refresh the icon whatever the result is.
        shadowOf(activity).receiveResult(detailIntent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again, since the list may rebind its views after the refresh.
        icon = (ImageView) list.getChildAt(0).findViewById(R.id.item_messageIV);
        assertEquals(R.mipmap.icon_message_read, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedPullUpKeepsTheListAndTheNextPullUpLoadsThatBatch() throws Exception {
        MessageActivity activity = messages();
        ListView list = (ListView) activity.findViewById(R.id.messageLV);
        View pull = activity.findViewById(R.id.message_pullRV);
        serverAnswersWithoutAMessage();
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 400, 50);
        settle();
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(shown(activity, R.id.messageLV));

        pointAppAt(backend.url());
        // The list is still at its end, so the retry drags without scrolling and must load the 2
        // remaining messages.
        drag(pull, 400, 50);
        settle();
        assertEquals(12, list.getAdapter().getCount());
    }
}
