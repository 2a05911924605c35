/*
 * Converts numbers, strings and lists into display text and JSON. Seconds become clock strings,
 * values scaled by 0.01 become whole-unit prices, and decimals are rounded to one or two places.
 * Large counts are shortened with a 万 suffix by reusing keepOneDecimals. The JSON helpers build a
 * new Gson instance on each call, or pass list parsing to GsonUtil.
 */
package com.melrenia.des.extension

import com.google.gson.Gson
import com.melrenia.des.utils.DensityUtil
import com.melrenia.des.utils.GsonUtil
import java.text.DecimalFormat
import java.util.Locale

/**
 * Zero and negative values give 00:00. Hours are not capped, so 3725 gives 01:02:05 and 360000
 * gives 100:00:00.
 */
fun Int.formatSeconds(): String {
    return when {
        this <=0 -> {
            "00:00"
        }
        this < 60 -> {
            String.format(Locale.getDefault(), "00:%02d", this % 60)
        }
        this < 3600 -> {
            String.format(Locale.getDefault(), "%02d:%02d", this / 60, this % 60)
        }
        else -> {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", this / 3600, this % 3600 / 60, this % 60)
        }
    }
}

/**
 * Follows the same branches and padding as the Int version, on Long input.
 */
fun Long.formatSeconds(): String {
    return when {
        this <=0 -> {
            "00:00"
        }
        this < 60 -> {
            String.format(Locale.getDefault(), "00:%02d", this % 60)
        }
        this < 3600 -> {
            String.format(Locale.getDefault(), "%02d:%02d", this / 60, this % 60)
        }
        else -> {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", this / 3600, this % 3600 / 60, this % 60)
        }
    }
}

/**
 * Scales by 0.01 and truncates toward zero, so 199 gives "1" and -150 gives "-1". The String
 * version throws NumberFormatException when the text is not a number.
 */
fun String.toPrice(): String = (this.toDouble() * 0.01).toInt().toString()

fun Int.toPrice(): String = (this * 0.01).toInt().toString()

fun Double.toPrice(): String = (this * 0.01).toInt().toString()

fun Long.toPrice(): String = (this * 0.01).toInt().toString()

/**
 * DecimalFormat rounds half-even and uses the default locale's decimal separator, so an Int 5
 * gives 5.00 with a point separator.
 */
fun Double.keepTwoDecimals(): String {
    val df = DecimalFormat("#0.00")
    return df.format(this)
}

fun Int.keepTwoDecimals(): String {
    val df = DecimalFormat("#0.00")
    return df.format(this)
}

fun Double.keepOneDecimals(): String {
    val df = DecimalFormat("#0.0")
    return df.format(this)
}

fun Int.keepOneDecimals(): String {
    val df = DecimalFormat("#0.0")
    return df.format(this)
}

/**
 * Zero-pads to the given width using the default locale, so 7.keepInt(3) gives "007".
 */
fun Int.keepInt(formatLength: Int): String {
    return String.format("%0" + formatLength + "d", this)
}

/**
 * Appends each element followed by the separator, then drops the final separator. So [1, 2, 3]
 * with ", " gives "1, 2, 3", and an empty list gives an empty string.
 */
fun List<*>.splice(insertStr: String) =
    this.let { var str = ""
        this.forEach { str = "$str$it$insertStr" }
        str.dropLast(insertStr.length) }

inline fun <reified T: Any?> String.toBean(clazz: Class<T>): T {
    return Gson().fromJson(this, clazz)
}

inline fun <reified T> String.toBeans(clazz: Class<T>): List<T> {
    return GsonUtil.parseString2List(this, clazz)
}




fun Any.toJson(): String {
    return Gson().toJson(this)
}

fun Float.dpToPx(): Int {
    return DensityUtil.dp2px(this)
}

/**
 * Only 1 to 9 map to a numeral. Any other value, including 0 and 10, returns an empty string.
 */
fun Int.toChineseNum(): String {
    var sd = ""
    when (this) {
        1 -> {
            sd = "一"
        }
        2 -> {
            sd = "二"
        }
        3 -> {
            sd = "三"
        }
        4 -> {
            sd = "四"
        }
        5 -> {
            sd = "五"
        }
        6 -> {
            sd = "六"
        }
        7 -> {
            sd = "七"
        }
        8 -> {
            sd = "八"
        }
        9 -> {
            sd = "九"
        }
    }
    return sd
}

fun Int.formatNum(): String {
    // Multiplying by 0.001 and then 0.1 divides by 10000, so 12345 becomes 1.2345 and is shown as
    // 1.2万.
    return if (this < 10000){
        this.toString()
    } else {
        (this * 0.001 * 0.1).keepOneDecimals() + "万"
    }
}
