package com.dorronor.shbstaff.model

/**
 * A list answer: the server wraps lists in "items".
 */
class BaseItems<T>(val items: List<T> = ArrayList())
