/*
 * A per-order chat screen. It reads the order id and contact extras from the launching intent and
 * registers itself as the ContactDialoguePage listener. It then loads quick phrases, the first
 * message page and participant info, each through an HttpUtils2 POST that carries order_id. Text,
 * voice and image sends go to the server, and a response whose error is "0" resets the page input.
 * Images pass a permission check, selectPhoto or openCamera, then onActivityResult. Voice clips
 * share one MediaPlayer, and a message service is started and bound in onCreate and unbound in
 * onDestroy.
 */
package com.dorronor.shbstaff.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.ContactMsgRespBean
import com.dorronor.shbstaff.model.ContactPersonsInfoBean
import com.dorronor.shbstaff.model.ContactResponseBean
import com.dorronor.shbstaff.service.MyMsgLooperService
import com.dorronor.shbstaff.utils.HttpUtils2
import com.dorronor.shbstaff.utils.OnRequestSuccessCallback
import com.dorronor.shbstaff.utils.ToastUtil
import com.dorronor.shbstaff.utils.Utils
import com.dorronor.shbstaff.utils.openCamera
import com.dorronor.shbstaff.utils.parseResult
import com.dorronor.shbstaff.utils.selectPhoto
import com.dorronor.shbstaff.widget.BaseApplication
import com.dorronor.shbstaff.widget.ContactDialoguePage
import com.dorronor.shbstaff.widget.PermissionNotifyDialog
import com.dorronor.waimaibiz.fragment.AddQuickTextDialog
import com.dorronor.waimaibiz.fragment.LookPhotoDialog
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import org.json.JSONObject

/**
 * 联系沟通界面
 */
class ContactDialogueActivity : BaseActivity() , ContactDialoguePage.OnContactDialogActionListener {

    /**
     * Set once in onCreate and used for both startService and bindService of MyMsgLooperService.
     */
    private lateinit var mMsgServiceIntent: Intent
    /**
     * One player is reused for every voice clip; it stays null until onCreate, and while null
     * onStartSound does nothing.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Created in initView and shown again on every add tap; onAddQuickClicked or
     * closeAddQuickDialog before initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAddQuickTextDialog: AddQuickTextDialog

    var photosize = 0
    /**
     * REQUEST_IMAGE and CAPTURE_IMAGE select the permission set in showPermission and are also the
     * request codes passed to ActivityCompat.requestPermissions, distinct from the picker codes 21
     * and 22.
     */
    val REQUEST_IMAGE = 273
    val CAPTURE_IMAGE = 291

    private val rxPermission = RxPermissions(this@ContactDialogueActivity)
    private val gson = Gson()
    /**
     * Empty until onCreate reads the extra; every request except the phrase calls sends it as
     * order_id.
     */
    private var orderId = ""
    /**
     * Starts from the kefu_phone extra and is replaced by kefu_mobile once participant info
     * arrives; onClickCallKefu shows nothing while it is null or empty.
     */
    private var mKefuPhone: String? = null

    private val allPhotos = arrayListOf<String>()
    /**
     * Defaults to "0", but onCreate overwrites both flags with "" when the extra is absent, so
     * after launch via getIntent they hold "" rather than "0".
     */
    var shopIsReceiver = "0"
    var staffIsReceiver= "0"

    /**
     * Posts one local image file with a body holding only order_id; onActivityResult calls it once
     * per path, so several images make separate requests, and each success resets the page input.
     */
    private fun requestUploadForCallBack(localurl: String) {
        val json = JSONObject()
        json.put("order_id", orderId)

        HttpUtils2.postUrlWithFile(this@ContactDialogueActivity,"staff/waimai/msg/sendimgmsg",json.toString(),localurl,false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("发送图片消息resp == ${s}")
                if (TextUtils.isEmpty(s)) {
                    logd("发送图片消息失败")
                    return
                }

                val msgSendResp = gson.fromJson(s, ContactResponseBean::class.java)
                if ("0" == msgSendResp.error) {//数据准备完毕就重置输入框
                    findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).resetInput()
                } else {
                    logd("发送图片消息失败")
                }
            }

            override fun onErrorAnimate() {
                logd("发送图片消息失败")
            }

