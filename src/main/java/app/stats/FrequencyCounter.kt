package app.stats

/**
 * Счетчик частоты повторений.
 */
class FrequencyCounter {
    /** Количество попаданий для каждого из ключей */
    val counts = HashMap<Int, Int>()

    /**
     * Вычисляет ключи с наибольшим количеством повторений.
     * @return список наиболее часто повторяющихся ключей
     */
    fun getMostFrequentKeys(): IntArray {
        val result = ArrayList<Int>()
        // Starts below any real count (counts are at least 1), so the first entry always wins.
        var maxScore = -1
        for ((key, value) in counts) {
            when {
                value > maxScore -> {
                    maxScore = value
                    // A higher count discards previously tied keys.
                    result.clear()
                    result.add(key)
                }
                // Ties are all kept, in HashMap iteration order, so result order is not defined.
                value == maxScore -> result.add(key)
            }
        }
        // Empty map yields an empty array.
        return result.toIntArray()
    }

    /**
     * Увеличивает счетчик повторений ключа.
     * @param key ключ
     */
    fun increment(key: Int) {
        counts[key] = (counts[key] ?: 0) + 1
    }

}
