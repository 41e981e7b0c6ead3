package com.caldazo.avengers.app.presenter

/**
 * One signing certificate row of the app statistics (CardPresenter types 11 and 12), carried in
 * Model.arg1.
 */
class SignatureModel
