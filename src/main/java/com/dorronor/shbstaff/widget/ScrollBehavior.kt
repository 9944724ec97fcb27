package com.dorronor.shbstaff.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The behaviour of the detail's scroll view in the finished layout: it takes the place of the
 * bottom sheet's behaviour, so the view is laid out as a plain full-height page that scrolls by
 * itself and can no longer be dragged or hidden.
 */
class ScrollBehavior : CoordinatorLayout.Behavior<View>()
