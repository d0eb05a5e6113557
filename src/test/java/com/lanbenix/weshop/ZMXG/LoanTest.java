/*
 * Checks the power-station, loan and repayment screens against the test backend. The tests move
 * from a station to its loans and repayment plan, page the plan and the repayment records by
 * pulling up, return to login when the session has ended, and keep loaded rows when a page request
 * fails. pullUpAtBottom scrolls a list to its last row and lets the main looper run before
 * dragging, which every paging test needs. lateFee rebuilds the late charge of the first unpaid
 * period from today's date, so the check holds on whatever day the test runs.
 */
package com.lanbenix.weshop.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lanbenix.ZMXG.AppTestBase;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.BorrowMoneyActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.PowerStationActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.RepaymentActivity;
import com.lanbenix.weshop.ZMXG.ui.activity.RepaymentRecordActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class LoanTest extends AppTestBase {

    private static void pullUpAtBottom(android.app.Activity activity, int pullId, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        // Idling the main looper lets the scroll be laid out before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        drag(activity.findViewById(pullId), 400, 50);
        settle();
    }

    @Test
    public void anOpenStationLeadsToItsLoansAndTheRepaymentPlan() throws Exception {
        loginAs(MOBILE, PASSWORD);
        PowerStationActivity stations = launch(PowerStationActivity.class);
        settle();
        ListView stationList = (ListView) stations.findViewById(R.id.power_stationLV);
        // MOBILE has four stations; the one still under review (审核中) opens nothing when tapped.
        assertEquals(4, stationList.getAdapter().getCount());
        View pending = row(stationList, "张光明车棚电站");
        assertTrue(showsText(pending, "审核中"));
        pending.findViewById(R.id.item_power_stationLL).performClick();
        assertNull(shadowOf(stations).getNextStartedActivity());

        // The approved station opens its loan list, which holds a single loan of 120000.00.
        row(stationList, "张光明屋顶电站一期").findViewById(R.id.item_power_stationLL).performClick();
        BorrowMoneyActivity loans = next(stations, BorrowMoneyActivity.class);
        settle();
        ListView loanList = (ListView) loans.findViewById(R.id.borrow_moneyLV);
        assertEquals(1, loanList.getAdapter().getCount());
        assertTrue(showsText(loanList.getChildAt(0), "120000.00"));
        loanList.getChildAt(0).findViewById(R.id.item_borrow_moneyLL).performClick();

        RepaymentActivity plan = next(loans, RepaymentActivity.class);
        settle();
        // The loan started 12 months ago and period i falls due i months after the start, so this
        // is the due date of period 9, the first unpaid one.
        assertEquals(LocalDate.now().minusMonths(12).plusMonths(9).toString(), text(plan, R.id.repayment_periodsTV));
        // 44180.00 is what the 8 paid periods cost: 40000 principal, 80 poundage, and 0.5%
        // interest on the 820000 owed across them (120000, 115000 … 85000), which is 4100.
        assertEquals("44180.00", text(plan, R.id.repayment_amountTV));
        // 80000.00 is the principal of the 16 unpaid periods at 5000 each.
        assertEquals("80000.00", text(plan, R.id.repayment_surplus_amountTV));
        ListView periods = (ListView) plan.findViewById(R.id.repayment_LV);
        // Plan rows come 10 to a page, so the 16 unpaid periods fill a first page of 10 and, after
        // the pull-up, a second page of 6.
        assertEquals(10, periods.getAdapter().getCount());
        View overdue = periods.getChildAt(0);
        assertTrue(showsText(overdue, "9"));
        // Period 9 is overdue, so its row shows the arrears line with the late fee.
        assertTrue(overdue.findViewById(R.id.item_repayment_arrears_moneyTV).isShown());
        assertTrue(showsText(overdue, "滞纳金" + lateFee() + "元"));

        pullUpAtBottom(plan, R.id.repayment_pullRV, periods);
        assertEquals(16, periods.getAdapter().getCount());
        // The last period is not yet due, so its arrears line stays hidden.
        assertFalse(periods.getChildAt(periods.getChildCount() - 1).findViewById(R.id.item_repayment_arrears_moneyTV).isShown());
    }

    // Period 9 of loan L1: 5000 principal, 0.5% on the 80000 still owed, 10 poundage; 0.05% a day late.
    private static String lateFee() {
        // Period 9 fell due three months ago, so the number of days late depends on the calendar
        // and is recomputed on each run.
        LocalDate due = LocalDate.now().minusMonths(3);
        long days = ChronoUnit.DAYS.between(due, LocalDate.now());
        // For example, at 90 days late the fee is 5410.00 × 0.0005 × 90 = 243.45, rounded half up
        // to two places.
        return new BigDecimal("5410.00").multiply(new BigDecimal("0.0005"))
                .multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Test
    public void anEndedSessionOnTheseScreensReturnsToTheProgramsLogin() throws Exception {
        loginAs(MOBILE, PASSWORD);
        logsIn(MOBILE, PASSWORD); // the same user logs in elsewhere, which ends this session
        // The plan is opened straight from the loan id, so its first request meets the ended
        // session.
        RepaymentActivity plan = start(RepaymentActivity.class, new Intent().putExtra("borrowID", "L1"));
        settle();
        // An ended session must close the screen, clear the stored token and open the login
        // screen.
        assertTrue(plan.isFinishing());
        assertEquals("", PreferenceCache.getToken());
        next(plan, LoginActivity.class);

        // Only DialogCallback asks here, and no MainActivity is alive.
        loginAs(MOBILE, PASSWORD);
        logsIn(MOBILE, PASSWORD);
        RepaymentRecordActivity records = launch(RepaymentRecordActivity.class);
        settle();
        assertTrue(records.isFinishing());
        next(records, LoginActivity.class);
    }

    @Test
    public void recordsPageOnPullUpAndAUserWithoutRecordsSeesTheEmptyView() throws Exception {
        loginAs(MOBILE, PASSWORD);
        RepaymentRecordActivity records = launch(RepaymentRecordActivity.class);
        settle();
        ListView list = (ListView) records.findViewById(R.id.repayment_recordLV);
        // Records come 10 to a page, and MOBILE has 13 paid periods, so one pull-up brings in the
        // last 3.
        assertEquals(10, list.getAdapter().getCount());
        pullUpAtBottom(records, R.id.repayment_record_pullRV, list);
        assertEquals(13, list.getAdapter().getCount());

        loginAs("13900000002", "greenpower88");
        RepaymentRecordActivity none = launch(RepaymentRecordActivity.class);
        settle();
        // 13900000002 has no repayment records, so the no-data view replaces the list.
        assertTrue(shown(none, R.id.repayment_record_noDataRL));
        assertFalse(shown(none, R.id.repayment_recordLV));
    }

    @Test
    public void aFailedPullUpKeepsTheRecordsAndTheNextPullUpLoadsThatPage() throws Exception {
        loginAs(MOBILE, PASSWORD);
        RepaymentRecordActivity records = launch(RepaymentRecordActivity.class);
        settle();
        ListView list = (ListView) records.findViewById(R.id.repayment_recordLV);
        // From here on every request fails without a message until pointAppAt restores the
        // backend.
        serverAnswersWithoutAMessage();
        pullUpAtBottom(records, R.id.repayment_record_pullRV, list);
        // The failed pull-up keeps the 10 rows, and the list stays shown instead of the empty
        // view.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(shown(records, R.id.repayment_recordLV));

        pointAppAt(backend.url());
        // The retry must ask for the second page again; if the failed attempt had moved the page
        // on, the request would start past the 13 records and the count would stay at 10.
        pullUpAtBottom(records, R.id.repayment_record_pullRV, list);
        assertEquals(13, list.getAdapter().getCount());
    }
}
