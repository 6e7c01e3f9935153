package talnolor

/**
 * A source of server data that can keep its last answer in a file, so that a widget shows the
 * stored answer first and refreshes it from the server afterwards.
 */
interface DataSource {

    enum class LoadMode {
        /** Always asks the server; no file is read or written. */
        OFF,
        /** Answers from the file when it is there, else asks the server. */
        LOAD,
        /** Asks the server and keeps the answer in the file. */
        STORE,
    }
}
