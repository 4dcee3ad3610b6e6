package app.core3

/** The bus signal under the name these listeners import; the class is event.BusEvent. */
typealias BusEvent = event.BusEvent
