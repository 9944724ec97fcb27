// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not the real library): a row of the
// adapter's title views over its indicator. It is built when attached to a MagicIndicator and rebuilt
// when the adapter's data change; the selected title and the indicator follow onPageSelected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private int selectedIndex;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (attached) {
                init();
            }
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        if (attached) {
            init();
        }
    }

    /**
     * In adjust mode the titles share the navigator's width equally.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void onAttachToMagicIndicator() {
        attached = true;
        init();
    }

    /**
     * Selection switches at once: unlike the library, no scroll progress reaches the titles or
     * indicator during a swipe.
     */
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    private void init() {
        removeAllViews();
        titleContainer = null;
        indicator = null;
        if (adapter == null) {
            return;
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Titles sit in a plain LinearLayout, so any that overflow the navigator are clipped,
        // while the library puts them in a HorizontalScrollView outside adjust mode and scrolls
        // the selected one into view.
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp;
            if (adjustMode) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            titleContainer.addView((View) title, lp);
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || indicator == null) {
            return;
        }
        // Both the indicator and the title row fill this view, so title bounds are in the indicator's frame.
        List<Rect> positions = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        // The library hands the indicator PositionData records that also carry each title's
        // content bounds; here it gets only the title views' frames.
        indicator.onPositionDataProvide(positions);
    }
}
