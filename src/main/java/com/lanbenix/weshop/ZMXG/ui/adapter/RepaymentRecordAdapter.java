/*
 * Shows a list of repayment records, one row per record. Each row displays the record's amount,
 * mode, bank, date, time and remark in its TextViews. The list given to the constructor is kept
 * without copying and is read on every getCount and getView call, so the rows follow its current
 * contents. Each row view stores a ViewHolder in its tag, so a recycled row skips the view
 * lookups.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.RepaymentRecordModel;

import java.util.List;

public class RepaymentRecordAdapter extends BaseAdapter {

    /**
     * The caller's list, used as the single source for the row count and for each row's data.
     */
    private List<RepaymentRecordModel> chooseList;
    private LayoutInflater layoutInflater;
    private Context chooseContext;

    public RepaymentRecordAdapter(List<RepaymentRecordModel> projectList, Context context) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // A recycled row arrives as a non-null convertView that already carries its ViewHolder in
        // the tag, so only new rows are inflated and looked up. Inflating with a null parent
        // leaves the layout's root layout parameters unused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_repayment_record_list, null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        RepaymentRecordModel recordModel = chooseList.get(position);
        // The amount gets the unit 元 appended and the remark gets the prefix 备注：; the other fields
        // are shown exactly as the model returns them.
        viewHodler.item_repayment_record_moneyTV.setText(recordModel.getRepaymentCost() + "元");
        viewHodler.item_repayment_record_messageTV.setText(recordModel.getRepaymentMode());
        viewHodler.item_repayment_record_bankTV.setText(recordModel.getRepaymentBank());
        viewHodler.item_repayment_record_dateTV.setText(recordModel.getRepaymentDate());
        viewHodler.item_repayment_record_timeTV.setText(recordModel.getRepaymentTime());
        viewHodler.item_repayment_record_noteTV.setText("备注：" + recordModel.getRemark());
        return convertView;
    }

    /**
     * Holds the six TextViews of one inflated row, so findViewById runs once per row view instead
     * of on every bind.
     */
    class ViewHolder {
        TextView item_repayment_record_moneyTV;
        TextView item_repayment_record_messageTV;
        TextView item_repayment_record_bankTV;
        TextView item_repayment_record_dateTV;
        TextView item_repayment_record_timeTV;
        TextView item_repayment_record_noteTV;

        public ViewHolder(View view) {
            item_repayment_record_moneyTV = (TextView) view.findViewById(R.id.item_repayment_record_moneyTV);
            item_repayment_record_messageTV = (TextView) view.findViewById(R.id.item_repayment_record_messageTV);
            item_repayment_record_bankTV = (TextView) view.findViewById(R.id.item_repayment_record_bankTV);
            item_repayment_record_dateTV = (TextView) view.findViewById(R.id.item_repayment_record_dateTV);
            item_repayment_record_timeTV = (TextView) view.findViewById(R.id.item_repayment_record_timeTV);
            item_repayment_record_noteTV = (TextView) view.findViewById(R.id.item_repayment_record_noteTV);
        }
    }
}
