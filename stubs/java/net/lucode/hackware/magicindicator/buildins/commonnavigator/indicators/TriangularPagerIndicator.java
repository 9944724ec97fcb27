// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator; not the real library): draws a line
// along the navigator's bottom and, on it, a triangle under the selected title, both in lineColor.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Rect> positions = new ArrayList<>();
    private int selectedIndex;
    /**
     * The line height is fixed at 3dp with no setter here, while the library's class also has
     * setLineHeight, plus reverse and y-offset options.
     */
    private final int lineHeight;
    private int lineColor;
    private int triangleHeight;
    private int triangleWidth;

    public TriangularPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = (int) (3 * density + 0.5f);
        triangleHeight = (int) (8 * density + 0.5f);
        triangleWidth = (int) (14 * density + 0.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(lineColor);
        float lineTop = getHeight() - lineHeight;
        canvas.drawRect(0, lineTop, getWidth(), getHeight(), paint);
        if (selectedIndex < 0 || selectedIndex >= positions.size()) {
            return;
        }
        float anchorX = positions.get(selectedIndex).exactCenterX();
        path.reset();
        path.moveTo(anchorX - triangleWidth / 2f, lineTop);
        path.lineTo(anchorX + triangleWidth / 2f, lineTop);
        path.lineTo(anchorX, lineTop - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onPageSelected(int position) {
        // The triangle jumps to the new title, whereas the library's indicator glides between
        // titles as the pager scrolls.
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getTriangleHeight() {
        return triangleHeight;
    }

    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }

    public int getTriangleWidth() {
        return triangleWidth;
    }

    public void setTriangleWidth(int triangleWidth) {
        this.triangleWidth = triangleWidth;
    }
}
