package com.valtatec.slive.wapp

/**
 * View ids the screens look up by these names; each is the R.id in the layout the screen inflates.
 */
object ViewIds {
    // activity_splash
    val tv_skip = R.id.tv_skip
    val iv_advert = R.id.iv_advert

    // activity_edit_code
    val img_back = R.id.img_back
    val verify_edit_text = R.id.et_code
    val tv_send_code = R.id.tv_send_code
    val toolbar = R.id.toolbar

    // activity_about_us
    val tvUserClause = R.id.tv_ServiceTerms
    val tvPrivacyClause = R.id.tv_ServiceTermss

    // activity_scan_qr_code
    val imgBack = R.id.img_back

    // fragment_application
    val srlApplication = R.id.srl_application

    // activity_face_authentication
    val viewFinder = R.id.viewFinder
    val checkFaceView = R.id.checkView

    // activity_open_door_qr_code
    val iv_scan = R.id.img_refresh
    val bluetooth_view = R.id.bluetoothView
    val iv_qr_code = R.id.img_qr_code
    val tv_message_01 = R.id.tv_message_01

    // activity_user_info
    val imgHeader = R.id.img_header
    val tvNickName = R.id.tv_nickName
    val tvPhone = R.id.tv_phone

    // activity_payment and popup_payment
    val rg_pay = R.id.rg_pay
    val btn_pay = R.id.btn_pay
    val rgPay = R.id.rg_pay
    val payButton = R.id.btn_pay

    // popup_auth
    val skipView = R.id.tv_skip_auth
    val authView = R.id.tv_to_auth

    // popup_chose_houser
    val rvHouse = R.id.rv_house

    // popup_device
    val rvDevice = R.id.rv_device
    val closeView = R.id.tv_close

    // popup_un_lock_loading
    val loadingImage = R.id.img_loading
    val lottieView = R.id.lottie_view
    val unlockText = R.id.tv_unlock

    // layout_select_file
    val rlCamera = R.id.rl_camera
    val rlPhoto = R.id.rl_photo
    val rlVideo = R.id.rl_video
    val rlFile = R.id.rl_file
}
