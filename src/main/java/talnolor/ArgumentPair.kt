package talnolor

/** A HAITI layer ([layer]) and the keys of what it shows ([tileUrls]), as MapViewModel.serviceAreaSource emits them. */
class ArgumentPair(val tileUrls: Set<String>, val layer: Any)
