package app.flows
