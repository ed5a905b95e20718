/*
 * Checks the collection helpers in app.collections and getJavaClass from app.reflect, on real
 * collections and on a bare Iterable. plain() builds an Iterable that is neither a Collection nor
 * a List and makes a fresh iterator on every call. That puts the helpers on their general path,
 * and it lets a result be iterated twice.
 */
package app

import app.collections.addAllTo
import app.collections.asSequence
import app.collections.copyToList
import app.collections.sortedList
import app.collections.toList
import app.collections.toMutableList
import app.reflect.getJavaClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionsTest {
    private fun plain(vararg items: String) = object : Iterable<String> {
        override fun iterator() = items.iterator()
    }

    @Test
    fun toListOfNoneOneAndManyElementsAndOfAPlainIterable() {
        assertEquals(listOf<String>(), setOf<String>().toList())
        assertEquals(listOf("a"), setOf("a").toList())
        val source = mutableListOf("a", "b")
        val copy = source.toList()
        // Adding after the copy proves toList returned a separate list, not a view of source.
        source.add("c")
        assertEquals(listOf("a", "b"), copy)
        assertEquals(listOf("x", "y"), plain("x", "y").toList())
    }

    @Test
    fun sortedListIsStableOnItsComparator() {
        val byLength = compareBy<String> { it.length }

        // Stability: the equal-length "b" and "d" keep their input order, as do "aa" and "cc".
        assertEquals(listOf("b", "d", "aa", "cc"), listOf("aa", "b", "cc", "d").sortedList(byLength))
        assertEquals(listOf("b", "d", "aa", "cc"), plain("aa", "b", "cc", "d").sortedList(byLength))
    }

    @Test
    fun copiesAndSequencesFollowTheirReceiver() {
        val destination = mutableListOf("0")
        assertSame(destination, plain("a").addAllTo(destination))
        assertEquals(listOf("0", "a"), destination)
        val source = listOf("a", "b")
        assertNotSame(source, source.copyToList())
        assertEquals(listOf("x"), plain("x").toMutableList())
        val sequence = plain("p", "q").asSequence()
        // Passes because plain() gives a new iterator each time, so the sequence can be walked
        // twice with the same result.
        assertEquals(sequence.toList(), sequence.toList())
    }

    @Test
    fun getJavaClassGivesBoxedClassesForPrimitives() {
        assertEquals(java.lang.Integer::class.java, Int::class.getJavaClass())
        assertEquals(java.lang.Boolean::class.java, Boolean::class.getJavaClass())
        assertEquals(String::class.java, String::class.getJavaClass())
    }
}
