/*
 * Supplies tab titles and a triangular indicator to a MagicIndicator CommonNavigator from the
 * IndicatorEntry list in data. Each tab is a colour-transition title wrapped in a badge container,
 * and a badge is added only when the entry's count is positive. Tab clicks are only reported
 * through onTabSelectListener, so the owner decides what switching tabs does.
 */
package com.dorronor.shbstaff.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.utils.dp2px
import com.dorronor.shbstaff.utils.toIntValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class IndicatorAdapter : CommonNavigatorAdapter() {

    var onTabSelectListener: ((Int) -> Unit)? = null
    /**
     * getCount and getTitleView read this list on each call, so an index must be within its
     * current size when titles are built.
     */
    var data: MutableList<IndicatorEntry> = arrayListOf()

    override fun getCount(): Int {
        return data.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val badgePagerTitleView = BadgePagerTitleView(context)
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.text = data[index].title
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        simplePagerTitleView.normalColor = Color.parseColor("#333333")
        simplePagerTitleView.selectedColor = Color.parseColor("#249AEC")
        // The index is captured per tab, so the callback reports the position this title was built
        // for.
        simplePagerTitleView.setOnClickListener {
            onTabSelectListener?.invoke(index)
        }
        badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
        // For example, a count of "5" shows a badge reading "5", while "0" or a value that
        // converts to 0 or less shows no badge. The badge text is the raw count string.
        if (data[index].count.toIntValue() > 0) {
            val badgeTextView =
                LayoutInflater.from(context).inflate(R.layout.item_point_text_layout, badgePagerTitleView, false) as TextView
            badgeTextView.text = data[index].count
            badgePagerTitleView.setXBadgeRule(
                BadgeRule(
                    BadgeAnchor.CONTENT_RIGHT,
                    -dp2px(3, context!!)
                )
            )
            badgePagerTitleView.setYBadgeRule(
                BadgeRule(
                    BadgeAnchor.CONTENT_TOP,
                    -dp2px(3, context)
                )
            )
            badgePagerTitleView.badgeView = badgeTextView
        }
        // Keeps the badge visible after its tab is selected instead of clearing it automatically.
        badgePagerTitleView.isAutoCancelBadge = false
        return badgePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = TriangularPagerIndicator(context)
        // The triangle is twice as wide as it is tall: 14 dp by 7 dp. This call requires a
        // non-null context.
        indicator.triangleHeight = dp2px(7, context!!)
        indicator.triangleWidth = dp2px(14, context)
        indicator.lineColor = Color.parseColor("#F0F0F0")
        return indicator
    }
}
