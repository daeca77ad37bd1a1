/*
 * Presenter for WxYqContract with no members of its own.
 */
package com.example.imxchm.presenter

import com.example.imxchm.model.contract.WxYqContract

class WxYqPstImpl : WxYqContract.WxYqPresenter() {

}
