/*
 * Hosts a Tencent map in a child SupportMapFragment, shows the device's location once, and draws
 * the lines of one order as a dashed polyline with icon markers at their ends. onViewCreated runs
 * initTencentMap, which takes the map from the child fragment, installs TencentLocationHelper as
 * its location source and starts location. The first full fix places a marker, fills the name and
 * address text views, keeps currentLocation for the go button and stops updates. setLines, called
 * through MapOperator, filters lines by order id, rebuilds markerOptionsList, redraws markers
 * through addMarker, replaces the stored polyline and fits the camera. It needs initTencentMap to
 * have found the map first, because it dereferences mTencentMap with !!.
 */
package com.dorronor.tencent_map.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorronor.maplib.map.MapOperator
import com.dorronor.maplib.map.OnMapCallBackListener
import com.dorronor.maplib.model.LineInfoBean
import com.dorronor.tencent_map.R
import com.dorronor.tencent_map.utils.TencentLocationHelper
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import java.util.ArrayList

class TencentMapFragment : Fragment(), MapOperator, TencentMap.OnCameraChangeListener {
    private val TAG = "TencentMapFragment"

    private var mTencentMap: TencentMap? = null
    private var mTencentLocationHelper: TencentLocationHelper? = null

    /**
     * Rebuilt from scratch on each setLines call, and addMarker turns every entry into a Marker on
     * the map.
     */
    private var markerOptionsList = ArrayList<MarkerOptions>()
    /**
     * Markers currently on the map from addMarker, kept so the next call can remove them; the
     * location marker from onLocation is never added here, so it survives redraws.
     */
    private val marker = ArrayList<Marker>()
    /**
     * The dashed line on the map, kept so the next setLines can remove it before adding its own.
     */
    private var polyline: Polyline? = null

    /**
     * Null until the first location fix arrives, and the go button does nothing while it is null.
     */
    private var currentLocation: LatLng? = null

    private fun initTencentMap() {
        TencentMapInitializer.setAgreePrivacy(true) //设置同意隐私策略
        TencentLocationManager.setUserAgreePrivacy(true) //设置同意隐私政策 （需要真正获得用户同意后，再调用方法传入true）

        val fm = childFragmentManager
        // If the child fragment is not found, mTencentMap stays null and the ?. calls below are
        // skipped, but setLines and addMarker would then throw on their !!.
        val mapFragment = fm.findFragmentById(R.id.fragment_map) as SupportMapFragment?
        mapFragment?.let {
            mTencentMap = it.map
        }
        mTencentMap?.setOnCameraChangeListener(this)
        // Created before requestLocation, which dereferences it with !!.
        mTencentLocationHelper = TencentLocationHelper(activity as Context)
        mTencentMap?.setLocationSource(mTencentLocationHelper)
        requestLocation()
    }

