/*
 * Renders the notice row of a multi-type list. It joins every notice title in item.noticeList into
 * one text, and a tap anywhere on the row opens NoticeListActivity.
 */
package com.valtatec.slive.wapp.community

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import com.valtatec.slive.wapp.ui.NoticeListActivity

/**
 * @description 公告
 */
class NoticeProvider : BaseItemProvider<ProviderMultiEntity>() {

    override val itemViewType: Int
        get() = ProviderMultiEntity.NOTICE

    override val layoutId: Int
        get() = R.layout.item_notice

    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {

        // Each title is followed by three tabs, so titles A and B give "A\t\t\tB\t\t\t". An empty
        // list leaves the text empty, and every entry must carry noticeTitle for asString to read
        // it.
        var title: String = ""
        for (i in 0 until item.noticeList.size) {
            title += item.noticeList[i].get("noticeTitle").asString + "\t\t\t"
        }
        helper.setText(R.id.tv_notice, title)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: ProviderMultiEntity, position: Int) {
        super.onClick(helper, view, data, position)
        // The full list opens no matter which title was visible when the row was tapped.
        NoticeListActivity.start(context)
    }

}
