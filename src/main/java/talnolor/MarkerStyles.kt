package talnolor

/** How big a layer's markers are drawn; DOT and SMALL markers carry no icon of their own. */
enum class MarkerSize { DOT, SMALL, VERY_SMALL, NORMAL, LARGE }

/** What is drawn over a marker's icon. */
enum class OverlayMode { NONE, FAVORITE }

/** Whether markers close to each other are drawn as one group marker. */
enum class ClusterMode { NONE, GROUP }
