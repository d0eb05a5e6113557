/*
 * Lists power station entries from PowerStationModel items, showing name, cost with a 元 suffix,
 * supplier and status message. A borrow label is visible only for two status codes. A tap on a row
 * is passed to PowerStationActivity.PowerStationPosition.selectedPosition. Rows are recycled
 * through a ViewHolder in the view tag, and each bind reads the caller's list.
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
import com.lanbenix.weshop.ZMXG.model.PowerStationModel;
import com.lanbenix.weshop.ZMXG.ui.activity.PowerStationActivity;

import java.util.List;

public class PowerStationAdapter extends BaseAdapter {
    private List<PowerStationModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;
    private PowerStationActivity.PowerStationPosition stationPosition;

    public PowerStationAdapter(List<PowerStationModel> projectList, Context context, PowerStationActivity.PowerStationPosition position) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
        stationPosition = position;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PowerStationModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        // A row is inflated and its views are looked up only when there is nothing to recycle;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_power_station_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows item_power_stationView. Both states are set because recycled
        // views keep the visibility they had.
        if(position == 0){
            viewHodler.item_power_stationView.setVisibility(View.VISIBLE);
        }else{
            viewHodler.item_power_stationView.setVisibility(View.GONE);
        }

        PowerStationModel stationModel = chooseList.get(position);
        viewHodler.item_power_station_titleTV.setText(stationModel.getPowerName());
        // String concatenation turns the cost into text with the unit appended, so a cost of 1200
        // shows as 1200元.
        viewHodler.item_power_station_moneyTV.setText(stationModel.getCost()+"元");
        viewHodler.item_power_station_supplierTV.setText(stationModel.getSupplier());
        viewHodler.item_power_station_typeTV.setText(stationModel.getStatusMessage());

        // Only status codes "501" and "502" show the borrow text, and equals on the literal
        // tolerates a null code. Other codes use INVISIBLE rather than GONE, so the label keeps
        // its space and the row layout stays the same in both states.
        if("501".equals(stationModel.getStatusCode()) || "502".equals(stationModel.getStatusCode())){
            viewHodler.item_power_station_borrowTV.setVisibility(View.VISIBLE);
        }else{
            viewHodler.item_power_station_borrowTV.setVisibility(View.INVISIBLE);
        }
        // The listener is re-set on each bind so the captured position follows the entry now
        // shown; tapping row 4 calls selectedPosition(4).
        viewHodler.item_power_stationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stationPosition.selectedPosition(position);
            }
        });

        return convertView;
    }

    class ViewHolder{
        View item_power_stationView;
        LinearLayout item_power_stationLL;
        TextView item_power_station_typeTV;
        TextView item_power_station_titleTV;
        TextView item_power_station_moneyTV;
        TextView item_power_station_borrowTV;
        TextView item_power_station_supplierTV;

        public ViewHolder(View view) {
            item_power_stationView = view.findViewById(R.id.item_power_stationView);
            item_power_stationLL = (LinearLayout) view.findViewById(R.id.item_power_stationLL);
            item_power_station_typeTV = (TextView) view.findViewById(R.id.item_power_station_typeTV);
            item_power_station_titleTV = (TextView) view.findViewById(R.id.item_power_station_titleTV);
            item_power_station_moneyTV =(TextView) view.findViewById(R.id.item_power_station_moneyTV);
            item_power_station_borrowTV = (TextView) view.findViewById(R.id.item_power_station_borrowTV);
            item_power_station_supplierTV = (TextView) view.findViewById(R.id.item_power_station_supplierTV);
        }
    }

}
