/*
 * Runs one order list through shared paging state. page, loading and hasMore are set in showPage
 * and read by the scroll listener. Every reload (resume, pull, a new or completed order, a
 * successful operation, a finished countdown) asks for page 1 through requestPage.
 * OrderListViewModel answers through orderList into showPage. type must be read from the arguments
 * before any request. The EventBus registration is made in onViewCreated and dropped in
 * onDestroyView, so subscribers run only while the view exists.
 */
package com.dorronor.shbstaff.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.activity.ChangeOrderReasonActivity
import com.dorronor.shbstaff.activity.MainActivity
import com.dorronor.shbstaff.activity.OrderDetailActivity
import com.dorronor.shbstaff.activity.SelectTargetActivity
import com.dorronor.shbstaff.adapter.OrderAdapter
import com.dorronor.shbstaff.utils.ApplyTransfer
import com.dorronor.shbstaff.utils.ConfirmComplete
import com.dorronor.shbstaff.utils.ConfirmCompleteSong
import com.dorronor.shbstaff.utils.CustomeroadingIndicatorDialog
import com.dorronor.shbstaff.utils.DeliveryCompleteLogicUtils
import com.dorronor.shbstaff.utils.OrderOperator
import com.dorronor.shbstaff.utils.ReportingExplain
import com.dorronor.shbstaff.viewmodel.OrderListViewModel
import com.dorronor.shbstaff.viewmodel.OrderOperatorViewModel
import com.dorronor.shbstaff.viewmodel.PageData
import com.dorronor.shbstaff.viewmodel.Result
import com.dorronor.shbstaff.widget.EditTextDialog
import com.dorronor.shbstaff.widget.ZhuanpaiTypeDialog
import kotlinx.android.synthetic.main.fragment_order_list.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * One order list: pages of "staff/order/index" for the status of its OrderListType in OrderAdapter
 * rows. It reloads the first page on resume, on pull, on a new order and after a row's operation,
 * and asks for the next page at the last row.
 */
