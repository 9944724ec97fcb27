/*
 * Exercises the detail of seeded in-progress order 1009 and its "map" fragment. The first test
 * reads fields, products, timeline and buttons, then checks the AMap route and markers. It also
 * covers the bottom sheet that map taps hide and show, the navigation chooser opened from iv_go,
 * and the income dialog behind ivQuestion. Other tests check that redelivered lines replace
 * earlier ones, that removing the map fragment leaves no location listener, and that the call
 * dialog dials the customer.
 */
package com.dorronor.shbstaff.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.dorronor.maplib.model.LineInfoBean;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.activity.OrderDetailActivity;
import com.dorronor.shbstaff.viewmodel.OrderDetailsViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** An in-progress order's detail, its map, sheet, navigation chooser and income breakdown. */
public class OrderDetailTest extends DetailTestBase {

    @Test
    public void showsAnInProgressOrderWithItsMap() throws Exception {
        OrderDetailActivity activity = open("1009");
        int[] ids = {R.id.tv_price, R.id.tv_shop_name, R.id.tv_bottom_address, R.id.tvOrderInfoPrice, R.id.tvOrderRemark, R.id.tv_tip};
        String[] texts = {"待完成", "家常菜馆(长江路店)", "政务区潜山路300号", "¥28.00", "无", "订单即将超时，请尽快送达"};
        // ids and texts are parallel arrays, where index i of one belongs to index i of the other,
        // so both must keep the same length.
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], text(activity, ids[i]));
        assertTrue(text(activity, R.id.tv_order_status).startsWith("剩余"));
        ViewGroup products = view(activity, R.id.llProductContainer);
        assertEquals("黄焖鸡米饭", ((TextView) products.getChildAt(0).findViewById(R.id.tv_product)).getText().toString());
        assertEquals(1, ((RecyclerView) view(activity, R.id.rvOrderTimeline)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("申请转派", "申报", "确认送达"), buttons(activity));

        // The map holds every line's markers and this order's ride route from its shop.
        View mapPanel = activity.getSupportFragmentManager().findFragmentByTag("map").getView();
        MapView mapView = mapPanel.findViewById(R.id.mvMap);
        AMap map = mapView.getMap();
        // Only the route is drawn solid and the other lines are dotted, so a solid polyline shows
        // the route has been drawn.
        waitUntil(() -> map.getPolylines().stream().anyMatch(line -> !line.getOptions().isDottedLine()));
        Polyline route = map.getPolylines().stream().filter(line -> !line.getOptions().isDottedLine()).findFirst().get();
        assertEquals(31.8262, route.getPoints().get(0).latitude, 1e-6);
        assertTrue(map.getMapScreenMarkers().size() > 2);

        // A map tap hides the sheet, the next brings it back.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.nsvScroll));
        mapView.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        mapView.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());

        // Navigation: without AMap its store page opens, with it the AMap route.
        mapPanel.findViewById(R.id.iv_go).performClick();
        // latestDialog idles first so the chooser shown by the click exists; tv_gaode picks AMap.
        latestDialog().findViewById(R.id.tv_gaode).performClick();
        // No package com.autonavi.minimap is installed yet, so choosing it starts a market link to
        // its store page.
        assertEquals("market://details?id=com.autonavi.minimap", nextStarted(activity).getDataString());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo with the shadow package manager makes the app see AMap as
        // installed, so the second choice starts an intent aimed at that package.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        mapPanel.findViewById(R.id.iv_go).performClick();
        latestDialog().findViewById(R.id.tv_gaode).performClick();
        Intent navigation = nextStarted(activity);
        assertEquals("com.autonavi.minimap", navigation.getPackage());

        view(activity, R.id.ivQuestion).performClick();
        // The first row of the income breakdown dialog has the delivery fee as its key.
        ViewGroup income = latestDialog().findViewById(R.id.ll_income);
        assertEquals("配送费", ((TextView) income.getChildAt(0).findViewById(R.id.tv_key)).getText().toString());
    }

    @Test
    public void linesDrawnAgainReplaceTheEarlierOnes() throws Exception {
        OrderDetailActivity activity = open("1009");
        AMap map = ((MapView) activity.getSupportFragmentManager().findFragmentByTag("map").getView().findViewById(R.id.mvMap)).getMap();
        waitUntil(() -> map.getPolylines().stream().anyMatch(line -> !line.getOptions().isDottedLine()));
        // The polyline count after the first draw is the baseline.
        int before = map.getPolylines().size();
        // The routes answer again: the map keeps one set of dashed lines and one route.
        MutableLiveData<List<LineInfoBean>> lines = new ViewModelProvider(activity).get(OrderDetailsViewModel.class).getLines();
        // LiveData.setValue dispatches to active observers even when the value is the same list,
        // so the lines are drawn a second time. An equal count and a single solid line show that
        // the redraw removed the first set.
        lines.setValue(lines.getValue());
        idle();
        assertEquals(before, map.getPolylines().size());
        assertEquals(1, map.getPolylines().stream().filter(line -> !line.getOptions().isDottedLine()).count());
    }

    @Test
    public void aRemovedMapStopsLocating() throws Exception {
        // Granted before the screen opens, so the screen starts with fine location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OrderDetailActivity activity = open("1009");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow removes the fragment synchronously, so its teardown has finished before the
        // location is simulated.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("map")).commitNow();
        // A later fix reaches none of its listeners (its views are gone).
        LocationManager manager = activity.getSystemService(LocationManager.class);
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void contactingTheCustomerDialsTheirNumber() throws Exception {
        OrderDetailActivity activity = open("1009");
        // With the server's chat switch off, the shop's call keeps its place.
        assertEquals(View.VISIBLE, view(activity, R.id.iv_call_top).getVisibility());
        view(activity, R.id.iv_call_bottom).performClick();
        // The customer entry comes from the dialog opened by the bottom call icon, and the search
        // starts at that dialog's decor view.
        View item = withText(latestDialog().getWindow().getDecorView(), "联系顾客");
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        // The started intent is a tel: URI with order 1009's customer number.
        assertEquals("tel:13112341009", nextStarted(activity).getDataString());
    }

    /**
     * Returns the first TextView, in depth-first pre-order, whose text equals the given text, or
     * null if none does. contentEquals compares characters, so styled text matches too. A view
     * that is not a ViewGroup skips the loop because its condition checks the type on each pass.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
