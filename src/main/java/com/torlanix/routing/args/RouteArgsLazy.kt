package com.torlanix.routing.args

import android.os.Bundle
import com.torlanix.extension.FragmentRef
import kotlin.reflect.KClass

/**
 * The route arguments [T] (a class made from a Bundle) of a fragment, made on first use from the fragment's arguments
 * and its activity's intent extras.
 */
class RouteArgsLazy<T : Any>(private val argsClass: KClass<T>, private val ref: FragmentRef) : Lazy<T> {
    private var cached: T? = null

    override val value: T
        get() = cached ?: Bundle().apply {
            ref.fragment.activity?.intent?.extras?.let { putAll(it) }
            ref.fragment.arguments?.let { putAll(it) }
        }.let { argsClass.java.getConstructor(Bundle::class.java).newInstance(it) }.also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
