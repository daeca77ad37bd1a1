/*
 * Splash presenter that adds nothing to its SplashPresenter base.
 */
package com.example.imxchm.presenter

import com.example.imxchm.model.contract.SplashContract

class SplashPstImpl : SplashContract.SplashPresenter() {
}
