package talnolor

import androidx.lifecycle.ViewModel

/** The base of the app's screen models; they live as long as their screen's scope. */
abstract class BaseViewModel : ViewModel()
