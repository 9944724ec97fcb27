/*
 * Statistics screen with two tabs that switch between an order fragment and an income fragment
 * inside the content frame. Each fragment is created and added on its first tap, and after that it
 * is hidden and shown rather than replaced. initData must run before any click, because onClick
 * uses the manager assigned there.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.fragment.IncomeCountFragment;
import com.dorronor.shbstaff.fragment.OrderCountFragment;

//统计
public class TongJiActivity extends BaseActivity {


    @BindView(com.yida.waimaistaff.R.id.title_back)
    ImageView titleBack;
    @BindView(com.yida.waimaistaff.R.id.title_name)
    TextView titleName;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.income_count)
    TextView incomeCount;
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Assigned in initData; a click before that would throw a NullPointerException on
     * beginTransaction.
     */
    FragmentManager manager;
    /**
     * Both stay null until their tab is first tapped, so the content frame starts empty. Once
     * created they are kept, and hiding preserves their state.
     */
    Fragment orderFragment, incomeFragment;


    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.统计报表);

        manager = getSupportFragmentManager();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_money_count);
        ButterKnife.bind(this);
    }

    @OnClick({com.yida.waimaistaff.R.id.title_back, R.id.order_count, R.id.income_count})
    public void onClick(View view) {

        // The transaction is started before the switch, so every branch, including back, ends in
        // the single commit below.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case com.yida.waimaistaff.R.id.title_back:
                finish();
                break;
            case R.id.order_count:

                // The other tab is hidden first. For example, tapping order, then income, then
                // order adds the order fragment, then hides it and adds the income fragment, then
                // hides income and shows order again.
                if (incomeFragment != null) {
                    transaction.hide(incomeFragment);
                }
                if (orderFragment == null) {
                    orderFragment = new OrderCountFragment();
                    transaction.add(R.id.content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }

                // The selected tab gets the blue background and white text, and the other tab gets
                // white and black.
                incomeCount.setBackgroundResource(R.drawable.count_right_white_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_blue_bg);

                incomeCount.setTextColor(getResources().getColor(R.color.black));
                orderCount.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.income_count:


                if (orderFragment != null) {
                    transaction.hide(orderFragment);
                }
                if (incomeFragment == null) {
                    incomeFragment = new IncomeCountFragment();
                    transaction.add(R.id.content, incomeFragment);
                } else {
                    transaction.show(incomeFragment);
                }

                incomeCount.setBackgroundResource(R.drawable.count_right_blue_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_white_bg);

                orderCount.setTextColor(getResources().getColor(R.color.black));
                incomeCount.setTextColor(getResources().getColor(R.color.white));


                break;
            default:
                break;
        }
        // commit is asynchronous, so the fragment change appears after the current UI work
        // finishes.
        transaction.commit();


    }

}
