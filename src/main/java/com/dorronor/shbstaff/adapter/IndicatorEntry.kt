package com.dorronor.shbstaff.adapter

/**
 * One order tab of the main screen: its title and the count shown as its badge. count may be null
 * when the list answer lacks the key.
 */
class IndicatorEntry(var title: String, var count: String?)
