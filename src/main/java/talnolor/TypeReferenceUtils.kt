/*
 * Builds a TypeReference for the first type argument, so List<String> yields String. A star
 * projection makes the type!! assertion throw.
 */
package talnolor

import java.lang.reflect.Type
import kotlin.reflect.KClass

val TypeReference.elementType: TypeReference
	get() {
		val argumentType = type!!.arguments[0].type!!
		val kClass = argumentType.classifier as KClass<*>
		val javaType: Type = TypeUtils.toJavaType(argumentType)
		return TypeReference(javaType, kClass, argumentType)
	}
