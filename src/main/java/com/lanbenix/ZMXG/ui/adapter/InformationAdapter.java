/*
 * Shows a list of information items as rows, each with an image loaded through Glide, a title and
 * an update date, and passes row clicks to a listener the owner supplies. onCreateViewHolder
 * inflates a row and gives it one click handler, which reads the row's position from the view tag.
 * onBindViewHolder fills the row and writes that position into the tag, so each click reports the
 * position from the row's latest bind.
 */
package com.lanbenix.ZMXG.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.model.InformationModel;
import com.lanbenix.ZMXG.ui.fragment.HomeFragment;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.ViewHolder>  {
    /**
     * Kept as passed in rather than copied, so getItemCount and every bind read this exact list,
     * and changes to it show only after a notify call.
     */
    private List<InformationModel> informationList;
    /**
     * May be null, in which case row clicks are ignored.
     */
    HomeFragment.OnRecyclerItemClickListener onRecyclerItemClickListener;
    private LayoutInflater mInflater;
    private Context context;

    public InformationAdapter(Context context, List<InformationModel> informationModelList, HomeFragment.OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.context = context;
        this.informationList = informationModelList;
        this.mInflater = LayoutInflater.from(context);
        this.onRecyclerItemClickListener=onRecyclerItemClickListener;
    }


    // 重写，创建ViewHolder
    @Override
    public InformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row layout use the parent's layout
        // params without adding the row to it, which RecyclerView does itself.
        final View view = mInflater.inflate(R.layout.item_information_list, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attach a click listener to the entire row view
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerItemClickListener != null) {
                    // The tag holds the Integer stored by onBindViewHolder, so the click reports
                    // the position from the holder's latest bind, not a position fixed at creation
                    // that would go stale once the holder is reused for another row.
                    onRecyclerItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InformationAdapter.ViewHolder holder, final int position) {
        Glide.with(context).load(informationList.get(position).getIMG()).into(holder.item_informationIV);
        holder.item_first_recycler.setText(informationList.get(position).getTITLE());
        holder.item_information_timeTV.setText(informationList.get(position).getUPD_DATE());
        // 关键是将position赋值给itemView的Tag，因为Tag可以设置Object类型，所以这里什么类型都适用
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Looks up the three child views once per holder, so binding does not search the row again
     * each time it is reused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder { // 重写ViewHolder
        public ImageView item_informationIV;
        public TextView item_information_timeTV;
        public TextView item_first_recycler;

        public ViewHolder(View itemView) {
            super(itemView);
            item_informationIV = itemView.findViewById(R.id.item_informationIV);
            item_information_timeTV = itemView.findViewById(R.id.item_information_timeTV);
            item_first_recycler = itemView.findViewById(R.id.item_first_recycler);
        }
    }
}
