package de.talnolor.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MutableLiveData<in Event<T>>.setEvent(content: T) {
    value = Event(content)
}

/** Like setEvent, from any thread. */
fun <T> MutableLiveData<in Event<T>>.postEvent(content: T) {
    postValue(Event(content))
}

fun MutableLiveData<in Event<Unit>>.postEvent() = postEvent(Unit)

@JvmName("setUnitEvent")
fun MutableLiveData<in Event<Unit>>.setEvent() = setEvent(Unit)

@JvmName("setEventOn")
fun <T> setEvent(liveData: MutableLiveData<in Event<T>>, content: T) = liveData.setEvent(content)

@JvmName("postEventOn")
fun <T> postEvent(liveData: MutableLiveData<in Event<T>>, content: T) = liveData.postEvent(content)

/** An event that only says that something happened. */
fun setEvent(liveData: MutableLiveData<in Event<Unit>>) = liveData.setEvent(Unit)

/**
 * Hands each event's content to [observer] once per [tag]: observers with the same tag share
 * the consumption, e.g. a screen and its recreated copy.
 */
fun <T> LiveData<out Event<T>?>.observeEvent(owner: LifecycleOwner, tag: String?, observer: Observer<in T>) {
    observe(owner) { event ->
        if (event != null && !event.isConsumed(tag)) {
            event.consume(tag)
            observer.onChanged(event.peek())
        }
    }
}

fun <T> LiveData<out Event<T>?>.observeEvent(owner: LifecycleOwner, observer: Observer<in T>) =
    observeEvent(owner, null, observer)

/** Like observeEvent, but the event that is already there when observing starts is skipped. */
fun <T> LiveData<out Event<T>?>.observeNextEvent(owner: LifecycleOwner, spName: String?, observer: Observer<in T>) {
    val current = value
    observe(owner) { event ->
        if (event != null && event !== current && !event.isConsumed(spName)) {
            event.consume(spName)
            observer.onChanged(event.peek())
        }
    }
}

fun <T> observeNextEvent(liveData: LiveData<out Event<T>?>, owner: LifecycleOwner, observer: Observer<in T>) =
    liveData.observeNextEvent(owner, null, observer)

/** Every event's content, consumed or not. */
fun <T> observeContent(liveData: LiveData<out Event<T>?>, owner: LifecycleOwner, observer: Observer<in T>) {
    liveData.observe(owner) { event -> event?.let { observer.onChanged(it.peek()) } }
}

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: Observer<in T>) {
    observe(owner) { value -> value?.let { observer.onChanged(it) } }
}

/** A value computed from both sources whenever one of them changes. */
fun <A, B, R> multiMapLiveData(a: LiveData<A>, b: LiveData<B>, mapper: (A?, B?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    val update = { _: Any? -> result.value = mapper(a.value, b.value) }
    result.addSource(a, update)
    result.addSource(b, update)
    return result
}

fun <A, B, C, R> multiMapLiveData(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, mapper: (A?, B?, C?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    val update = { _: Any? -> result.value = mapper(a.value, b.value, c.value) }
    result.addSource(a, update)
    result.addSource(b, update)
    result.addSource(c, update)
    return result
}

@JvmName("multiMapLiveDataWith")
fun <A, B, R> LiveData<A>.multiMapLiveData(b: LiveData<B>, mapper: (A?, B?) -> R): LiveData<R> =
    multiMapLiveData(this, b, mapper)

/** True while both are true; a missing value counts as false. */
infix fun LiveData<out Boolean?>.and(other: LiveData<out Boolean?>): LiveData<Boolean> =
    multiMapLiveData(this, other) { a, b -> a == true && b == true }
