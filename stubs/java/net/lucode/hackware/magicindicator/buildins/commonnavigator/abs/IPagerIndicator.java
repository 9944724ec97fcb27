// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not the real library): the indicator of
// a CommonNavigator, given the laid-out bounds of the titles and the selected page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> positions);
}
