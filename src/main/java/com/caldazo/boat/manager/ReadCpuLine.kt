package com.caldazo.boat.manager

import java.io.BufferedReader
import java.io.FileReader

/**
 * Only the first line is read. Any failure, including an empty file, is printed and returns null.
 */
suspend fun readLine(path: String): String? {
    return try {
        val fr = FileReader(path)
        val br = BufferedReader(fr)
        val line = br.readLine()
        fr.close()
        br.close()
        // Trim leading and trailing characters <= ' '
        var start = 0
        var end = line.length - 1
        var foundStart = false
        // Skips leading chars <= ' ' first, then trailing ones. An all-blank line returns "", and
        // "  42 " gives "42".
        while (start <= end) {
            if (line[if(!foundStart) start else end] <= ' ') {
                if (!foundStart) {
                    start++
                } else {
                    end--
                }
            } else {
                if (!foundStart) {
                    foundStart = true
                } else {
                    break
                }
            }
        }

        return line.subSequence(start, end + 1).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
