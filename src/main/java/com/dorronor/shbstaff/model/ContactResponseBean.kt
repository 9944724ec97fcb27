package com.dorronor.shbstaff.model

/**
 * The answer of the chat sends and of the quick phrases ("staff/phrase/items" fills data.items).
 */
class ContactResponseBean(val error: String? = null, val message: String? = null, val data: QuickTextData? = null) {

    class QuickTextData(val items: List<QuickText>? = null)

    class QuickText(val phrase_id: String? = null, val content: String? = null)
}
