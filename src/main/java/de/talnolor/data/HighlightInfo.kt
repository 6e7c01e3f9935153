package de.talnolor.data

/** What the map highlights at the moment (published by the map view model). */
class HighlightInfo