class OrderListFragment : Fragment() {
    /**
     * Set from the arguments that newInstance stores. A fragment created without them fails in
     * onViewCreated, because requireArguments throws.
     */
    private lateinit var type: OrderListType
    private lateinit var orderAdapter: OrderAdapter
    private lateinit var orderListViewModel: OrderListViewModel
    private lateinit var orderOperatorViewModel: OrderOperatorViewModel
    /**
     * The last page shown, taken from the answer rather than the request. The scroll listener asks
     * for page + 1.
     */
    private var page = 1
    /**
     * True from a request until showPage handles its answer. It stops the scroll listener from
     * asking for a page twice; refresh does not check it.
     */
    private var loading = false
    // False once a page came back empty.
    private var hasMore = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_order_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        type = requireArguments().getSerializable(KEY_TYPE) as OrderListType
        orderAdapter = OrderAdapter(requireContext()).apply {
            setListener { _, item -> startActivity(OrderDetailActivity.buildIntent(requireContext(), item.order_id)) }
            onOperatorListener = { doOperator(it) }
            // A row whose countdown ends reloads the first page.
            onCountdownFinishListener = { refresh() }
        }
        rv_order.layoutManager = LinearLayoutManager(context)
        rv_order.adapter = orderAdapter
        rv_order.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Loads the next page only on a downward scroll with the last row visible. For
                // example, with 20 rows and position 19 visible, page 2 is requested when page is
                // 1.
                if (dy > 0 && last == orderAdapter.itemCount - 1 && hasMore && !loading) {
                    requestPage(page + 1)
                }
            }
        })
        srl_order.setOnRefreshListener {
            // The empty row asks the rider to pull for the location permission.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without coarse location, it posts "refresh" with tag requestLocationPermission
                // and still reloads the list.
                EventBus.getDefault().post("refresh", "requestLocationPermission")
            }
            refresh()
        }

        orderListViewModel = ViewModelProvider(this).get(OrderListViewModel::class.java)
        // Observing with viewLifecycleOwner ties each observer to the view, so none fires after
        // onDestroyView.
        orderListViewModel.orderList.observe(viewLifecycleOwner, { showPage(it) })
        orderOperatorViewModel = ViewModelProvider(this).get(OrderOperatorViewModel::class.java)
        // Only a successful operation reloads the first page; a failed one leaves the list as it
        // is.
        orderOperatorViewModel.operatorResult.observe(viewLifecycleOwner, {
            if (it.isSuccess) refresh()
        })
        orderOperatorViewModel.showLoadingDialog.observe(viewLifecycleOwner, {
            if (it) {
                CustomeroadingIndicatorDialog.showProgressDialog(requireContext())
            } else {
                CustomeroadingIndicatorDialog.dismiss()
            }
        })
        orderOperatorViewModel.showTipDialog.observe(viewLifecycleOwner, {
            AlertDialog.Builder(requireContext()).setTitle(R.string.温馨提示).setMessage(it)
                    .setPositiveButton(R.string.知道了, null).show()
        })
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume also covers the return from the detail, transfer and reason screens.
        refresh()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscriber(tag = "new_order")
    private fun onNewOrder(dateline: String) {
        refresh()
    }

    @Subscriber(tag = "complete_changed")
    private fun onOrderComplete(orderId: String) {
        refresh()
    }

    private fun refresh() {
        requestPage(1)
    }

    /**
     * The view model answers through orderList, which showPage handles.
     */
    private fun requestPage(page: Int) {
        loading = true
        orderListViewModel.requestOrderList(page, type.status)
    }

    private fun showPage(result: Result) {
        // Every Result clears loading and the pull spinner, including a failure. Only a PageData
        // changes the list.
        loading = false
        srl_order.isRefreshing = false
        if (result !is PageData) return
        page = result.page
        // Page 1 replaces the rows; any later page is appended.
        if (page == 1) orderAdapter.clearData()
        orderAdapter.addData(result.data.items)
        // Only an empty page stops paging. A page holding even one item lets the next scroll ask
        // for another. A later refresh that returns items turns paging back on.
        hasMore = result.data.items.isNotEmpty()
        // The tab counts go to the host only when the answer has some and the host is
        // MainActivity.
        if (result.data.count.isNotEmpty()) {
            (activity as? MainActivity)?.onCountChange(result.data.count)
        }
    }

    /**
     * As on the detail screen: a transfer, a delivery and a report need a dialog or a screen
     * first; every other operator goes straight to the view model.
     */
    private fun doOperator(operator: OrderOperator) {
        when (operator) {
            is ApplyTransfer -> showTransferDialog(operator.orderId)
            is ConfirmComplete -> DeliveryCompleteLogicUtils(requireActivity()).doDeliveryComplete(operator.orderId)
            is ConfirmCompleteSong -> DeliveryCompleteLogicUtils(requireActivity()).doDeliveryComplete(operator.orderId, true)
            is ReportingExplain -> EditTextDialog(requireContext()).apply {
                setNegativeButton(View.OnClickListener {
                    // The trimmed text typed in the dialog becomes the report's content before the
                    // operator is sent.
                    operator.content = et_input.text.toString().trim()
                    orderOperatorViewModel.doOperator(operator)
                })
            }.show()
            else -> orderOperatorViewModel.doOperator(operator)
        }
    }

    /**
     * TYPE_STAFF transfers to a chosen rider, any other back to dispatch with a reason. The list
     * reloads when it shows again.
     */
    private fun showTransferDialog(orderId: String) {
        ZhuanpaiTypeDialog(requireContext()).apply {
            setOnItemClickListener(object : ZhuanpaiTypeDialog.OnItemClickListener {
                override fun onItemClick(type: Int) {
                    // Here type is the dialog's choice, which shadows the fragment's list type.
                    if (type == ZhuanpaiTypeDialog.TYPE_STAFF) {
                        startActivity(SelectTargetActivity.buildIntent(requireContext(), orderId))
                    } else {
                        // ChangeOrderReasonActivity receives the order id under the extra name
                        // "shippingId".
                        startActivity(Intent(requireContext(), ChangeOrderReasonActivity::class.java).putExtra("shippingId", orderId))
                    }
                }
            })
        }.show()
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The type is kept in the arguments, which are restored when the fragment is re-created.
         * OrderListType is Serializable, so it fits there.
         */
        fun newInstance(type: OrderListType) = OrderListFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_TYPE, type) }
        }
    }
}
