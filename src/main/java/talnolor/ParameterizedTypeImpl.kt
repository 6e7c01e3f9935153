/*
 * Implements ParameterizedType from a raw class, an optional owner and a list of type arguments,
 * so a generic type can be described at runtime. Equality accepts any ParameterizedType with the
 * same raw type, owner and arguments, and hashCode combines the same three parts. The type name
 * joins the owner's string, "$" and the raw simple name, followed by the arguments in angle
 * brackets.
 */
package talnolor

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList

class ParameterizedTypeImpl(
    private val rawType: Class<*>,
    private val ownerType: Type?,
    typeArgumentList: ArrayList<Type>
): ParameterizedType {
    /**
     * Copied into a new array, so later edits to the passed list leave this type unchanged.
     */
    private val typeArguments: Array<Type> = typeArgumentList.toTypedArray()
    override fun equals(other: Any?): Boolean {
        if (!(other is ParameterizedType)) return false
        return rawType == other.rawType &&
                ownerType == other.ownerType &&
                typeArguments.contentEquals(other.actualTypeArguments)
    }
    override fun getActualTypeArguments(): Array<Type> = typeArguments
    override fun getOwnerType(): Type? = ownerType
    override fun getRawType(): Type = rawType

    override fun getTypeName(): String {
        val sb = StringBuilder()
        val owner = ownerType
        if (owner != null) {
            sb.append(typeToString(owner))
            sb.append("\$")
            sb.append(rawType.simpleName)
        } else {
            sb.append(typeToString(rawType))
        }

        // With zero type arguments no angle brackets are appended.
        if (!typeArguments.isNullOrEmpty()) {
            typeArguments.joinTo(
                sb,
                ", ",
                "<",
                ">",
                transform = ::typeToString
            )
        }

        return sb.toString()
    }
    override fun hashCode() = rawType.hashCode() xor (ownerType?.hashCode() ?: 0) xor typeArguments.contentHashCode()
    override fun toString() = typeName
}
