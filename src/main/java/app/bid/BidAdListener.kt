package app.bid

/** A shown bid ad under the name these callers import; the type is adlistener.BidAdListener. */
typealias BidAdListener = adlistener.BidAdListener
