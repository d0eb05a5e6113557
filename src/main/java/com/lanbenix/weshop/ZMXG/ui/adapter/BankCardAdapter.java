/*
 * Lists saved bank cards from BankModel items, showing each card's bank name, card number and a
 * logo loaded from its URL by Universal Image Loader. Each row shows one of two controls depending
 * on the card's bank type. A tap on the setting text is passed to
 * BankCardActivity.BankPosition.selected with that row's position. Rows are recycled through a
 * ViewHolder kept in the row's tag.
 */
package com.lanbenix.weshop.ZMXG.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.model.BankModel;
import com.lanbenix.weshop.ZMXG.ui.activity.BankCardActivity;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    private List<BankModel> chooseList;// 这里存放数据集合
    private LayoutInflater layoutInflater;
    private Context chooseContext;
    private BankCardActivity.BankPosition bankPosition;

    private DisplayImageOptions options;// 配置
    private ImageLoader mImageLoader;

    public BankCardAdapter(List<BankModel> projectList, Context context, BankCardActivity.BankPosition position) {
        chooseList = projectList;
        layoutInflater = LayoutInflater.from(context);
        chooseContext = context;
        bankPosition = position;
        // ImageLoader.getInstance returns the library's shared singleton, which the library
        // expects to have been initialised with a configuration before displayImage runs.
        mImageLoader = ImageLoader.getInstance();
        // One default bank icon covers loading, an empty URI and failure, so a recycled row shows
        // that icon rather than the previous card's logo until its own image arrives. RGB_565
        // decodes at 2 bytes per pixel instead of 4, and NONE keeps the decoded image at its
        // original size.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_bank_default)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.icon_bank_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_bank_default)//设置图片下载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig( Bitmap.Config.RGB_565 )//设置图片的解码类型
                .imageScaleType(ImageScaleType.NONE)//设置图片以如何的编码方式显示
                .build();//构建完成
    }

    @Override
    public int getCount() {
        return chooseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the BankModel; callers index the list with
        // it.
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
            convertView = layoutInflater.inflate(R.layout.item_bank_card_list,null);
            viewHodler = new ViewHolder(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows item_bank_cardView. Both branches set visibility because a
        // recycled view may earlier have been row 0.
        if(position == 0){
            viewHodler.item_bank_cardView.setVisibility(View.VISIBLE);
        }else{
            viewHodler.item_bank_cardView.setVisibility(View.GONE);
        }

        viewHodler.item_bank_card_nameTV.setText(chooseList.get(position).getBankName());
        viewHodler.item_bank_card_numberTV.setText(chooseList.get(position).getBankCard());
        // Bank type 1 hides the setting text and shows the hostLL layout; any other value does the
        // reverse. Only the setting text gets a click listener, so a type-1 row offers no tap
        // action here.
        if(chooseList.get(position).getBankType() == 1){
            viewHodler.item_bank_card_settingTV.setVisibility(View.GONE);
            viewHodler.item_bank_card_hostLL.setVisibility(View.VISIBLE);
        }else{
            viewHodler.item_bank_card_settingTV.setVisibility(View.VISIBLE);
            viewHodler.item_bank_card_hostLL.setVisibility(View.GONE);
        }

        // Called on every bind, so a recycled ImageView is pointed at the current card's URL using
        // the shared options.
        mImageLoader.displayImage(chooseList.get(position).getBankUrl(), viewHodler.item_bank_cardIV, options);

        // The listener is re-set on each bind so the captured position follows the row's current
        // card.
        viewHodler.item_bank_card_settingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankPosition.selected(position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        View item_bank_cardView;
        ImageView item_bank_cardIV;
        TextView item_bank_card_nameTV;
        TextView item_bank_card_numberTV;
        LinearLayout item_bank_card_hostLL;
        TextView item_bank_card_settingTV;
        public ViewHolder(View view) {
        item_bank_cardView = view.findViewById(R.id.item_bank_cardView);
            item_bank_cardIV = (ImageView) view.findViewById(R.id.item_bank_cardIV);
            item_bank_card_nameTV = (TextView) view.findViewById(R.id.item_bank_card_nameTV);
            item_bank_card_numberTV =(TextView) view.findViewById(R.id.item_bank_card_numberTV);
            item_bank_card_hostLL = (LinearLayout) view.findViewById(R.id.item_bank_card_hostLL);
            item_bank_card_settingTV = (TextView) view.findViewById(R.id.item_bank_card_settingTV);
        }
    }

}
