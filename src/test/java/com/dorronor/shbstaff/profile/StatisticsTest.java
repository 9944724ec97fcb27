/*
 * Checks the statistics screen against the server's own figures. It reads the statistics API
 * first, then opens the screen and selects the orders tab and the income tab in turn. Each
 * displayed count is compared with the JSON field of the same name. Each tab switch must also swap
 * the tab backgrounds and text colours and leave only the selected tab's content showing.
 */
package com.dorronor.shbstaff.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.TongJiActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The statistics screen shows the server's order counts and income on its two tabs. */
public class StatisticsTest extends AppTestBase {

    @Test
    public void theTabsShowOrderCountsAndIncome() throws Exception {
        loggedIn();
        // The expected figures are read before the screen loads, so both sides come from the same
        // server state.
        JsonObject figures = ProfileTest.post("staff/account/statistics");
        TongJiActivity activity = Robolectric.buildActivity(TongJiActivity.class).setup().get();
        TextView orders = activity.findViewById(R.id.order_count);
        TextView income = activity.findViewById(R.id.income_count);

        orders.performClick();
        // The figures reach the screen asynchronously, so the wait ends when the total matches.
        // The other three counts are then read directly through view ids named like the JSON keys.
        waitUntil(() -> figures.get("total_orders").getAsString().equals(ProfileTest.text(activity, R.id.total_orders)));
        for (String key : new String[]{"today_orders", "week_orders", "month_orders"}) {
            assertEquals(figures.get(key).getAsString(), ProfileTest.text(activity, id(key)));
        }
        // The selected tab gets the blue left background and white text, while the other tab keeps
        // black text.
        assertEquals(R.drawable.count_left_blue_bg, shadowOf(orders.getBackground()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, orders.getCurrentTextColor());
        assertEquals(0xFF000000, income.getCurrentTextColor());

        ProfileTest.idle();
        income.performClick();
        waitUntil(() -> figures.get("total_save").getAsString().equals(ProfileTest.text(activity, R.id.total_save)));
        for (String key : new String[]{"today_save", "week_save", "month_save"}) {
            assertEquals(figures.get(key).getAsString(), ProfileTest.text(activity, id(key)));
        }
        // Once income is selected, the backgrounds swap: blue right on income, white left on
        // orders.
        assertEquals(R.drawable.count_right_blue_bg, shadowOf(income.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.count_left_white_bg, shadowOf(orders.getBackground()).getCreatedFromResId());
        assertEquals(0xFFFFFFFF, income.getCurrentTextColor());
        ViewGroup content = activity.findViewById(R.id.content);
        // With income selected, the first child of the content group is gone and the last child
        // holds the income total.
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertTrue(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.total_save) != null);
    }

    /**
     * Looks a view id up by its resource name in the app package. An unknown name yields 0, so
     * text() then finds no view and fails.
     */
    private static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
    }
}
