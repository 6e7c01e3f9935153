package de.talnolor.proguard

/** Marks code that is reached by reflection or from layouts, so shrinking must keep it. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CONSTRUCTOR)
annotation class Keep
