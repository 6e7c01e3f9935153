package talnolor

/** Holds the preview time of the arrival notification. */
class ArrivalPreviewSettings {
    var _notifyArrivalPreviewTime: Int = 0
}
