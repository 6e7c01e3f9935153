package talnolor

/** Why the stations of a request can't be searched yet. */
enum class InputError {
    INPUT_INCOMPLETE,
    INPUT_INCOMPLETE_STATION,
    INPUT_INCOMPLETE_START,
    INPUT_INCOMPLETE_TARGET,
    INPUT_INCOMPLETE_START_TARGET,
    INPUT_EQUIVALENT,
    INPUT_EQUIVALENT_STATIONTABLE,
}
