/*
 * Holds one cleanup entry: a package name, a size and path.
 */
package com.caldazo.avengers.manager

data class Garbage(val pkgName: String, val size: Long, val path: String)
