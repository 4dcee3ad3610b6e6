package app.api

/** The purchase a result collector reports on (the restore request's plan). */
typealias PurchaseRequest = PurchaseEvent
