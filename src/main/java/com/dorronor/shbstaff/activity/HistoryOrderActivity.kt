/*
 * Uses the same layout as OrderListActivity, but the list type is always History rather than taken
 * from an intent extra.
 */
package com.dorronor.shbstaff.activity

import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.fragment.History
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * The rider's finished orders.
 */
class HistoryOrderActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_order_list)
        val type = History()
        title_name.setText(type.title)
        title_back.setOnClickListener { finish() }
        // After recreation the fragment manager restores the list itself, and adding it again
        // would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_order_list) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_order_list, type.obtainOrderFragment()).commit()
        }
    }
}
