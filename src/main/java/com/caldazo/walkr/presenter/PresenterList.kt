/*
 * Holds the presenters added under one key, starting with the first.
 */
package com.caldazo.walkr.presenter

class PresenterList(presenter: Presenter) {
    val items = arrayListOf(presenter)
}
