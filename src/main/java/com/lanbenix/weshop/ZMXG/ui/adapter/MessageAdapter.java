/*
 * Lists messages from MessageModel items with title, content and time, plus an icon chosen by
 * whether the message's mall status equals "1". Update marks one message that way and refreshes
 * the list. A tap on a row is passed to MessageActivity.MessagePosition.selected. Rows are
 * recycled through a ViewHolder in the view tag.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.MessageModel;
import com.lanbenix.weshop.ZMXG.ui.activity.MessageActivity;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private List<MessageModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;
    private MessageActivity.MessagePosition messagePosition;

    public MessageAdapter(List<MessageModel> projectList, Context context, MessageActivity.MessagePosition position) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
        messagePosition = position;
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    /**
     * Sets mallStatus to "1" on the model at position, changing the caller's own list.
     * notifyDataSetChanged then makes the list re-run getView, so that row switches to the
     * icon_message_read drawable. Position must be in 0..size-1 or List.get throws
     * IndexOutOfBoundsException.
     */
    public void Update(int position){
        chooseList.get(position).setMallStatus("1");
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the MessageModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_message_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        viewHodler.item_message_titleTV.setText(chooseList.get(position).getTitle());
        viewHodler.item_message_describeTV.setText(chooseList.get(position).getContent());
        viewHodler.item_message_timeTV.setText(chooseList.get(position).getInsDate());
        // Calling equals on the literal keeps a null status from throwing; null and any value
        // other than "1" get the unread icon. Both branches set the image because a recycled row
        // keeps its previous drawable.
        if("1".equals(chooseList.get(position).getMallStatus())){
            viewHodler.item_messageIV.setImageDrawable(chooseContext.getResources().getDrawable(R.mipmap.icon_message_read));
        }else{
            viewHodler.item_messageIV.setImageDrawable(chooseContext.getResources().getDrawable(R.mipmap.icon_message_unread));
        }
        // The listener is re-set on each bind so a tap reports the position of the message
        // currently shown.
        viewHodler.item_messageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messagePosition.selected(position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        ImageView item_messageIV;
        LinearLayout item_messageLL;
        TextView item_message_timeTV;
        TextView item_message_titleTV;
        TextView item_message_describeTV;
        public ViewHolder(View view) {
            item_messageIV = (ImageView) view.findViewById(R.id.item_messageIV);
            item_messageLL = (LinearLayout) view.findViewById(R.id.item_messageLL);
            item_message_timeTV = (TextView) view.findViewById(R.id.item_message_timeTV);
            item_message_titleTV = (TextView) view.findViewById(R.id.item_message_titleTV);
            item_message_describeTV = (TextView) view.findViewById(R.id.item_message_describeTV);
        }
    }

}
