/*
 * Reads the first line of the file at path, trims characters with code 32 or below from both ends
 * and returns it; any exception, including a missing or empty file, prints its stack trace and
 * yields null.
 */
package com.caldazo.avengers.manager

import java.io.BufferedReader
import java.io.FileReader

suspend fun readLine(path: String?): String? {
    return try {
        val reader = FileReader(path)
        val bufferedReader = BufferedReader(reader)
        val line = bufferedReader.readLine()
        reader.close()
        bufferedReader.close()

        // Strip leading and trailing characters up to and including the space character
        var st = 0
        var end = line.length - 1
        var isLeft = true
        // For " 42 ", st stops at 1 and end falls from 3 to 2, so subSequence(1, 3) gives "42".
        while (st <= end) {
            val realChar = if (isLeft) line[st] else line[end]
            val isWhitespace = realChar.code <= 32
            if (isLeft) {
                if (!isWhitespace) isLeft = false else st++
            } else {
                if (isWhitespace) end-- else break
            }
        }
        line.subSequence(st, end + 1).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
