package talnolor

/** What [ConfigLoader] loads; a full upgrade also replaces the stored event_groups.json. */
class ConfigRequest {
    var fullUpgrade = false
}
