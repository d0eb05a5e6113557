/*
 * Shows the signed-in user's bank cards in a list and lets them pick a card, which is posted to a
 * setting endpoint, or open the screen for adding a card. The list field is shared by the adapter
 * and the network callbacks, so every reload first clears it and then lets getData append the
 * server's cards. onResume and a successful getSetData each trigger that clear-and-reload. Footer
 * controls are hidden according to how many cards came back. All requests are tagged with the
 * activity and cancelled in onDestroy.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.model.BankModel;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.BankCardAdapter;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BankCardActivity extends BaseHeaderBarActivity {

    private Button bank_card_button;
    private RelativeLayout bank_card_addRL;
    private View bank_card_view;

    private View listFooter;
    private ListView bank_cardLV;
    /**
     * The adapter holds this same list, so adding or clearing items here followed by
     * notifyDataSetChanged is what refreshes the rows.
     */
    private List<BankModel> banktList;
    private BankCardAdapter adapter;
    private TextView bank_card_noticeTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        setHeaderTitle("我的银行卡");
        initView();
    }

    public void initView() {
        bank_cardLV = (ListView) findViewById(R.id.bank_cardLV);
        banktList = new ArrayList<>();
        // The footer is inflated without a parent and added to the list before setAdapter, which
        // older Android versions require for footers.
        listFooter = View.inflate(this, R.layout.activity_bank_card_bottom, null);
        bank_card_noticeTV = (TextView) listFooter.findViewById(R.id.bank_card_noticeTV);
        bank_card_addRL = (RelativeLayout) listFooter.findViewById(R.id.bank_card_addRL);
        bank_card_button = (Button) listFooter.findViewById(R.id.bank_card_button);
        bank_card_view = listFooter.findViewById(R.id.bank_card_view);
        String info = "注意：默认添加的第一张银行卡为主卡，银行扣款优先从主卡中扣除";
        SpannableStringBuilder word = new SpannableStringBuilder(info);
        // Only characters 0 to 2 of the notice take the colour; exclusive-exclusive bounds keep
        // text inserted at either edge from inheriting it.
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.system_text_color)), 0, 3, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        bank_card_noticeTV.setText(word);
        bank_card_addRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankCardActivity.this, BankCardAddActivity.class);
                startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_ADDBANK);
                // This screen closes itself after opening the add screen, so returning from there
                // does not come back to this instance.
                finish();
            }
        });
        bank_cardLV.addFooterView(listFooter);
        // The adapter reports a row position, which is mapped back to a card id through the same
        // shared list.
        adapter = new BankCardAdapter(banktList, this, new BankPosition() {
            @Override
            public void selected(int i) {
                getSetData(banktList.get(i).getBankCardId());
            }
        });
        bank_cardLV.setAdapter(adapter);
    }

    /**
     * Callback the adapter uses to report which row the user chose.
     */
    public interface BankPosition {
        public void selected(int position);
    }


    public void getData() {
        try {
            // Asks for the first page only: offset 0, at most 10 cards. The tag lets onDestroy
            // cancel the request.
            OkGo.post(UrlTools.getInterfaceUrl(UrlTools.BANKLIST))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("firstIdx", "0")
                    .params("maxCount", "10")
                    .execute(new DialogCallback<LzyResponse<List<BankModel>>>(BankCardActivity.this) {
                        @Override
                        public void onSuccess(LzyResponse<List<BankModel>> responseData, Call call, Response response) {
                            // Appends rather than replaces, so callers must clear the list first
                            // or the cards would be duplicated.
                            banktList.addAll(responseData.result);
                            adapter.notifyDataSetChanged();
                            // With at least one card, the footer button and divider view are
                            // hidden.
                            if (banktList.size() > 0) {
                                bank_card_button.setVisibility(View.GONE);
                                bank_card_view.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                            // At five or more cards the add row and notice disappear, e.g. 5 cards
                            // leave no way to add a sixth here.
                            if (banktList.size() >= 5) {
                                bank_card_addRL.setVisibility(View.GONE);
                                bank_card_noticeTV.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.toastLongTime(BankCardActivity.this, e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the chosen card id and, on success, shows the server's message and reloads the list.
     */
    public void getSetData(String bankCardId) {
        try {
            OkGo.post(UrlTools.getInterfaceUrl(UrlTools.BANKSETTING))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("bankCardId", bankCardId)
                    .execute(new DialogCallback<LzyResponse<String>>(BankCardActivity.this) {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, Response response) {
                            ShowToast.toastTime(BankCardActivity.this, responseData.message, 5);
                            // Cleared before getData because getData appends to whatever the list
                            // already holds.
                            banktList.clear();
                            bank_cardLV.setSelection(0);
                            getData();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            ShowToast.toastLongTime(BankCardActivity.this, e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so this is the
        // initial load too.
        banktList.clear();
        bank_cardLV.setSelection(0);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity so their callbacks do not update
        // views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }
}
