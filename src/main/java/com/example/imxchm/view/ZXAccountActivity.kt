/*
 * Runs the account-cancellation flow. Ticking imgZXChoice also sets the selected state of the exit
 * button. Tapping that button opens the confirm overlay relaZXSure, but only when the box is
 * ticked. Confirming swaps to the reason overlay relaZXReasion. There a non-empty reason is sent
 * through the presenter's reqZxSq. The presenter answers through getZxSqRes, which opens
 * ZXResActivity and closes this screen.
 */
package com.example.imxchm.view

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RelativeLayout
import com.example.imxchm.R
import com.example.imxchm.api.widget.MyClickableSpan
import com.example.imxchm.model.bean.Empty
import com.telvelin.mp.model.contract.ZXAccountContract
import com.telvelin.mp.presenter.ZXAccountPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_zxacout.*

class ZXAccountActivity : BaseMvpActivity<ZXAccountContract.ZXAccountView, ZXAccountPstImpl>(), ZXAccountContract.ZXAccountView {


    // Set only when tvSure is tapped, from the reason field's current text.
    private var reason: String = ""

    override fun getLayoutId(): Int = R.layout.activity_zxacout

    override fun initView(rootView: View) {
        val relaOut = findViewById<RelativeLayout>(R.id.relaOut)
        setAppBarView(relaOut)

        initTip()

        imgBack.setOnClickListener {
            finish()
        }

        // The exit button's selected state mirrors the checkbox so its look follows it. The click
        // handler below checks the checkbox itself, not the button.
        imgZXChoice.setOnClickListener {
            imgZXChoice.isSelected = !imgZXChoice.isSelected //勾选注销
            tv_exit_login.isSelected = imgZXChoice.isSelected
        }

        tv_exit_login.setOnClickListener {

            if (!imgZXChoice.isSelected) {
                ToastUtil(this, "请先阅读并勾选注销须知").show()
                return@setOnClickListener
            }

            relaZXSure.visibility = View.VISIBLE
        }


        // setFilters replaces any filters set elsewhere. The emoji filter runs first and drops a
        // rejected insertion whole, then LengthFilter caps the text at 20 UTF-16 units.
        etZxReason.setFilters(
            arrayOf<InputFilter>(
                EmojiInputFilter(),
                InputFilter.LengthFilter(20)
            )
        ) //控制字数和表情的

        etZxReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against the cap, e.g. typing "abc" gives "3/20".
                // LengthFilter keeps it from passing 20.
                tvReasNum.text = "${s!!.length}/20"
            }
        })

        tvCancle.setOnClickListener {
            relaZXReasion.visibility = View.GONE
        }

        // An empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the views underneath.
        relaZXReasion.setOnClickListener { }

        tvSure.setOnClickListener {

            reason = etZxReason.text.toString() //获取注销原因

            // Only an empty string is refused, so a reason of just spaces passes.
            if (reason.isEmpty()) {
                ToastUtil(this, "请填写注销原因").show()
                return@setOnClickListener
            }

            // If the presenter is null, nothing is sent and the user gets no feedback.
            getPresenter()?.reqZxSq(reason)

        }

        relaZXSure.setOnClickListener { }

        tvFq.setOnClickListener {
            relaZXSure.visibility = View.GONE
        }

        tvSureZx.setOnClickListener {
            relaZXSure.visibility = View.GONE
            relaZXReasion.visibility = View.VISIBLE
        }

    }

    /**
     * 初始化tip文字
     */
    private fun initTip() {

        val content1 = "我已阅读并同意"
        val tip1 = "《注销须知》"

        // The plain prefix gets no span, so only the part in brackets responds to taps.
        val spanContent1 = SpannableString(content1)
        val spanTip1 = SpannableString(tip1)

        val myClickableSpan2: ClickableSpan = MyClickableSpan(this, tip1)
        spanTip1.setSpan(myClickableSpan2, 0, tip1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tvLogXy.append(spanContent1)
        tvLogXy.append(spanTip1)

        // Without LinkMovementMethod the ClickableSpan would not receive clicks.
        tvLogXy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onError() {
    }

    // An inner class so it can call the activity's showToast. Returning "" discards the whole
    // inserted chunk, so pasting "hi" plus an emoji inserts nothing. Returning null keeps the
    // input unchanged.
    inner class EmojiInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            for (i in start until end) {
                val type: Int = Character.getType(source[i])
                when (type) {
                    // Characters outside the Basic Multilingual Plane arrive as surrogate pairs,
                    // so most emoji are caught here.
                    Character.SURROGATE.toInt() -> {
                        showToast("不能输入特殊字符")
                        return ""
                    }
                    // Catches symbols stored as a single UTF-16 unit that the surrogate check
                    // misses.
                    Character.OTHER_SYMBOL.toInt() -> {
                        showToast("不能输入特殊字符")
                        return ""
                    }
                }
            }
            return null
        }
    }

    // Finishing removes this screen from the back stack, so Back from the result screen does not
    // return here.
    override fun getZxSqRes(data: Empty) {
        relaZXReasion.visibility = View.GONE

        val intent = Intent(this, ZXResActivity::class.java)
        this.startActivity(intent)
        finish()
    }
}
