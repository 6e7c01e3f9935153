package talnolor

object JsonConfigurer : (JsonConfigBuilder) -> Unit {

    override fun invoke(jsonBuilder: JsonConfigBuilder) {
        // Unknown JSON keys are skipped rather than making deserialization fail.
        jsonBuilder.ignoreUnknownKeys = true
    }
}
