package com.caldazo.avengers.model

/** The older RAM boost screen's name for the event bus message [model.EventMessage]. */
typealias EventMessage = model.EventMessage
