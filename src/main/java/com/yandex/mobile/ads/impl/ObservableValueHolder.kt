/*
 * Holds one nullable value and pushes every assignment, including null or a repeat of the current
 * value, to each registered listener.
 */
package com.yandex.mobile.ads.impl

class ObservableValueHolder {
    var currentValue: c0.i2_2? = null
        private set
    /**
     * LinkedHashSet notifies in insertion order and keeps one copy of a listener added twice.
     */
    private val listeners: MutableSet<ValueChangeListener> = LinkedHashSet()

    fun hasValue(): Boolean {
        return currentValue != null
    }

    fun setValue(value: c0.i2_2?) {
        currentValue = value
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onValueChanged(value)
        }
    }

    fun addListener(listener: ValueListener) {
        listeners.add(listener)
    }
}
