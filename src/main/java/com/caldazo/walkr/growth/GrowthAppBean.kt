/*
 * Holds one promoted app's package name and its resource ids, serializable for intents.
 */
package com.caldazo.walkr.growth

import java.io.Serializable

data class GrowthAppBean(
    val packageName: String,
    val cover: Int,
    val icon: Int,
    val title: Int,
    val content: Int
) : Serializable
