/*
 * Lets the user filter their own friend list by typed text and forward a stored message to chosen
 * friends. initView hides the search fragment and asks the presenter for friends, and getMyFriends
 * hands the list to the fragment. After that, each text change shows or hides the fragment and
 * passes it the trimmed query. showDialogZf opens a chooser dialog seeded with targetMessage, and
 * its OK button schedules one sendMessage call per chosen friend. Each call sends the stored
 * content and, if one was typed, an extra text note.
 */
package com.example.imxchm.view

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.example.imxchm.R
import com.example.imxchm.api.widget.CustomZfDialog
import com.example.imxchm.api.widget.ImageSpanCentre
import com.example.imxchm.model.bean.CityEntity
import com.example.imxchm.model.bean.FriendEntity
import com.example.imxchm.model.bean.FriendItemEntity
import com.example.imxchm.model.contract.FriendSearchContract
import com.example.imxchm.presenter.FriendSearchPstImpl
import com.example.imxchm.view.fragment.SearchFragment
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.AppManager

import io.rong.imkit.IMCenter
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

import org.xutils.common.util.LogUtil

class FriendSearchActivity : BaseMvpActivity<FriendSearchContract.FriendSearchView, FriendSearchPstImpl>(), FriendSearchContract.FriendSearchView {
    /**
     * Looked up in initView and then dereferenced with !! by the text watcher and getMyFriends, so
     * initView must run before either of them.
     */
    private var mSearchFragment : SearchFragment? = null
    /**
     * Holds the last friend list received; it is replaced only when a response carries a non-null
     * list.
     */
    private var mDatas: List<FriendItemEntity?>? = null
    override fun getLayoutId(): Int =
        R.layout.activity_friendserch

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaRigTextTitle))
        findViewById<TextView>(R.id.tvSave).visibility = View.GONE
        findViewById<TextView>(R.id.tvSetTitle).text = "搜索好友"
        searchStyle()
        // The flag is kept in typeFlag and also posted on the "TYPEFLAG" event bus channel for
        // that channel's subscribers; without the extra, typeFlag stays 0.
        if (intent.hasExtra("TYPEFLAG")) {
            typeFlag =  intent.getIntExtra("TYPEFLAG",0)
            LiveEventBus.get<Int>("TYPEFLAG").post(typeFlag)
        }
        if (intent.hasExtra("message")) {
            targetMessage = intent.getParcelableExtra("message")
        }

        // Hidden at start so the results stay out of view until the user types something.
        mSearchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as SearchFragment?
        supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()

        // Configures the Pinyin converter with the city lexicon, so any Pinyin conversion made
        // afterwards uses this setup.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)))

        findViewById<LinearLayout>(R.id.imgSetBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            val phone =  findViewById<EditText>(R.id.etSeach).text.toString()
        }
        // The reply comes back through getMyFriends.
        presenter!!.reqMyFriends()
    }

    override fun onError() {

    }


    /**
     * Builds one CityEntity per string in city_array, in array order; an empty array yields an
     * empty list.
     */
    private fun initDatas(): List<CityEntity> {
        val data: MutableList<CityEntity> = ArrayList()
        val cities = resources.getStringArray(R.array.city_array)
        for (city in cities) {
            val cityEntity = CityEntity()
            cityEntity.name = city
            data.add(cityEntity)
        }

        return data
    }

    /**
     * The hint's first character, a space, is covered by a search icon span over range 0 to 1.
     * Focus removes that span, left-aligns the field and shows the inline search icon; losing
     * focus reverses all three. The same SpannableString and span objects are reused on every
     * toggle.
     */
    fun searchStyle() {
        val ssb = SpannableString(" 请输入手机号/婲信号")
        val span = ImageSpanCentre(this, R.mipmap.seal_main_find,ImageSpan.ALIGN_CENTER)
        //开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.etSeach).setHint(ssb)

        findViewById<EditText>(R.id.etSeach).setOnFocusChangeListener { view, hasFoucse ->
            if (hasFoucse) {
                ssb.removeSpan(span)
                findViewById<EditText>(R.id.etSeach).setHint(ssb)
                findViewById<EditText>(R.id.etSeach).setGravity(Gravity.LEFT)
                findViewById<ImageView>(R.id.imgInputSearch).visibility = View.VISIBLE
            } else {
                ssb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                findViewById<EditText>(R.id.etSeach).setHint(ssb)
                findViewById<EditText>(R.id.etSeach).setGravity(Gravity.CENTER)
                findViewById<ImageView>(R.id.imgInputSearch).visibility = View.GONE
            }
        }

        findViewById<EditText>(R.id.etSeach).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Whitespace-only input counts as empty: "  " trims to "" and hides the fragment. The
            // trimmed query is passed to the fragment in both branches, so an empty query also
            // reaches it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()) {
                    // The isHidden checks skip transactions that would not change anything.
                    if (mSearchFragment!!.isHidden) {
                        supportFragmentManager.beginTransaction().show(mSearchFragment!!).commit()
                    }
                } else {
                    if (!mSearchFragment!!.isHidden) {
                        supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()
                    }
                }
                mSearchFragment!!.bindQueryText(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }



    /**
     * A null list is ignored and earlier data is kept. After binding, the fragment is hidden
     * whatever text is already typed; the next text change shows it again.
     */
    override fun getMyFriends(data: FriendEntity) {
        if (data.list != null) {
            mDatas = data.list
            mSearchFragment!!.bindDatas(mDatas)
            supportFragmentManager.beginTransaction().hide(mSearchFragment!!).commit()
        }
    }

    var typeFlag: Int = 0
    /**
     * Stays null unless the "message" extra was given; the send path dereferences it with !!.
     */
    var targetMessage: Message? = null

    /**
     * Assigned in showDialogZf before the listener callbacks that use it can run.
     */
    lateinit var dialog: CustomZfDialog

    /**
     * The list is cast to ArrayList for the dialog constructor, so the argument must actually be
     * an ArrayList.
     */
    fun showDialogZf(listId: List<FriendItemEntity>) {
        dialog = CustomZfDialog(this, R.style.MyDialog, R.layout.zf_one_dialog, "",listId as ArrayList<FriendItemEntity>?,targetMessage)
        dialog.showChooseDialog(object :CustomZfDialog.OnBtnClickListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            // messageStr is the note returned by the dialog; the toast echoes it before sending
            // starts.
            override fun onOkClick(messageStr: String?) {
                ToastUtils.showShort("" + messageStr)
                dialog.dismiss()
                // Schedules a send to each recipient in turn, 300 ms apart, on the main looper
                // without blocking the calling thread.
                val handler = Handler(Looper.getMainLooper())
                // Each delay is 300 ms times the index, so three friends are sent to at 0, 300 and
                // 600 ms.
                for ((index, id) in listId.withIndex()) {
                    handler.postDelayed({
                        LogUtil.e("${id.nickname} =========== ${targetMessage!!.content}")
                        sendMessage(id.friend_uid, targetMessage!!.content, messageStr.toString())
                    }, 300L * index)
                }
            }

        })
        dialog.show()
    }

    /**
     * Each call sends up to two private messages to one friend. The first carries the forwarded
     * content. The second, an optional text note, is queued right after the first without waiting
     * for its result.
     */
    fun sendMessage(id: String, contentMsg:  MessageContent, messageStr: String) {

        val message = Message.obtain(id, Conversation.ConversationType.PRIVATE, contentMsg)

        IMCenter.getInstance().sendMessage(message,null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {

            }
            // One successful forward closes both forward-selection screens and this activity.
            override fun onSuccess(message: Message) {
                ToastUtils.showShort("转发成功")
                AppManager.getAppManager().finishActivity(MyForwardSelectActivity::class.java)
                AppManager.getAppManager().finishActivity(ForwardSelectFriendActivity::class.java)
                finish()
            }

            // A failure is logged and also closes this activity, but it leaves the selection
            // screens open.
            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                LogUtil.e(" ErrorCode===========${errorCode}")
                finish()
            }
        })

        // An empty note sends nothing more; otherwise it goes as a separate TextMessage whose
        // callbacks do nothing.
        when {
            messageStr.isEmpty() -> {

            }
            else-> {
                val mTextMessage =  TextMessage.obtain(messageStr)
                IMCenter.getInstance().sendMessage( Message.obtain(id, Conversation.ConversationType.PRIVATE, mTextMessage), null,  null, object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message) {

                    }
                    override fun onSuccess(message: Message) {

                    }

                    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {

                    }
                })
            }
        }

    }

}
