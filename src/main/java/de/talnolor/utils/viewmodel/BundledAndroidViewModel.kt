package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel

/** A view model that is created with the arguments of its screen. */
abstract class BundledAndroidViewModel(application: Application, val arguments: Bundle) : AndroidViewModel(application)
