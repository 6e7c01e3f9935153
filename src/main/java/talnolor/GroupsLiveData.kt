package talnolor

import androidx.lifecycle.MediatorLiveData

/** Live data whose value is combined from the sources added to it. */
open class GroupsLiveData<T> : MediatorLiveData<T>()
