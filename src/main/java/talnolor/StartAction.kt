package talnolor

/** What a StartHolder keeps to be started later. */
interface StartAction
