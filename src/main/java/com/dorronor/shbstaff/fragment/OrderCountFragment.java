package com.dorronor.shbstaff.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;

/**
 * 订单统计: today's, this week's, this month's and all orders, loaded with one staff/account/statistics call.
 */
public class OrderCountFragment extends Fragment {

    TextView todayOrders, weekOrders, monthOrders, totalOrders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_count, container, false);
        todayOrders = view.findViewById(R.id.today_orders);
        weekOrders = view.findViewById(R.id.week_orders);
        monthOrders = view.findViewById(R.id.month_orders);
        totalOrders = view.findViewById(R.id.total_orders);
        HttpUtils.httpRequest("staff/account/statistics", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                Data data = staffResponse.data;
                if (data == null || getView() == null) {
                    return;
                }
                todayOrders.setText(data.today_orders);
                weekOrders.setText(data.week_orders);
                monthOrders.setText(data.month_orders);
                totalOrders.setText(data.total_orders);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return view;
    }
}
