package talnolor

/** One of the children that a MainIdGroup holds under its main id. */
interface GroupChild
