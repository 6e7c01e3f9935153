package talnolor

/** Holds an additional impact text, absent unless the server sends one. */
class AddImpactHolder {
    var _addImpact: String? = null
}
