package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
inline fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    // The cast throws ClassCastException for a KClass that is not class-based.
    val clazz = (this as ClassBasedDeclarationContainer).jClass
    return when {
        // Primitive classes map to their boxed wrappers, so Int::class gives java.lang.Integer
        // rather than int.
        !clazz.isPrimitive -> clazz
        else -> when (clazz.name) {
            "int" -> java.lang.Integer::class.java
            "boolean" -> java.lang.Boolean::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "short" -> java.lang.Short::class.java
            "byte" -> java.lang.Byte::class.java
            "char" -> java.lang.Character::class.java
            "void" -> java.lang.Void::class.java
            else -> clazz
        }
    } as Class<T>
}
