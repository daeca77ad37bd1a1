/*
 * Builds one invite card: it shows the name and code, sizes the card from the screen height left
 * by the host activity's title and dot bars, and shows a QR code for a download link that carries
 * the code. The constructor values go into the arguments Bundle and the flag, name and code
 * getters read them back from it. linearDot and linearTitle are looked up in the activity on each
 * access, so initView relies on the host layout having both and having measured them.
 * getFriendLayout hands out the sized card layout.
 */
package com.example.imxchm.view.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.imxchm.Constant
import com.example.imxchm.R
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.sylaren.baseui.fragment.BaseFragment

/**
 * One invite card page. flag 1 to 5 picks the background image; any other value leaves it unset.
 * flag, name and code are kept in the arguments, and the dot and title bars are looked up in the
 * activity, so a page the system recreates with the no-argument constructor keeps them.
 */
class PageYqFragment constructor(
    flag: Int,
    name: String,
    code: String
) :
    BaseFragment() {
    /**
     * Gives flag 0 and empty name and code; flag 0 matches no case in initView.
     */
    constructor() : this(0, "", "")

    init {
        // Runs for both constructors, so arguments is always set and requireArguments does not
        // throw.
        arguments = Bundle().apply { putInt("FLAG", flag); putString("NAME", name); putString("CODE", code) }
    }

    /**
     * Read from the Bundle on each access instead of being held in fields.
     */
    val flag get() = requireArguments().getInt("FLAG")
    val name get() = requireArguments().getString("NAME")
    val code get() = requireArguments().getString("CODE")
    /**
     * Must exist in the host activity's layout.
     */
    val linearDot: LinearLayout get() = requireActivity().findViewById(R.id.linearDot)
    val linearTitle: LinearLayout get() = requireActivity().findViewById(R.id.linearTitle)

    companion object {
        fun newInstances(
            flag: Int,
            name: String,
            code: String
        ): PageYqFragment {
            return PageYqFragment(flag, name, code)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_page
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tvNickName).text = name
        requireView().findViewById<TextView>(R.id.tvYqCode).text = "功德码：${code}"
        // These heights are 0 if the bars have not been measured yet, and the card then takes the
        // full screen height.
        val botHeight: Int = linearDot.getMeasuredHeight()
        val titleHeight: Int = linearTitle.getMeasuredHeight()
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val width: Int = dm.widthPixels
        val height: Int = dm.heightPixels
        // Size the card to the space left between title and dots, at a 9:14 ratio
        val params = requireView().findViewById<LinearLayout>(R.id.linearMain).layoutParams
        // Multiplies before dividing to keep integer precision. Example: height 2000, bars 100 and
        // 150 give a height of 1750 and a width of 1750 * 9 / 14 = 1125.
        params.width = (height - botHeight - titleHeight) * 9 / 14
        params.height = height - botHeight - titleHeight
        requireView().findViewById<LinearLayout>(R.id.linearMain).layoutParams = params
        // The code is the query parameter, appended as is; the image is 210 by 210 pixels with
        // mLogo passed as the logo.
        val downUrl = "${Constant.BASE_H5}/infos/download?code=${code}"
        val mLogo = BitmapFactory.decodeResource(requireActivity().resources, R.mipmap.wa_icon)
        val codeBitmap: Bitmap =
            CodeUtils.createImage(downUrl, 210, 210, mLogo)
        requireView().findViewById<ImageView>(R.id.imgYqCode).setImageBitmap(codeBitmap)
        when (flag) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.imgYq).setBackgroundResource(R.mipmap.img_one)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.imgYq).setBackgroundResource(R.mipmap.img_two)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.imgYq).setBackgroundResource(R.mipmap.img_three)
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.imgYq).setBackgroundResource(R.mipmap.img_four)
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.imgYq).setBackgroundResource(R.mipmap.img_five)
            }
        }
    }

    /**
     * Returns the card root; requireView throws if called before the view exists or after it is
     * destroyed.
     */
    fun getFriendLayout(): LinearLayout {
        return requireView().findViewById<View>(R.id.linearMain) as LinearLayout
    }

    override fun initListener() {
    }


}
