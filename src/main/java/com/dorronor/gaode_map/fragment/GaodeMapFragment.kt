/*
 * Shows an AMap map view inside a fragment and draws delivery lines on it. Each LineInfoBean
 * becomes origin and destination markers, and beans that are not selected also get a dashed line
 * between the two points. The bean whose order_id matches gets a ride route, fetched
 * asynchronously through RouteSearch. setLines drives this, and addMarker places the markers
 * either at once or after onRideRouteSearched returns. Separately, one location fix from
 * AMapLocationClient fills the address views and stores the coordinates that the go button passes
 * to the host. onViewCreated must run before setLines, because it initializes aMap, routeSearch
 * and mLocationClient.
 */
package com.dorronor.gaode_map.fragment

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dorronor.gaode_map.R
import com.dorronor.gaode_map.overlay.RideRouteOverlay
import com.dorronor.maplib.map.MapOperator
import com.dorronor.maplib.map.OnMapCallBackListener
import com.dorronor.maplib.model.LineInfoBean
import kotlinx.android.synthetic.main.fragment_gaode_map.*

class GaodeMapFragment : Fragment(), MapOperator, RouteSearch.OnRouteSearchListener, AMap.OnMyLocationChangeListener,
        AMapLocationListener {
    private lateinit var aMap: AMap
    // Stay null until onLocationChanged gets a fix; until then the go button passes nulls to the
    // host.
    private var currentLatitude: Double? = null
    private var currentLongitude: Double? = null
    private var currentLocation: Location? = null
    private lateinit var routeSearch: RouteSearch
    // Holds the marker options that setLines builds; it is cleared and rebuilt on every call, and
    // addMarker turns it into live markers.
    private var markerOptionsList: ArrayList<MarkerOptions> = ArrayList()
    // Holds the markers currently on the map, so that addMarker can remove them before placing the
    // next set.
    private val marker: ArrayList<Marker> = ArrayList()
    private val dashLines: ArrayList<Polyline> = ArrayList()
    // Holds the one ride route on screen, so that a new search result can remove the old route
    // before drawing its own.
    private var routeOverlay: RideRouteOverlay? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gaode_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView has to receive onCreate before mvMap.map is read a few lines below.
        mvMap.onCreate(savedInstanceState)
        routeSearch = RouteSearch(context)
        routeSearch.setRouteSearchListener(this)
        aMap = mvMap.map
        val myLocationStyle =
                MyLocationStyle()
        // 连续定位，定位点跟随设备移动
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map))// 设置小蓝点的图标
        // Asks for a location update every 5000 ms while the blue-dot layer follows the device.
        myLocationStyle.interval(5000)

        aMap.setMyLocationStyle(myLocationStyle)
        aMap.isMyLocationEnabled = true
        val uiSettings = aMap.uiSettings
        // 是否显示缩放按钮
        uiSettings.isZoomControlsEnabled = false
        aMap.setOnMyLocationChangeListener(this)
        aMap.setOnMapClickListener(object : AMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng?) {
                (context as? OnMapCallBackListener)?.onMapClick()
            }

        })
        // 此监听替换上面设置的本类监听
        aMap.setOnMyLocationChangeListener(object : AMap.OnMyLocationChangeListener {
            override fun onMyLocationChange(location: Location?) {
                Log.e("GaodeMapFragment", "onViewCreated: "+location )

            }

        })
        // Passes the latest coordinates from onLocationChanged to the host, which offers the
        // choice of map.
        iv_go.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (context as? OnMapCallBackListener)?.onShowSelectMapDialog(currentLatitude,currentLongitude)
            }

        })

        mLocationClient=AMapLocationClient(context)
        //初始化定位参数
        val  mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.setLocationListener(this)
        //启动定位
        mLocationClient.startLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvMap.onDestroy()
        // A fix for a replaced map would reach views that are gone.
        mLocationClient.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mvMap?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mvMap.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvMap.onSaveInstanceState(outState)
    }
    // A coordinate of 0.0 counts as missing. If either value of a pair is 0.0, that point gets no
    // marker, so a bean can add 0, 1 or 2 options. Origins use icon_qu and destinations use
    // icon_song.
    private fun toMarkers(bean: LineInfoBean, marker: MutableList<MarkerOptions>, showFlag: Boolean = false) {
        if (bean.o_lat != 0.0 && bean.o_lng != 0.0) {
            // 起点
            val start = buildMarkOptions(LatLng(bean.o_lat, bean.o_lng), bean.day_num_label, R.mipmap.icon_qu, showFlag)
            marker.add(start)
        }
        if (bean.lat != 0.0 && bean.lng != 0.0) {
            // 终点
            val end = buildMarkOptions(LatLng(bean.lat, bean.lng), bean.day_num_label, R.mipmap.icon_song, showFlag)
            marker.add(end)
        }
    }
    private fun buildMarkOptions(pos: LatLng, snippet: String?, resId: Int, showFlag: Boolean): MarkerOptions {
        // The icon is a bitmap rendered from the inflated view. The 0.5f, 0.5f anchor centres that
        // bitmap on the position instead of hanging it above the point.
        return MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromView(buildView(snippet, resId, showFlag))).draggable(true).anchor(0.5f, 0.5f)
    }
    private fun buildView(snippet: String?, resId: Int, showFlag: Boolean): View {
        // The view is inflated with no parent because it is never attached; it is only drawn into
        // a bitmap.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_qu_marker, null)
        val tvMarker = view.findViewById<TextView>(R.id.tv_marker)
        val ivMarker = view.findViewById<ImageView>(R.id.iv_marker)
        // Only the selected order shows its day_num_label text. For other beans the label is GONE,
        // so the bitmap shrinks to the icon alone.
        if (showFlag) {
            tvMarker.visibility = View.VISIBLE
        } else {
            tvMarker.visibility = View.GONE
        }
        tvMarker.text = snippet
        ivMarker.setImageResource(resId)
        return view
    }
    // All dashed lines from the previous call are removed before new ones are drawn. Old markers
    // stay until addMarker runs, which happens either now or when the route search answers.
    override fun setLines(lines: List<LineInfoBean>, orderId: String) {
        var selectItem: LineInfoBean? = null
        markerOptionsList.clear()
        for (item in dashLines) {
            item.remove()
        }
        dashLines.clear()
        // 画配送圆点
        for (bean in lines) {
            // If several beans share orderId, each one gets a visible label, but selectItem keeps
            // the last of them.
            if (TextUtils.equals(orderId, bean.order_id)) {
                selectItem = bean
                toMarkers(bean, markerOptionsList, true)
            } else {
                // 画圆点
                toMarkers(bean, markerOptionsList, false)
                drawDashLine(bean)

            }
        }
        if (selectItem != null) {
            // The route search is skipped only when both origin values are 0.0. An origin with
            // just one zero value still searches, although toMarkers drew no origin marker for it.
            if (selectItem.o_lat == 0.0 && selectItem.o_lng == 0.0) {
                addMarker()
            } else {
                //构造 FromAndTo 对象，设置起点、终点
                val fromAndTo = RouteSearch.FromAndTo(
                        LatLonPoint(selectItem.o_lat, selectItem.o_lng),
                        LatLonPoint(selectItem.lat, selectItem.lng))
                //骑行路径规划 RideRouteQuery: 起终点坐标
                val query = RouteSearch.RideRouteQuery(fromAndTo)
                //异步访问骑行路径规划
                routeSearch.calculateRideRouteAsyn(query)
            }

        }
        // With no matching order there is no route to wait for, so the markers go on the map
        // straight away.
        if (selectItem == null) {
            addMarker()
        }
    }
    // Removes the markers from the previous setLines call so they don't stack. Dashed lines from
    // drawDashLine are tracked in dashLines and removed at the start of setLines.
    private fun addMarker() {
        for (item in marker) {
            item.remove()
        }
        marker.clear()

        // Every option built by setLines is added in one call, with the library's boolean flag set
        // to true.
        val list = aMap.addMarkers(markerOptionsList, true)
        marker.addAll(list)
    }
    private fun drawDashLine(bean: LineInfoBean) {
        // Follows the same 0.0 rule as toMarkers for the origin, but the destination is not
        // checked, so a 0.0 destination still gets a line to that point.
        if (bean.o_lat != 0.0 && bean.o_lng != 0.0) {
            dashLines.add(aMap.addPolyline(PolylineOptions().add(LatLng(bean.o_lat, bean.o_lng),
                    LatLng(bean.lat, bean.lng)).width(15f).setDottedLine(true).color(Color.argb(255, 185, 181, 178))))
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }


    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    // Any errorCode other than 1000, a null path list, or an empty path list shows the no_result
    // toast. The context check guards against the fragment being detached before the asynchronous
    // answer arrives.
    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
        if (errorCode == 1000) {
            if (result?.paths != null) {
                if (result.paths.size > 0) {
                    // Only the first path is drawn, and zoomToSpan then fits the camera to it.
                    val path = result.paths[0]
                    val rideRouteOverlay = RideRouteOverlay(
                            context, aMap, path, result.startPos,
                            result.targetPos)
                    // The previous overlay is removed before the new one is added, so at most one
                    // ride route is visible.
                    routeOverlay?.removeFromMap()
                    routeOverlay = rideRouteOverlay
                    rideRouteOverlay.addToMap()
                    rideRouteOverlay.zoomToSpan()
                } else if (context != null) {
                    Toast.makeText(context, R.string.no_result, Toast.LENGTH_SHORT).show()
                }
            } else if (context != null) {
                Toast.makeText(context, R.string.no_result, Toast.LENGTH_SHORT).show()

            }
        } else if (context != null) {
            Toast.makeText(context, R.string.no_result, Toast.LENGTH_SHORT).show()
        }
        // This runs on success and on failure alike, so the markers from setLines always appear
        // once the search returns.
        addMarker()
    }

    //定位回调
    override fun onMyLocationChange(location: Location?) {
        if (location != null) {
            currentLatitude = location.latitude
            currentLongitude = location.longitude
            currentLocation = location
            var cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(CameraPosition(LatLng(location.latitude, location.longitude), 15f, 30f, 0f))
            aMap.animateCamera(cameraUpdate)
        }
    }
    private lateinit var  mLocationClient:AMapLocationClient
    //定位回调
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // Only a result whose getErrorCode() is 0 updates the state; any other code leaves the
            // views unchanged, and the client keeps running.
            if (aMapLocation.getErrorCode() == 0) {
                val address:String =aMapLocation.getAddress()
                //可在其中解析amapLocation获取相应内容。
                currentLatitude=aMapLocation.latitude
                currentLongitude=aMapLocation.longitude
                val street:String=aMapLocation.street
                val aoiName:String=aMapLocation.aoiName
                // The area name is shown when present, for example "" falls back to the street
                // name.
                tv_shop_name.text = if(aoiName.isEmpty()) street else aoiName
                // 地址
                tv_adder.text = address
                //停止定位
                mLocationClient.stopLocation()
            }

        }
    }
}
