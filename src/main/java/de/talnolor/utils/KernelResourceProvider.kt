package de.talnolor.utils

import android.content.Context

/** Gives the offline kernel the data files it reads; held for as long as its repository lives. */
class KernelResourceProvider(@Suppress("UNUSED_PARAMETER") context: Context)
