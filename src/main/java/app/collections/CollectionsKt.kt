/*
 * Extension helpers that turn any Iterable into lists or a sequence, taking a fast path when the
 * receiver is a Collection whose size is known. When the size is not known, toList and sortedList
 * fall back to toMutableList, which fills a new ArrayList item by item through addAllTo.
 */
package app.collections

public fun <T, C : MutableCollection<in T>> Iterable<T>.addAllTo(destination: C): C {
    for (item in this) destination.add(item)
    return destination
}

fun <T> Iterable<T>.toList(): List<T> {
    if (this is Collection) {
        return when (size) {
            0 -> emptyList()
            // A one-item List is read by index; any other one-item Collection gives its iterator's
            // first element.
            1 -> listOf(if (this is List) this[0] else iterator().next())
            else -> this.copyToList()
        }
    }
    return this.toMutableList().copyToList()
}

fun <T> Iterable<T>.sortedList(comparator: Comparator<in T>): List<T> {
    if (this is Collection) {
        if (size <= 1) return this.toList()
        @Suppress("UNCHECKED_CAST")
        val sortedArray = this.toTypedArray<Any?>() as Array<T>
        sortedArray.sortWith(comparator)
        return sortedArray.asList()
    }
    return this.toMutableList().apply { sortWith(comparator) }
}

fun <T> Collection<T>.copyToList(): MutableList<T> {
    return ArrayList(this)
}

fun <T> Iterable<T>.toMutableList(): MutableList<T> {
    if (this is Collection) return this.copyToList()
    return addAllTo(ArrayList<T>())
}

fun <T> Iterable<T>.asSequence(): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence.iterator()
    }
}
