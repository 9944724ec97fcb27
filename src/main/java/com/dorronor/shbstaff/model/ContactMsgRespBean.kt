package com.dorronor.shbstaff.model

/**
 * The answer of "staff/waimai/msg/getmsgitems": one page of an order's chat, newest first.
 */
class ContactMsgRespBean(val error: String? = null, val message: String? = null, val data: MsgData? = null) {

    class MsgData(val items: List<MsgItem>? = null)

    /**
     * from is "staff", "shop" or "member"; type is "text" (content), "img" (photo) or "voice"
     * (voice, voice_length); dateline in epoch seconds.
     */
    class MsgItem(val msg_id: String? = null, val order_id: String? = null, val from: String? = null,
                  val type: String? = null, val content: String? = null, val photo: String? = null,
                  val voice: String? = null, val voice_length: String? = null, val dateline: String? = null,
                  val name: String? = null, val face: String? = null, val is_read: String? = null)
}
