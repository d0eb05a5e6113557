/*
 * Lists repayment schedule entries from RepaymentModel items, showing period number, date, total,
 * principal, interest and poundage. A late-fee line and an image appear only for overdue entries.
 * The adapter takes no click callback and sets no listeners, so its rows are display-only. Rows
 * are recycled through a ViewHolder in the view tag.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.RepaymentModel;

import java.util.List;

public class RepaymentAdapter extends BaseAdapter {
    private List<RepaymentModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;

    public RepaymentAdapter(List<RepaymentModel> projectList, Context context) {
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
        // Returns the position boxed as an Integer rather than the RepaymentModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // Inflates and caches child views only when there is no view to recycle; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_repayment_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        RepaymentModel model = chooseList.get(position);
        // Concatenation makes the period number a String. If it is an int, passing it directly
        // would call setText(int), which reads the value as a string resource id.
        viewHodler.item_repayment_cycleTV.setText(model.getRepaymentNum()+"");
        viewHodler.item_repayment_dateTV.setText(model.getRepaymentDate());
        // Each amount is shown with the 元 unit appended, so a principal of 500 shows as 500元.
        viewHodler.item_repayment_moneyTV.setText(model.getRepaymentCost()+"元");
        viewHodler.item_repayment_principalTV.setText(model.getRepaymentPrincipal()+"元");
        viewHodler.item_repayment_interestTV.setText(model.getRepaymentInterest()+"元");
        viewHodler.item_repayment_poundageTV.setText(model.getRepaymentPoundage()+"元");
        // Overdue entries show the image and a fee line made of a fixed label plus the fee and
        // unit, e.g. a fee of 30 ends in 30元. Other entries hide both. Each branch sets visibility
        // because a recycled row may have shown an overdue entry; in the hidden case the old fee
        // text stays but is not visible.
        if(model.isOverdue()){
            viewHodler.item_repayment_arrears_moneyTV.setVisibility(View.VISIBLE);
            viewHodler.item_repaymentIV.setVisibility(View.VISIBLE);
            viewHodler.item_repayment_arrears_moneyTV.setText("滞纳金"+model.getLateFee()+"元");
        }else{
            viewHodler.item_repayment_arrears_moneyTV.setVisibility(View.GONE);
            viewHodler.item_repaymentIV.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        /**
         * Child views found once per inflated row, so rebinding skips repeated lookups.
         */
        ImageView item_repaymentIV;
        TextView item_repayment_dateTV;
        TextView item_repayment_cycleTV;
        TextView item_repayment_moneyTV;
        TextView item_repayment_poundageTV;
        TextView item_repayment_interestTV;
        TextView item_repayment_principalTV;
        TextView item_repayment_arrears_moneyTV;

        public ViewHolder(View view) {
            item_repaymentIV = (ImageView) view.findViewById(R.id.item_repaymentIV);
            item_repayment_dateTV = (TextView) view.findViewById(R.id.item_repayment_dateTV);
            item_repayment_cycleTV = (TextView) view.findViewById(R.id.item_repayment_cycleTV);
            item_repayment_moneyTV = (TextView) view.findViewById(R.id.item_repayment_moneyTV);
            item_repayment_poundageTV = (TextView) view.findViewById(R.id.item_repayment_poundageTV);
            item_repayment_interestTV = (TextView) view.findViewById(R.id.item_repayment_interestTV);
            item_repayment_principalTV = (TextView) view.findViewById(R.id.item_repayment_principalTV);
            item_repayment_arrears_moneyTV = (TextView) view.findViewById(R.id.item_repayment_arrears_moneyTV);
        }
    }
}
