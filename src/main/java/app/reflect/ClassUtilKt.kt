/*
 * Maps a KClass to its Java class, swapping each primitive type for its boxed wrapper so the
 * result is always a reference type, while non-primitive classes pass through unchanged.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
inline fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // Any KClass not backed by ClassBasedDeclarationContainer makes this cast throw
    // ClassCastException.
    val clazz = (this as ClassBasedDeclarationContainer).jClass
    return when {
        !clazz.isPrimitive -> clazz
        else -> when (clazz.name) {
            "int" -> Int::class.javaObjectType
            "boolean" -> Boolean::class.javaObjectType
            "float" -> Float::class.javaObjectType
            "long" -> Long::class.javaObjectType
            "double" -> Double::class.javaObjectType
            "short" -> Short::class.javaObjectType
            "byte" -> Byte::class.javaObjectType
            "char" -> Char::class.javaObjectType
            "void" -> Void::class.javaObjectType
            else -> clazz
        }
    } as Class<T>
}
