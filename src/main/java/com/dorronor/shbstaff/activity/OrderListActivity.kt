/*
 * Hosts one order list whose type arrives as a Serializable extra. Starting the screen without
 * that extra makes the cast in initView throw.
 */
package com.dorronor.shbstaff.activity

import android.content.Context
import android.content.Intent
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.fragment.OrderListType
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * A screen with one order list, the type given to buildIntent (the assigned and the transferred
 * orders).
 */
class OrderListActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_order_list)
        val type = intent.getSerializableExtra(KEY_TYPE) as OrderListType
        title_name.setText(type.title)
        title_back.setOnClickListener { finish() }
        // Skipped after recreation, when the fragment manager has already restored the list.
        if (supportFragmentManager.findFragmentById(R.id.fl_order_list) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_order_list, type.obtainOrderFragment()).commit()
        }
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * KEY_TYPE is private, so callers must build the intent here to set the type.
         */
        fun buildIntent(context: Context, type: OrderListType): Intent =
                Intent(context, OrderListActivity::class.java).putExtra(KEY_TYPE, type)
    }
}
