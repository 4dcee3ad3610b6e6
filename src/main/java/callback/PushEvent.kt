package callback

/** FlowBus payload: the app was opened from a push notification. */
class PushEvent
