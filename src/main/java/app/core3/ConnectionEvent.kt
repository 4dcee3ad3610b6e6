package app.core3

/** Sent on FlowBus under this class's name when the network is back; the news pages then sync their read marks on resume. */
class ConnectionEvent
