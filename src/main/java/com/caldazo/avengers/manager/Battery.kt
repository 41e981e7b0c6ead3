package com.caldazo.avengers.manager

/**
 * Mutable battery snapshot; every numeric field stays zero until filled.
 */
data class Battery(
  var energy: Float = 0f,
  var level: Int = 0,
  var scale: Int = 0,
  var status: Int = 0,
  var plugged: Int = 0,
  var health: Int = 0,
  var voltage: Int = 0,
  var temp: Int = 0,
  var cycles: Int = 0,
  var technology: String = ""
) {
  // The names the battery screens and listeners read the same fields by.
  val batLevel get() = level
  val batStatus get() = status
  val batPlugged get() = plugged
  val batHealth get() = health
  val batVolt get() = voltage
  val batTemp get() = temp
  val temperature get() = temp
}
