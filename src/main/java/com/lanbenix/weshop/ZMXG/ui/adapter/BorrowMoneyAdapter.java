/*
 * Lists borrowing records from BorrowModel items, binding ten of each record's fields as text:
 * title, amounts, dates, interval, term amount, principal, down payment and poundage. Tapping a
 * row's money layout calls BorrowMoneyActivity.BorrowPosition.selected with that row's position.
 * Rows are recycled with a ViewHolder in the view tag, and each bind reads the list passed to the
 * constructor.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.BorrowModel;
import com.lanbenix.weshop.ZMXG.ui.activity.BorrowMoneyActivity;

import java.util.List;

public class BorrowMoneyAdapter extends BaseAdapter {
    private List<BorrowModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;
    private BorrowMoneyActivity.BorrowPosition borrowPosition;

    public BorrowMoneyAdapter(List<BorrowModel> projectList, Context context, BorrowMoneyActivity.BorrowPosition position) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
        borrowPosition = position;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the BorrowModel, so callers index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // Inflates and caches the child lookups only when there is no view to recycle; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_borrow_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows item_borrowView. Both states are set because recycled views
        // carry the visibility of whichever row they showed before.
        if(position == 0){
            viewHodler.item_borrowView.setVisibility(View.VISIBLE);
        }else{
            viewHodler.item_borrowView.setVisibility(View.GONE);
        }
        // The model is fetched once and reused for every setText below.
        BorrowModel borrowModel = chooseList.get(position);
        // Every field is rewritten on each bind, replacing text left over from a recycled row.
        // Views and getters don't pair by name: dayTV takes getInterestDate, time_limitTV takes
        // getRepayMentTime and total_borrowingTV takes getRepaymentPrincipal.
        viewHodler.item_borrow_titleTV.setText(borrowModel.getPowerName());
        viewHodler.item_borrow_total_moneyTV.setText(borrowModel.getTotalAmount());
        viewHodler.item_borrow_dateTV.setText(borrowModel.getLoanDate());
        viewHodler.item_borrow_dayTV.setText(borrowModel.getInterestDate());
        viewHodler.item_borrow_intervalTV.setText(borrowModel.getRepayInterval());
        viewHodler.item_borrow_moneyTV.setText(borrowModel.getTermAmount());
        viewHodler.item_borrow_time_limitTV.setText(borrowModel.getRepayMentTime());
        viewHodler.item_borrow_total_borrowingTV.setText(borrowModel.getRepaymentPrincipal());
        viewHodler.item_borrow_down_paymentTV.setText(borrowModel.getDownPayment());
        viewHodler.item_borrow_poundageTV.setText(borrowModel.getPoundage());

        // Re-set on each bind so the captured position matches the record now shown; tapping the
        // money area of row 0 calls selected(0).
        viewHodler.item_borrow_moneyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                borrowPosition.selected(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder{
        View item_borrowView;
        TextView item_borrow_titleTV;
        TextView item_borrow_dayTV;
        TextView item_borrow_dateTV;
        TextView item_borrow_moneyTV;
        LinearLayout item_borrow_moneyLL;
        TextView item_borrow_total_moneyTV;
        TextView item_borrow_poundageTV;
        TextView item_borrow_intervalTV;
        TextView item_borrow_repaymentTV;
        TextView item_borrow_time_limitTV;
        TextView item_borrow_down_paymentTV;
        TextView item_borrow_total_borrowingTV;
        public ViewHolder(View view) {
            item_borrowView = view.findViewById(R.id.item_borrowView);
            item_borrow_dayTV = (TextView) view.findViewById(R.id.item_borrow_dayTV);
            item_borrow_dateTV = (TextView) view.findViewById(R.id.item_borrow_dateTV);
            item_borrow_moneyTV = (TextView) view.findViewById(R.id.item_borrow_moneyTV);
            item_borrow_titleTV = (TextView) view.findViewById(R.id.item_borrow_titleTV);
            item_borrow_moneyLL = (LinearLayout) view.findViewById(R.id.item_borrow_moneyLL);
            item_borrow_poundageTV = (TextView) view.findViewById(R.id.item_borrow_poundageTV);
            item_borrow_intervalTV = (TextView) view.findViewById(R.id.item_borrow_intervalTV);
            item_borrow_repaymentTV = (TextView) view.findViewById(R.id.item_borrow_repaymentTV);
            item_borrow_time_limitTV = (TextView) view.findViewById(R.id.item_borrow_time_limitTV);
            item_borrow_total_moneyTV = (TextView) view.findViewById(R.id.item_borrow_total_moneyTV);
            item_borrow_down_paymentTV = (TextView) view.findViewById(R.id.item_borrow_down_paymentTV);
            item_borrow_total_borrowingTV = (TextView) view.findViewById(R.id.item_borrow_total_borrowingTV);
        }
    }
}
