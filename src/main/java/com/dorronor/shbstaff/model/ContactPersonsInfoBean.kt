package com.dorronor.shbstaff.model

/**
 * The answer of "staff/waimai/msg/getmsgdetail": who takes part in an order's chat, and the
 * service phone. Here data.items is one object, not a list.
 */
class ContactPersonsInfoBean(val error: String? = null, val message: String? = null, val data: PersonsData? = null) {

    class PersonsData(val items: PersonsInfo? = null)

    class PersonsInfo(val kefu_mobile: String? = null,
                      val shop_name: String? = null, val shop_mobile: String? = null, val shop_face: String? = null,
                      val member_name: String? = null, val member_mobile: String? = null, val member_face: String? = null,
                      val staff_name: String? = null, val staff_mobile: String? = null, val staff_face: String? = null)
}
