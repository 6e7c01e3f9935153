package de.talnolor.data

/** What a reconstruction request asks for beyond the connection itself; the callers so far pass none. */
class ReconstructionOptions
