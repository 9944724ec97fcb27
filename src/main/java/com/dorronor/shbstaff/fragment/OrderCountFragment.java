/*
 * Fills four figures from one staff/account/statistics call, made each time the view is created.
 * Subclasses change only the layout, the four view ids and which four Data fields appear, in
 * matching order. IncomeCountFragment uses this to show income.
 */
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

    /**
     * Each slot is filled in onCreateView from figureIds, in the same order that figureValues
     * returns its texts.
     */
    TextView[] figures = new TextView[4];

    protected int layout() {
        return R.layout.fragment_order_count;
    }

    protected int[] figureIds() {
        return new int[]{R.id.today_orders, R.id.week_orders, R.id.month_orders, R.id.total_orders};
    }

    protected String[] figureValues(Data data) {
        return new String[]{data.today_orders, data.week_orders, data.month_orders, data.total_orders};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        // Both loops index up to figures.length, so figureIds and figureValues must each return at
        // least four entries.
        for (int i = 0; i < figures.length; i++) {
            figures[i] = view.findViewById(figureIds()[i]);
        }
        HttpUtils.httpRequest("staff/account/statistics", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                Data data = staffResponse.data;
                // The answer can arrive after the view is gone, and a null getView() skips writing
                // to views that no longer show. When data is null, the figures keep their layout
                // text.
                if (data == null || getView() == null) {
                    return;
                }
                String[] values = figureValues(data);
                for (int i = 0; i < figures.length; i++) {
                    figures[i].setText(values[i]);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return view;
    }
}