    /**
     * Both camera callbacks are empty, so registering the listener in initTencentMap makes camera
     * moves trigger nothing.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    override fun onCameraChangeFinished(cameraPosition: CameraPosition?) {

    }

    /**
     * Only lines whose order_id equals orderId contribute. For two matching lines the point list
     * holds four points in the order o1, d1, o2, d2, and the polyline joins them in that order,
     * including the segment from the first line's lat/lng point to the second line's o_lat/o_lng
     * point.
     */
    override fun setLines(lines: List<LineInfoBean>, orderId: String) {
        markerOptionsList.clear()
        val linePoint = ArrayList<LatLng>()
        lines.forEach { line ->
            if (TextUtils.equals(orderId, line.order_id)) {
                linePoint.add(
                    LatLng(line.o_lat, line.o_lng)
                )
                linePoint.add(
                    LatLng(line.lat, line.lng)
                )
                if (TextUtils.equals(orderId, line.order_id)) {
                    markerOptionsList.addAll(line.toMarkers(true))
                } else {
                    markerOptionsList.addAll(line.toMarkers())
                }
            }
        }
        // Redraws markers and fits the camera to them; the move further down then replaces that
        // view with the bounds of all line points, which include zero-coordinate points that got
        // no marker.
        addMarker()

        //添加虚线
        val pattern: MutableList<Int> = mutableListOf()
        // The pattern of 20 and 20 gives equal dash and gap lengths.
        pattern.add(20)
        pattern.add(20)
        // Removing the stored line first means only the latest order's line stays on the map;
        // lines drawn by drawDashLine are not stored here and are not removed.
        polyline?.remove()
        polyline = this@TencentMapFragment.mTencentMap!!.addPolyline(PolylineOptions()
            .addAll(linePoint)
            .color(Color.argb(255, 185, 181, 178))
            .width(10f)
            .pattern(pattern))

        // With no matching line there are no bounds to fit, so the camera stays where it is.
        if (linePoint.isEmpty()) return
        this@TencentMapFragment.mTencentMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().include(
                    linePoint
                ).build(), 100
            )
        )
    }

    /**
     * Every marker from the previous call is removed before new ones are added, so calling this
     * twice with the same list leaves one set. Padding of 100 keeps markers off the edges, and the
     * camera is not moved when the list is empty.
     */
    private fun addMarker() {
        marker.forEach {
            it.remove()
        }
        marker.clear()
        markerOptionsList.forEach {
            val m = mTencentMap!!.addMarker(it)
            marker.add(m)
        }

        if (marker.isNotEmpty()) {
            mTencentMap!!.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.builder().include(
                        marker.map {
                            it.position
                        }
                    ).build(), 100
                )
            )
        }
    }

    private fun drawDashLine(lineInfo: LineInfoBean) {
        // Only the o_lat/o_lng point is checked for zero; the lat/lng point is drawn whatever its
        // value.
        if (lineInfo.o_lat == 0.0 || lineInfo.o_lng == 0.0) return
        //构造折线点串
        val linePoint = ArrayList<LatLng>()
        linePoint.add(
            LatLng(lineInfo.o_lat, lineInfo.o_lng)
        )
        linePoint.add(
            LatLng(lineInfo.lat, lineInfo.lng)
        )

        // A solid green line, wider than the grey dashed line of setLines, and the result is not
        // kept in polyline.
        mTencentMap!!.addPolyline(PolylineOptions().addAll(linePoint)
            .color(0xff00ff00.toInt())
            .width(15f))

        //移动地图使该段轨迹处于合适的视野
        mTencentMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.builder().include(
                    linePoint
                ).build(), 100
            )
        )
    }

    /**
     * A component equal to 0.0 marks a point as missing, so a line with o_lat 0.0 yields only the
     * lat/lng marker, and one with all four values zero yields none. flag decides whether the
     * day_num_label text is visible on the markers.
     */
    private fun LineInfoBean.toMarkers(flag: Boolean = false): List<MarkerOptions> {
        val line = this
        val mutableList = mutableListOf<MarkerOptions>()
        if (line.o_lat != 0.0 && line.o_lng != 0.0) {
            mutableList.add(
                buildMarkOptions(
                    LatLng(line.o_lat, line.o_lng),
                    line.day_num_label,
                    R.mipmap.icon_qu,
                    flag
                )
            )
        }
        if (line.lat != 0.0 && line.lng != 0.0) {
            mutableList.add(buildMarkOptions(LatLng(line.lat, line.lng), line.day_num_label, R.mipmap.icon_song, flag))
        }
        return mutableList
    }

    private fun buildMarkOptions(latLng: LatLng, snippet: String, resId: Int, flag: Boolean): MarkerOptions {
        // The icon is a snapshot of the view from buildView, centred on the coordinate by the
        // 0.5/0.5 anchor; draggable lets the user move it, though nothing here reads the new
        // position.
        return MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(buildView(snippet, resId, flag))).draggable(true).anchor(0.5f, 0.5f)
    }

    private fun buildView(content: String, resId: Int, flag: Boolean): View {
        // Inflated with no parent, giving a fresh view per marker; context must be non-null, so
        // the fragment has to be attached.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_qu_marker, null)
        val tvMarker = inflate.findViewById<TextView>(R.id.tv_marker)
        val ivMarker = inflate.findViewById<ImageView>(R.id.iv_marker)
        if (flag) {
            tvMarker.visibility = View.VISIBLE
        } else {
            tvMarker.visibility = View.GONE
        }
        tvMarker.text = content
        ivMarker.setImageResource(resId)
        return inflate
    }

    private fun requestLocation() {
        // The !! relies on initTencentMap having created the helper just before this call.
        mTencentLocationHelper!!.startLocation(object : TencentLocationHelper.LocationCallback {
            override fun onStatus(status: Boolean, source: String?) {
                if (status) {
                    // The map's own location layer is turned on only when the helper reports
                    // success.
                    mTencentMap?.isMyLocationEnabled = true
                    mTencentMap?.setMyLocationStyle(MyLocationStyle().myLocationType(2))
                }
            }

            override fun onLocation(code: Int, msg: String, pLastLocation: TencentLocation?) {
                // A null location or a detached view throws inside this try, and the fix is
                // dropped. stopLocation is then not reached, so updates keep arriving until
                // onDestroyView stops them.
                try {
                    pLastLocation!!.let {
                        val latLng = LatLng(it.latitude, it.longitude)
                        // Stored before the view lookups, so the go button works even if filling
                        // the text views fails.
                        currentLocation = latLng
                        val markerOptions: MarkerOptions = MarkerOptions()
                        markerOptions.icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    resources, R.mipmap.navi_map_gps_locked
                                )
                            )
                        )
                        markerOptions.anchor(0.5f, 0.5f)
                        //设置Marker点的经纬度
                        markerOptions.position(latLng)
                        //在地图上添加一个marker点
                        mTencentMap!!.addMarker(markerOptions)

                        // Both values are assigned to non-null String types, so a null from the
                        // location object throws here and lands in the catch.
                        val address: String = it.address
                        val shopName: String = it.name
                        requireView().findViewById<TextView>(R.id.tv_shop_name).apply {
                            this.text = shopName
                        }
                        requireView().findViewById<TextView>(R.id.tv_adder).apply {
                            this.text = address
                        }
                        // Reached only after both text views are filled, so location stops after
                        // the first fix that is shown in full.
                        mTencentLocationHelper!!.stopLocation()
                    }
                } catch (e: Exception) {

                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTencentMap()

        // Keeps the helper that initTencentMap gave the map and started, so the fix callback stops
        // that one.
        mTencentLocationHelper = mTencentLocationHelper ?: TencentLocationHelper(activity as Context)

        requireView().findViewById<ImageView>(R.id.iv_go).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The coordinates go to the host only if it implements OnMapCallBackListener;
                // otherwise the click is ignored.
                currentLocation ?: return
                (context as? OnMapCallBackListener)?.onShowSelectMapDialog(
                    currentLocation!!.latitude,
                    currentLocation!!.longitude
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fix for a view that is gone would be dropped, so the updates stop with it.
        mTencentLocationHelper?.stopLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain fragment_map, tv_shop_name, tv_adder and iv_go, which the code
        // above looks up by id.
        return inflater.inflate(R.layout.fragment_tencent_map, container, false)
    }
}