            override fun onBeforeAnimate() {
            }

        })

    }

    /**
     * The same instance must reach both bindService in onCreate and unbindService in onDestroy,
     * since unbinding matches by connection object.
     */
    private val conn = ContactDialogueConn(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_dialogue)

        // Any exception while reading extras is swallowed and leaves the field defaults; missing
        // string extras become "" through ?:, except kefu_phone, which stays null.
        try {
            orderId = intent.getStringExtra(PARAMS_ORDERID)?:""
            shopIsReceiver = intent.getStringExtra("ShopIsReceiver")?:""
            staffIsReceiver = intent.getStringExtra("StaffIsReceiver")?:""
            mKefuPhone = intent.getStringExtra("kefu_phone")
        }catch (e:Exception){}

        // The page gets this activity as its listener and the order id before any request is sent,
        // so its callbacks and its own use of the id are ready first.
        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView)
                .setOnContactDialogActionListener(this)
        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).initOrderId(orderId)

        requestData()

        // startService keeps the service running on its own, while BIND_AUTO_CREATE creates it for
        // the binding if needed; onDestroy only unbinds, so the started service keeps running.
        mMsgServiceIntent = Intent(this@ContactDialogueActivity,MyMsgLooperService::class.java)
        startService(mMsgServiceIntent)
        bindService(mMsgServiceIntent, conn, Context.BIND_AUTO_CREATE)

        mMediaPlayer = MediaPlayer()

        requestPersonsInfo()
        initShopAndStaffStatus()
    }

    /**
     * On error "0" with non-null data.items, stores kefu_mobile in mKefuPhone and passes the items
     * to the page; any other outcome only logs, leaving the intent-supplied phone in place.
     */
    private fun requestPersonsInfo() {
        val json = JSONObject()
        json.put("order_id", orderId)
        logd("获取参与人员信息json == ${json.toString()}")
        HttpUtils2.postUrl(this@ContactDialogueActivity,"staff/waimai/msg/getmsgdetail",json.toString(),false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("获取参与人员信息的数据 == $s")
                if (TextUtils.isEmpty(s)) {
                    logd("获取参与人员信息失败")
                    return
                }

                val personsInfoBeanResp = gson.fromJson(s, ContactPersonsInfoBean::class.java)
                if("0" == personsInfoBeanResp.error){
                    val personsInfoBean = personsInfoBeanResp.data
                    if(personsInfoBean?.items != null){
                        mKefuPhone = personsInfoBean.items.kefu_mobile

                        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).setPersonsData(personsInfoBean.items)
                    }
                } else {
                    logd("获取参与人员信息失败")
                }
            }

            override fun onErrorAnimate() {
                logd("获取参与人员信息失败")
            }

            override fun onBeforeAnimate() {
            }

        })
    }

    private fun initShopAndStaffStatus() {
        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).setShopAndStaffStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds and releases the MediaPlayer created in onCreate. The service started there is
        // left as it is.
        unbindService(conn)
        mMediaPlayer?.release()
    }

    /**
     * Builds the quick-phrase dialog once; its add listener is set later, each time it is shown.
     */
    override fun initView() {
        mAddQuickTextDialog = AddQuickTextDialog()
    }


    /** 播放 */
    override fun onStartSound(recUrl: String, callBack: PlayCallBack) {
        // reset returns the player to idle so setDataSource is allowed again, even mid-clip; the
        // URL and callback go to the prepared and completion listeners, which follow playback of
        // this clip.
        mMediaPlayer?.let {media ->
            media.reset()
            media.setDataSource(recUrl)

            //准备好之后开始播放
            media.prepareAsync()
            media.setOnPreparedListener(StartSoundPreparedListener(recUrl,callBack))

            //播放完成
            media.setOnCompletionListener(StartSoundCompletionListener(recUrl,callBack))
        }
    }

    /** 录音完成，duration以ms为单位*/
    override fun onRecFinished(absolutePath: String?, duration: Long) {
        // The duration label is computed before the path check, but a null or empty path means
        // nothing is uploaded.
        logd("录音结果返回了准备上传 ... $absolutePath")
        val recTime = calculateRecDuration(duration)
        if(!TextUtils.isEmpty(absolutePath)) {
            sendRecMsg(absolutePath!!, recTime)
        }

    }

    /** 录音的时长 */
    fun calculateRecDuration(duration: Long): String {
        // Integer division truncates: 800 or 1000 gives "1s", 45500 gives "45s", and 125000 gives
        // minute 2 and (125000-120000)/1000 = 5, so "2m5s"; 3600000 or more gives "1h+", and
        // negative input falls into the first branch.
        if(duration <= 1000) {
            return "1s"
        } else if(duration < 60000) {
            val realSecond = duration/1000
            return "${realSecond.toInt()}s"
        }else if(duration >= 60000 && duration < 3600000) {
            val realMinute = (duration/60000).toInt()
            val realSecond = ((duration - 60000*realMinute)/1000).toInt()
            return "${realMinute}m${realSecond}s"
        }else {
            return "1h+"
        }
    }

    /** 请求具体数据 - 1.快捷文字消息*/
    private fun requestData() {
        // Both requests are asynchronous, so the phrase list and the first message page may arrive
        // in either order.
        requestQuickText()


        requestMsgList(1)
    }

    /**
     * Loading history and refreshing differ only in the page number the view supplies; both fetch
     * that page.
     */
    override fun onLoadHistory(page: Int) {
        requestMsgList(page)
    }

    override fun onMessageRefresh(page: Int) {
        requestMsgList(page)
    }

    /** 消息列表获取*/
    fun requestMsgList(pageNum: Int) {
        // Ten messages per page. The page number is captured by the callback, so page 1 always
        // replaces the list through setMessages and any other page appends through addMessages,
        // whatever order responses arrive in. A non-"0" error is only logged, and a network error
        // does nothing.
        val json = JSONObject()
        json.put("page", pageNum)
        json.put("limit", 10)
        json.put("order_id", orderId)
        logd("获取消息列表传递json == ${json.toString()}")
        HttpUtils2.postUrl(this@ContactDialogueActivity,"staff/waimai/msg/getmsgitems",json.toString(),false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("获取到消息列表resp == ${s}")
                if (TextUtils.isEmpty(s)) {
                    logd("获取消息列表失败")
                    return
                }

                val msgListResp = gson.fromJson(s, ContactMsgRespBean::class.java)

                if ("0" == msgListResp.error) {
                        logd("当前页面数 == ${pageNum}")
                        if (pageNum == 1) {
                            findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).setMessages(msgListResp?.data?.items)
                        } else {
                            findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).addMessages(msgListResp?.data?.items)
                        }
                } else {
                    logd("发送消息失败")
                }
            }

            override fun onBeforeAnimate() {
            }

            override fun onErrorAnimate() {
            }

        })
    }

    /** 发送录音消息 */
    fun sendRecMsg(recFilePath: String, recTime: String) {
        // voice_length is the label from calculateRecDuration, such as "2m5s", not milliseconds;
        // the file is sent along with the JSON body.
        val json = JSONObject()
        json.put("order_id", orderId)
        json.put("voice_length", recTime)
        logd("计算过后的录音时长 == $recTime")
        logd("发送语音消息json == ${json.toString()}")
        HttpUtils2.postUrlWithFile(this@ContactDialogueActivity,"staff/waimai/msg/sendvoicemsg",json.toString(),recFilePath,false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("发送语音消息resp == ${s}")
                if (TextUtils.isEmpty(s)) {
                    logd("发送语音消息失败")
                    return
                }

                val msgSendResp = gson.fromJson(s, ContactResponseBean::class.java)
                if ("0" == msgSendResp.error) {//数据准备完毕就重置输入框
                    findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).resetInput()
                } else {
                    logd("发送语音消息失败")
                }
            }

            override fun onErrorAnimate() {
                logd("发送语音消息失败")
            }

            override fun onBeforeAnimate() {
            }

        })
    }

    /**发送消息*/
    override fun sendTextMsg(content: String?) {
        // A null content sends nothing; an empty string is still posted, since only null is
        // filtered here.
        content?.let {
            val json = JSONObject()
            json.put("content", it)
            json.put("order_id", orderId)
            logd("发送消息json == ${json.toString()}")
            HttpUtils2.postUrl(this@ContactDialogueActivity,"staff/waimai/msg/sendtextmsg",json.toString(),false,object : OnRequestSuccessCallback{
                override fun onSuccess(url: String?, s: String?) {
                    logd("发送消息resp == ${s}")
                    if (TextUtils.isEmpty(s)) {
                        logd("发送消息失败")
                        return
                    }

                    val msgSendResp = gson.fromJson(s, ContactResponseBean::class.java)
                    if ("0" == msgSendResp.error) {//数据准备完毕就重置输入框
                        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).resetInput()
                    } else {
                        logd("发送消息失败")
                    }
                }

                override fun onErrorAnimate() {
                    logd("发送消息失败")
                }

                override fun onBeforeAnimate() {
                }

            })
        }
    }

    /** 获取快捷提示语*/
    private fun requestQuickText() {
        // The body is an empty JSON object "{}". This runs at startup and again after every add
        // attempt through closeAddQuickDialog, and only a non-null data.items reaches
        // setQuickTextData.
        HttpUtils2.postUrl(this@ContactDialogueActivity,"staff/phrase/items",JSONObject().toString(),false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("获取快捷提示语的数据 == $s")
                if (TextUtils.isEmpty(s)) {
                    logd("获取提示语失败")
                    return
                }

                val quickTextResp = gson.fromJson(s,ContactResponseBean::class.java)
                if("0" == quickTextResp.error){
                    val quickTextList = quickTextResp?.data?.items
                    quickTextList?.let {
                        findViewById<ContactDialoguePage>(R.id.mContactDialoguePageView).setQuickTextData(it)
                    }
                } else {
                    logd("获取提示语失败")
                }
            }

            override fun onErrorAnimate() {
                logd("获取快捷提示语失败")
            }

            override fun onBeforeAnimate() {
            }

        })
    }

    /** 获取相机的接口*/
    private fun showPhotoDialog(type: String) {
        // Any type other than "album" takes the camera branch; in both branches nothing is
        // launched when permissions are missing, and this method does not retry after they are
        // granted.
        if(type == "album") {//相册选择图片
            // The album needs the storage permissions (REQUEST_IMAGE), the camera CAPTURE_IMAGE's
            // set: camera plus read and write storage.
            if(showPermission(REQUEST_IMAGE)) {
                selectPhoto(this, REQUEST_CODE_SELECT_PIC, 2, 60);
            }
        } else {//拍照获取照片
            if(showPermission(CAPTURE_IMAGE)) {
                openCamera(this, REQUEST_CODE_TAKE_PHOTO, 60);
            }
        }
    }

    /**检查权限是否打开了 */
    private fun showPermission(type: Int): Boolean {
        // Returns true only when findDeniedPermissions finds none of the listed permissions
        // denied. Otherwise it shows an explanation dialog and returns false; the dialog's
        // positive action requests the same list, using the type as request code.
        val permissions: Array<String>
        val content: String
        if (type == CAPTURE_IMAGE) {
            permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            content = "拍照操作我们需要您的\n1.相机权限：为了实现你的拍摄照片功能\n2.存储权限：为了保存您拍摄的照片进行压缩处理上传，节省您的数据流量"
        } else {
            permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            content = "相册选择我们需要您的存储权限：为了能够读取您的相册，展示图片供您选择"
        }

        var deniedPermissions = findDeniedPermissions(permissions)
        if (!deniedPermissions.isEmpty()) {
            val dialog = PermissionNotifyDialog(this)
            dialog.setTitleText(getString(R.string.location_permission_title))
            dialog.setDescribeText(content)

            dialog.setPositiveText("去授权")
            dialog.setNegativeText("拒绝")
            dialog.setPermissionNotifyCallback(object : PermissionNotifyDialog.PermissionNotifyCallback {
                override fun goGetPermissions() {
                    if (type == CAPTURE_IMAGE) {
                        ActivityCompat.requestPermissions(this@ContactDialogueActivity, permissions, CAPTURE_IMAGE)
                    } else {
                        ActivityCompat.requestPermissions(this@ContactDialogueActivity, permissions, REQUEST_IMAGE)
                    }
                    dialog.dismiss()
                }

                override fun goHandSetLocation() {

                }

            })
            dialog.show()
            return false
        } else {
            return true
        }
    }

    /**
     * alter dialog
     */
    fun showAlterDialog(message: Int, negativeText: Int? = R.string.cancel, positiveText: Int = R.string.确定, negativeColor: Int = ContextCompat.getColor(this, R.color.color_666666), positiveColor: Int = ContextCompat.getColor(this, R.color.color_0075FF), negativeAction: (() -> Unit)? = null, positiveAction: () -> Unit) {
        // Passing null for negativeText leaves out the negative button. The button colors go to
        // DialogShowListener, which runs when the dialog shows, since AlertDialog buttons exist
        // only after show.
        val builder = AlertDialog.Builder(this, R.style.LightDialog)
                .setMessage(message)
                .setPositiveButton(positiveText, PositiveDialogListener(positiveAction))
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, NegativeDialogListener(negativeText, negativeAction))
        }
        val alertDialog = builder.create()
        alertDialog.setOnShowListener(DialogShowListener(alertDialog, negativeColor, positiveColor))
        alertDialog.show()
    }

    /**
     * The listener is reset before each show. Empty input only shows a failure toast and sends no
     * request.
     */
    override fun onAddQuickClicked() {
        mAddQuickTextDialog.setOnAddQuickTextListener { content: String ->
            if(TextUtils.isEmpty(content)) {
                ToastUtil.show(BaseApplication.getContext(), "添加失败")
            } else {
                addQuickText(content)
            }
        }
        mAddQuickTextDialog.show(supportFragmentManager,"add_quick_dialog")
    }

    /**
     * Every outcome (empty response, success, server error, network failure) ends in
     * closeAddQuickDialog, which dismisses the dialog and reloads the phrase list; only success
     * shows the server's message text.
     */
    private fun addQuickText(content: String) {
        val json = JSONObject()
        json.put("content", content)
        HttpUtils2.postUrl(this@ContactDialogueActivity,"staff/phrase/create",json.toString(),false,object : OnRequestSuccessCallback{
            override fun onSuccess(url: String?, s: String?) {
                logd("添加快捷提示语返回 == $s")
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(this@ContactDialogueActivity, getString(R.string.添加失败))
                    closeAddQuickDialog()
                    return
                }

                val addResp = gson.fromJson(s,ContactResponseBean::class.java)
                if("0" == addResp.error){
                    ToastUtil.show(this@ContactDialogueActivity, addResp.message)
                    closeAddQuickDialog()
                } else {
                    ToastUtil.show(this@ContactDialogueActivity, getString(R.string.添加失败))
                    closeAddQuickDialog()
                }
            }

            override fun onErrorAnimate() {
                logd("添加快捷提示语失败")
                ToastUtil.show(this@ContactDialogueActivity, getString(R.string.添加失败))
                closeAddQuickDialog()
            }

            override fun onBeforeAnimate() {
            }

        })
    }

    fun closeAddQuickDialog() {
        mAddQuickTextDialog.dismiss()
        //重新请求快捷提示语
        requestQuickText()
    }

    /**
     * Clears collected photo paths before each album or camera action.
     */
    override fun onClickAlBum() {
        allPhotos.clear()
        showPhotoDialog("album")
    }

    override fun onClickTakePhoto() {
        allPhotos.clear()
        showPhotoDialog("takephoto")
    }

    /** 查看大图的dialog*/
    private var mLookPhotoDialog: LookPhotoDialog? = null
    /**
     * A null URL is ignored; each tap creates and shows a new dialog, and the field keeps only the
     * latest one.
     */
    override fun onClickPicture(imageUrl: String?) {
        imageUrl?.apply {
            mLookPhotoDialog = LookPhotoDialog.newInstance(imageUrl)
            mLookPhotoDialog?.show(supportFragmentManager, "see_photo")
        }
    }

    /** 联系客服*/
    override fun onClickCallKefu() {
        logd("联系客服")
        // The phone number is stored as the item's tag; tapping it dismisses the sheet and dials
        // that tag. With no phone, the builder is made but nothing is shown.
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
                .setGravityCenter(true)
                .setAddCancelBtn(true)
                .setAllowDrag(true)
                .setCancelText(getString(R.string.取消))
                .setRadius(0)
                .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                    override fun onClick(dialog: QMUIBottomSheet, itemView: View?, position: Int, tag: String?) {
                        dialog.dismiss()
                        Utils.dialPhone(this@ContactDialogueActivity, tag)
                    }

                })
        if (!TextUtils.isEmpty(mKefuPhone)) {
            builder.addItem(getString(R.string.联系客服),mKefuPhone)
            builder.build().show()
        }
    }

    override fun onClickBack() {
        finish()
    }


    /**
     * Cancelled or failed results are ignored. Picker and camera results both go through
     * parseResult, and each returned path is uploaded on its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            REQUEST_CODE_SELECT_PIC,REQUEST_CODE_TAKE_PHOTO-> {
                val paths = parseResult(data,resultCode)
                if (paths != null) {
                    for (path in paths) {
                        requestUploadForCallBack(path)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Key written by getIntent and read in onCreate; getIntent sets only the order id, so the
         * other extras fall back to their defaults.
         */
        const val PARAMS_ORDERID = "params_orderid"

        /**
         * Every screen log goes to Log.d under one fixed tag.
         */
        fun logd(msg: String) {
            Log.d("jyw", msg)
        }

        @JvmStatic
        fun getIntent(context: Context,orderId: String): Intent {
            val intent = Intent(context, ContactDialogueActivity::class.java)
            intent.putExtra(PARAMS_ORDERID, orderId)
            return intent
        }

        private const val SEND_IMAGE_MSG = 23
        /**
         * These picker and camera request codes are the ones onActivityResult matches; they do not
         * clash with the permission codes 273 and 291.
         */
        private const val REQUEST_CODE_SELECT_PIC = 21
        private const val REQUEST_CODE_TAKE_PHOTO = 22
    }

    internal var mMsgBinder: MyMsgLooperService.MsgBinder? = null

    /**
     * Passed through onStartSound to the prepared and completion listeners, so the caller hears
     * when playback starts and when it ends.
     */
    interface PlayCallBack {

        //开始播放
        fun onStartPlay()

        //播放完成
        fun onPlayComplete()
    }
}
