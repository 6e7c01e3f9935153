package de.talnolor.stubs.device

/**
 * Stand-in for the device camera with its text recognition (a device): each frame "sees" the
 * lines that a test or the app's caller put into [lines]; no camera is opened.
 */
object CameraTextRecognizer {
    @Volatile
    var lines: List<String> = emptyList()

    /** The text lines recognized in the current camera frame. */
    fun recognizeFrame(): List<String> = lines
}
