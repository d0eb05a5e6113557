/*
 * Shows a list of bank names from BankNameModel items, one row each, and reports a tapped row's
 * position through the BankActivity.BankPosition callback. Rows are recycled through a ViewHolder
 * kept in each row's tag, and the adapter reads the caller's list itself.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.BankNameModel;
import com.lanbenix.weshop.ZMXG.ui.activity.BankActivity;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private List<BankNameModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;
    private BankActivity.BankPosition bankPosition;

    public BankAdapter(List<BankNameModel> projectList, Context context, BankActivity.BankPosition position) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
        bankPosition = position;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the BankNameModel; callers index the list
        // with it to get the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // With nothing to recycle, a row is inflated and its child views are looked up once into a
        // ViewHolder stored as the tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_bank_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        viewHodler.item_bankNameTV.setText(chooseList.get(position).getBankName());
        // The listener is replaced on every bind so the captured position matches the row's
        // current item; tapping the third row calls selectedPosition(2).
        viewHodler.item_bankRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankPosition.selectedPosition(position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        RelativeLayout item_bankRL;
        TextView item_bankNameTV;
        public ViewHolder(View view) {
            item_bankRL = (RelativeLayout) view.findViewById(R.id.item_bankRL);
            item_bankNameTV = (TextView) view.findViewById(R.id.item_bankNameTV);
        }
    }

}
