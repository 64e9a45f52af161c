/*
 * Loads the user's coin summary and prize history on init, and again after returning from the
 * withdrawal screen. loadData fills the summary texts, converts the coin balance to money at the
 * given rate, replaces the adapter's list and plays a layout animation. It then binds the
 * withdrawal button to open DealActivity with the current balance, money and rate.
 */
package com.yd.task.simple.luck.module.history.presenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.yd.activity.activity.DealActivity;
import com.yd.activity.base.Presenter;
import com.yd.activity.util.MyLayoutAnimationHelper;
import com.yd.task.simple.luck.helper.LuckDataStorage;
import com.yd.task.simple.luck.helper.LuckHttpDataStorage;
import com.yd.task.simple.luck.module.history.adapter.HistoryAdapter;
import com.yd.task.simple.luck.module.history.pojo.HistoryPoJo;
import com.yd.task.simple.luck.module.history.view.HistoryView;

import java.math.BigDecimal;

public class HistoryPresenter extends Presenter<HistoryView> {


    private HistoryAdapter historyAdapter;

    public void init() {
        showProgressBar(true);
        historyAdapter = new HistoryAdapter();
        getView().detailRecyclerView().setLayoutManager(new LinearLayoutManager(mActivity));
        getView().detailRecyclerView().setAdapter(historyAdapter);
        requestGetResultInfo();
    }

    /**
     * Both callbacks hide the progress bar. On error the screen keeps whatever it showed before.
     */
    private void requestGetResultInfo() {

        LuckHttpDataStorage.getInstance().requestGetResultInfo(new LuckHttpDataStorage
                .OnHttpDataListener<HistoryPoJo>() {
            @Override
            public void resort(HistoryPoJo historyPoJo) {
                hideProgressBar();

                loadData(historyPoJo);
            }

            @Override
            public void error(Exception exception) {
                hideProgressBar();
            }
        });

    }

    private void loadData(final HistoryPoJo historyPoJo) {
        final int rate = historyPoJo.rate;
        final int todayReward = historyPoJo.todayReward;
        final int totalReward = historyPoJo.totalReward;
        final int balance = historyPoJo.balance;

        BigDecimal rateBigDecimal = new BigDecimal(rate);
        BigDecimal balanceBigDecimal = new BigDecimal(balance);
        // Money is balance divided by rate, rounded half up to two decimals. For example, balance
        // 12355 and rate 10000 give 1.2355, which is shown as 1.24.
        final String money = balanceBigDecimal.divide(rateBigDecimal, 2, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
        String moneyText = "约 " + money + " 元";

        // Each int is joined with an empty string to turn it into text.
        getView().currentGoldTextView().setText(balance + "");
        getView().totalGoldTextView().setText(totalReward + "");
        getView().todayGoldTextView().setText(todayReward + "");
        getView().conversionTextView().setText(rate + "金币≈1元");
        getView().moneyTextView().setText(moneyText);

        final String detailDesc = historyPoJo.detailDesc;
        getView().detailDescTextView().setText(detailDesc);

        // Every load replaces the whole prize list, so a refetch does not duplicate rows.
        historyAdapter.setData(historyPoJo.prizePoJos);
        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(getView().detailRecyclerView(),
                891302);

        // The listener is set again on every load, replacing the earlier one, so a click always
        // carries the values from the latest response.
        getView().withdrawalButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the DealActivity intent from the user and display settings held by
                // LuckDataStorage. The extras add a fixed int and the balance, money and rate as
                // strings, and request code 217 is used for the result.
                Intent intent = DealActivity.getCallingIntent(context, LuckDataStorage.getInstance().getMarker(),
                        LuckDataStorage.getInstance().getChannel(),
                        LuckDataStorage.getInstance().getVirtualUserId(),
                        LuckDataStorage.getInstance().getMasterColor(),
                        LuckDataStorage.getInstance().isDebug(),
                        0, DealActivity.class);
                intent.putExtra("u3QY$4LLf$qH", 3);
                intent.putExtra("EhCp[ja]cCF78t", String.valueOf(balance));
                intent.putExtra("ARRmK6%B^Ae4Ho", String.valueOf(money));
                intent.putExtra("XiuZ$Ryp4e.4", String.valueOf(rate));
                startActivityForResult(intent, 217);
            }
        });
    }

    /**
     * Any returning result, whatever its codes, triggers a full refetch, so the summary and list
     * are reloaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestGetResultInfo();
    }
}
