package event

/** A signal posted on FlowBus under this class's name, carrying nothing; listeners react to its arrival. */
class BusEvent
