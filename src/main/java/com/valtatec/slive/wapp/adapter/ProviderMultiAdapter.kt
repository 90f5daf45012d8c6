/*
 * Drives a mixed list of community sections: the type of each ProviderMultiEntity selects which
 * registered provider draws that row.
 */
package com.valtatec.slive.wapp.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.valtatec.slive.wapp.community.BannerProvider
import com.valtatec.slive.wapp.community.CommonApplicationProvider
import com.valtatec.slive.wapp.community.NoticeProvider
import com.valtatec.slive.wapp.community.PartyProvider
import com.valtatec.slive.wapp.community.TitleProvider
import com.valtatec.slive.wapp.model.ProviderMultiEntity

class ProviderMultiAdapter : BaseProviderMultiAdapter<ProviderMultiEntity>() {

    private var dataLoaded: Boolean = false//true 表示已设置过数据

    /**
     * The five providers are registered once, at construction, and their item types must match the
     * type values the entities carry.
     */
    init {
        addItemProvider(BannerProvider())
        addItemProvider(CommonApplicationProvider())
        addItemProvider(NoticeProvider())
        addItemProvider(PartyProvider())
        addItemProvider(TitleProvider())
    }

    /**
     * Only a full replacement through setList sets dataLoaded, and it stays true after that.
     */
    override fun setList(newData: Collection<ProviderMultiEntity>?) {
        super.setList(newData)
        dataLoaded = true
    }

    override fun getItemType(
        data: List<ProviderMultiEntity>,
        position: Int
    ): Int {
        return data[position].type
    }
}
