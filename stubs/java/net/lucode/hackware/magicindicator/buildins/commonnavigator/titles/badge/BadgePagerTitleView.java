// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not the real library): wraps a title
// view and an optional badge view placed by the x and y BadgeRules. With autoCancelBadge the badge is
// removed when the title is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(innerPagerTitleView instanceof View) || badgeView == null) {
            return;
        }
        if (xBadgeRule != null) {
            int newLeft = anchorPosition(xBadgeRule.getAnchor()) + xBadgeRule.getOffset();
            badgeView.offsetLeftAndRight(newLeft - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            int newTop = anchorPosition(yBadgeRule.getAnchor()) + yBadgeRule.getOffset();
            badgeView.offsetTopAndBottom(newTop - badgeView.getTop());
        }
    }

    /**
     * The content is the inner title's text, centred in it; a title that is no TextView is all content.
     */
    private int anchorPosition(BadgeAnchor anchor) {
        View inner = (View) innerPagerTitleView;
        int contentWidth = inner.getWidth();
        int contentHeight = inner.getHeight();
        // The library takes content bounds from a title that is an IMeasurablePagerTitleView; this
        // stub measures a TextView's text width and font height itself.
        if (inner instanceof TextView) {
            TextView textView = (TextView) inner;
            contentWidth = (int) textView.getPaint().measureText(textView.getText().toString());
            Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
            contentHeight = (int) (metrics.bottom - metrics.top);
        }
        if (anchor == BadgeAnchor.CONTENT_RIGHT) {
            return inner.getLeft() + inner.getWidth() / 2 + contentWidth / 2;
        }
        return inner.getTop() + inner.getHeight() / 2 - contentHeight / 2;
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        this.innerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        this.badgeView = badgeView;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    /**
     * In the library, an x rule with a vertical anchor (and, in setYBadgeRule, a y rule with a
     * horizontal one) throws IllegalArgumentException; this stub stores either rule unchecked.
     */
    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
    }
}
