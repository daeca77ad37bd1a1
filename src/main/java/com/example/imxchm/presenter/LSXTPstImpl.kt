/*
 * This presenter declares no members of its own beyond the inherited LSXTContract presenter.
 */
package com.example.imxchm.presenter

import com.example.imxchm.model.contract.LSXTContract

class LSXTPstImpl: LSXTContract.LSXTPresenter() {
}
