/*
 * This presenter declares no members of its own beyond the inherited MainFragmentContract
 * presenter.
 */
package com.example.imxchm.presenter

import com.example.imxchm.model.contract.MainFragmentContract

class MainFragmentPstImpl: MainFragmentContract.MainFragmentPresenter() {
}
