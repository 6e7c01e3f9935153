package talnolor

/** Holds a configuration string, null until one is set. */
class ConfigStore {
    var _cfgString: String? = null
}
