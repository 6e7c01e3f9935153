package talnolor

/** The repository of one data source under the name that the hybrid repository extends. */
typealias ConnectionRepository = SingleSourceConnectionRepository
