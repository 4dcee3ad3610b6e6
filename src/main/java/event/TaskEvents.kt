package event

/** Posted on FlowBus when the phone booster opens. */
class TaskStartEvent

/** Posted on FlowBus when the phone booster was opened from its notification. */
class PushTaskEvent
