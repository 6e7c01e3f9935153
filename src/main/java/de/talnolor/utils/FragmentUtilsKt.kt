/*
 * Provides lazy delegates that read a required Fragment argument on first access and throw
 * IllegalArgumentException naming the key when it is missing or null; requireArguments throws
 * first if there is no arguments bundle at all.
 */
@file:JvmName("FragmentUtilsKt")

package de.talnolor.utils

import android.os.Build

import androidx.fragment.app.Fragment

import java.io.Serializable

fun <T : Serializable> Fragment.requireSerializableArgument(key: String, clazz: Class<T>) : Lazy<T> = lazy {
    // API 33 and later use the type-checked overload; older versions use the untyped call with an
    // unchecked cast.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        requireArguments().getSerializable(key, clazz)
    } else {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        requireArguments().getSerializable(key) as T?
    } ?: throw IllegalArgumentException("argument $key not passed")
}

fun Fragment.requireStringArgument(key: String) : Lazy<String> = lazy {
    requireArguments().getString(key) ?: throw IllegalArgumentException("argument $key not passed")
}
