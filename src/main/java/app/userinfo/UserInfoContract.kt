package app.userinfo

import my.com.m1.ekyc.base.ui.Presenter

/**
 * Contract between the View and the Presenter
 */
@Suppress("EmptyFunctionBlock")
interface UserInfoContract : Presenter {

}
