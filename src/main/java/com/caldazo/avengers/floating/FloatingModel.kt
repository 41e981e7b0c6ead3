/*
 * A serializable, value-compared record of one floating window row: its key, window class, icon
 * and texts.
 */
package com.caldazo.avengers.floating

import java.io.Serializable

data class FloatingModel(val key: String, val floatingClass: Class<*>, val icon: Int,
                         val title: String, val content: String): Serializable
