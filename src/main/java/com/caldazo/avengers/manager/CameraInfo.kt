/*
 * Holds one titled camera detail; type defaults to 2 unless given.
 */
package com.caldazo.avengers.manager

data class CameraInfo(val title: String, val content: String, val type: Int = 2)
