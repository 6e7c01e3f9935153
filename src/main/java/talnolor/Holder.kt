package talnolor

/** Holds one thing to be handed on as a whole (StartHolder). */
interface Holder
