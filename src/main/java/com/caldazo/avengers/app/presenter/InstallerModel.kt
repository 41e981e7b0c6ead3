package com.caldazo.avengers.app.presenter

/**
 * One row of the installer ranking (ItemType.APP_INSTALLER_RANK), carried in Model.arg1.
 */
class InstallerModel
