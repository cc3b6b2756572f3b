package com.fenvivex.free.android.main.fragment

import com.fenvivex.free.android.R

/** Flag image of a server's country (lower-case ISO code); flag_default for any other. */
fun getFlagId(country: String): Int = when (country) {
    "us" -> R.mipmap.flag_us
    "gb" -> R.mipmap.flag_gb
    "de" -> R.mipmap.flag_de
    "jp" -> R.mipmap.flag_jp
    "sg" -> R.mipmap.flag_sg
    else -> R.mipmap.flag_default
}
