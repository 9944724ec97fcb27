package com.dorronor.shbstaff.fragment;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Data;

/**
 * 收入统计: the income of today, this week, this month and in all, loaded with the same statistics call.
 */
public class IncomeCountFragment extends OrderCountFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_income_count;
    }

    @Override
    protected int[] figureIds() {
        return new int[]{R.id.today_save, R.id.week_save, R.id.month_save, R.id.total_save};
    }

    @Override
    protected String[] figureValues(Data data) {
        return new String[]{data.today_save, data.week_save, data.month_save, data.total_save};
    }
}
