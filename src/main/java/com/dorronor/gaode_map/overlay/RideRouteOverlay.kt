package com.dorronor.gaode_map.overlay

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RidePath

/**
 * Draws a ride route on the map: one blue line from the start through every step of the path to
 * the target, 6 dp wide.
 */
class RideRouteOverlay(
        context: Context?,
        private val aMap: AMap,
        private val ridePath: RidePath,
        private val start: LatLonPoint,
        private val target: LatLonPoint
) {
    private val width = 6 * (context?.resources?.displayMetrics?.density ?: 1f)
    private var polyline: Polyline? = null

    fun addToMap() {
        val options = PolylineOptions().width(width).color(Color.parseColor("#0075FF"))
        options.add(start.toLatLng())
        for (step in ridePath.steps) {
            for (point in step.polyline) {
                options.add(point.toLatLng())
            }
        }
        options.add(target.toLatLng())
        polyline = aMap.addPolyline(options)
    }

    fun removeFromMap() {
        polyline?.remove()
        polyline = null
    }

    /**
     * Moves the camera onto the route's bounds; nothing happens before addToMap.
     */
    fun zoomToSpan() {
        val points = polyline?.points ?: return
        val bounds = LatLngBounds.builder()
        for (point in points) {
            bounds.include(point)
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100))
    }

    private fun LatLonPoint.toLatLng() = LatLng(latitude, longitude)
}
