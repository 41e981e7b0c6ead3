package common

/** The app's preferences under the name the sniper and saver-option clicks give them. */
typealias AppPrefs = app.presenter.AppPrefs
