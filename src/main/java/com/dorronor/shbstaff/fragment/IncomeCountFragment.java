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
 * 收入统计: the income of today, this week, this month and in all, loaded with one staff/account/statistics call.
 */
public class IncomeCountFragment extends Fragment {

    TextView todaySave, weekSave, monthSave, totalSave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_count, container, false);
        todaySave = view.findViewById(R.id.today_save);
        weekSave = view.findViewById(R.id.week_save);
        monthSave = view.findViewById(R.id.month_save);
        totalSave = view.findViewById(R.id.total_save);
        HttpUtils.httpRequest("staff/account/statistics", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse staffResponse) {
                Data data = staffResponse.data;
                if (data == null || getView() == null) {
                    return;
                }
                todaySave.setText(data.today_save);
                weekSave.setText(data.week_save);
                monthSave.setText(data.month_save);
                totalSave.setText(data.total_save);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        return view;
    }
}
