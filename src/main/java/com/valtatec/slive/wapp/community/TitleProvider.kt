/*
 * Supplies the header row of the party section. It binds item_community_title to
 * COMMUNITY_PARTY_TITLE items, so the layout's static content is shown unchanged.
 */
package com.valtatec.slive.wapp.community

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtatec.slive.wapp.R
import com.valtatec.slive.wapp.model.ProviderMultiEntity

/**
 * @description 标题
 */
class TitleProvider: BaseItemProvider<ProviderMultiEntity>() {
    override val itemViewType: Int
        get() = ProviderMultiEntity.COMMUNITY_PARTY_TITLE

    override val layoutId: Int
        get() = R.layout.item_community_title

    /**
     * The method is empty because the header takes nothing from the item.
     */
    override fun convert(helper: BaseViewHolder, item: ProviderMultiEntity) {

    }
}
