/*
 * Loads the home screen's data and publishes it through LiveData and fields read back by getters.
 * loadHouseList may first fetch the user's houses and pick a project code from the house whose
 * contract code matches houseOwnerId, then calls fetchHomeData. fetchHomeData merges up to four
 * requests (banner, often-used menu, notices, party news) and tags each response with a "type"
 * property. The subscriber in loadHouseList sorts each tagged response into bannerEntity,
 * commonEntity, noticeEntity or partyList, and onComplete assembles them in a fixed order into
 * listLiveData. Each load overwrites these fields.
 */
package com.valtatec.slive.wapp.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import com.valtatec.mylibrary.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valtatec.mylibrary.network.NetworkApi
import com.valtatec.slive.wapp.e.ApiService
import com.valtatec.slive.wapp.model.HouseData
import com.valtatec.slive.wapp.model.ProviderMultiEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The lint suppression covers the subscribe call in loadNoticeUrl, whose returned Disposable is
 * not stored.
 */
@SuppressLint("CheckResult")
class HomeViewModel : BaseViewModel() {


    /**
     * Set by the BANNER branch of the loadHouseList subscriber; it stays null when the banner
     * response is not code 200 or has an empty pageData, and onComplete then leaves the banner row
     * out.
     */
    private var bannerEntity: ProviderMultiEntity? = null;

    /**
     * Same rules as bannerEntity, filled by the NOTICE branch.
     */
    private var noticeEntity: ProviderMultiEntity? = null;
    
    /**
     * Filled by the COMMON_APPLICATION branch when data is a JSON array.
     */
    private var commonEntity: ProviderMultiEntity? = null;

    /**
     * 请求字段
     */
    private val houseFields = "houseCode,houseAreaName,houseBuildNo,houseUnitNo,houseFloor,houseDoorNo,houseRegion,houseBuildSize,houseUseSize,houseUseStatus,houseFullAddress,updateTime,houseId";

    fun getBannerEntity():ProviderMultiEntity?=bannerEntity;

    fun getCommonEntity():ProviderMultiEntity?=commonEntity;


    /**
     * Holds the number of party-news items in the latest page, or 0 when that response is not code
     * 200 or has no pageData.
     */
    private val listSizeLiveData = MutableLiveData<Int>()


    fun getListSizeLiveData():MutableLiveData<Int>{
        return listSizeLiveData
    }

    /**
     * Each request tags its response with a "type" property so that one subscriber can tell the
     * responses apart after merging. The banner and notice queries use the same conditions with a
     * fixed page 1 and size 4, and differ only in endpoint. Only the party query uses the caller's
     * pageNum and pageSize. With pageNum 1 the merged stream emits four responses in the order
     * they arrive; with pageNum 3 it emits only the party response.
     */
    fun fetchHomeData(
        token: String,
        pageNum: Int,
        pageSize: Int,
        region: String,
        projectCd: String
    ): Observable<JsonObject> {
        val apiService = NetworkApi.createService<ApiService>(ApiService::class.java, 0)

        // Banner 请求
        val conditionsListBanner = mutableListOf(
            mapOf("fieldName" to "region", "operation" to "10", "fieldValue" to region),
            mapOf("fieldName" to "isContent", "operation" to "10", "fieldValue" to "10"),
            mapOf("fieldName" to "pubStatus", "operation" to "10", "fieldValue" to "1")
        )
        // Gson turns the list of maps into a JSON array string, such as
        // [{"fieldName":"region","operation":"10","fieldValue":...},...], which is sent as a
        // string parameter.
        val conditionsJsonBanner = Gson().toJson(conditionsListBanner)

        // pageSize and pageNum are strings here while count and page are booleans, so the JSON
        // mixes "4" with true; the banner always asks for the first four records.
        val pageInfoBanner = mapOf("pageSize" to "4", "pageNum" to "1", "count" to true, "page" to true)
        val pageInfoJsonBanner = Gson().toJson(pageInfoBanner)

        // flatMap adds "type" to the same JsonObject and re-emits it; the subscriber reads that
        // property with asInt, so every stream merged below must add it.
        val bannerObservable = apiService.searchWithConditions(
            "https://property.example/property/app/notice/Notice-noticeInfoList2002.gv",
            token,
            projectCd,
            conditionsJsonBanner,
            pageInfoJsonBanner
        ).flatMap{ Observable.just(it.apply { addProperty("type", ProviderMultiEntity.BANNER) })}

        // 常用应用请求
        val menuObservable = apiService.getOftenServiceMenu(token, "SLIVE_APP", "SLIVE_APP", projectCd).flatMap{  Observable.just(it.apply { addProperty("type", ProviderMultiEntity.COMMON_APPLICATION) }) }

        // 公告请求
        val conditionsListNotice = mutableListOf(
            mapOf("fieldName" to "region", "operation" to "10", "fieldValue" to region),
            mapOf("fieldName" to "isContent", "operation" to "10", "fieldValue" to "10"),
            mapOf("fieldName" to "pubStatus", "operation" to "10", "fieldValue" to "1")
        )
        val conditionsJsonNotice = Gson().toJson(conditionsListNotice)

        val pageInfoNotice = mapOf("pageSize" to "4", "pageNum" to "1", "count" to true, "page" to true)
        val pageInfoJsonNotice = Gson().toJson(pageInfoNotice)

        val noticeObservable = apiService.searchWithConditions(
            "https://property.example/property/app/notice/Notice-noticeInfoList2001.gv",
            token,
            projectCd,
            conditionsJsonNotice,
            pageInfoJsonNotice
        ).flatMap{ Observable.just(it.apply { addProperty("type", ProviderMultiEntity.NOTICE) })}



        // 党建要闻
        val conditionsListParty = mutableListOf(
            mapOf("fieldName" to "region", "operation" to "10", "fieldValue" to region),
            mapOf("fieldName" to "isContent", "operation" to "10", "fieldValue" to "10"),
            mapOf("fieldName" to "pubStatus", "operation" to "10", "fieldValue" to "1")
        )
        val conditionsJsonParty = Gson().toJson(conditionsListParty)
        // Unlike the banner and notice queries, pageSize and pageNum are Ints here, so Gson writes
        // them as JSON numbers.
        val pageInfoParty = mapOf("pageSize" to pageSize, "pageNum" to pageNum, "count" to true, "page" to true)
        val pageInfoJsonParty = Gson().toJson(pageInfoParty)
        val partyObservable = apiService.searchWithConditions(
            "https://property.example/property/app/notice/Notice-noticeInfoList2003.gv",
            token,
            projectCd,
            conditionsJsonParty,
            pageInfoJsonParty
        ).flatMap{  Observable.just(it.apply { addProperty("type", ProviderMultiEntity.COMMUNITY_PARTY) }) }

        // 首页合并四个请求，翻页时只请求党建要闻

        return if (pageNum > 1)

            // Later pages skip the banner, menu and notice requests, so those fields keep the
            // nulls that loadHouseList assigned and onComplete emits only party rows.
            partyObservable

        else
            Observable.merge(bannerObservable, menuObservable, noticeObservable, partyObservable)

    }



    /**
     * 分页包
     */
    private val listLiveData = MutableLiveData<List<ProviderMultiEntity>>()
    /**
     * 分页器
     */
    fun getPages():MutableLiveData<List<ProviderMultiEntity>>{
        return listLiveData;
    }


    /**
     * Holds the raw house array from getMyHouse, or an empty array when that response is unusable.
     */
    private val menuLiveData = MutableLiveData<JsonArray>()
    /**
     * 常用功能模块
     */
    fun getMenuLiveData():MutableLiveData<JsonArray>{
        return menuLiveData;
    }

    /**
     * Refilled from getMyHouse in loadHouseList; the getter returns this same mutable list, which
     * is cleared and refilled in place on each load.
     */
    private var houseList: MutableList<HouseData> = mutableListOf()

    fun getHouseList():MutableList<HouseData> = houseList;

    /**
     * Parallel to houseList: index i holds houseList[i].contractCode, so indexOf(houseOwnerId)
     * gives the position of the matching house.
     */
    private var contractCodes: ArrayList<String>  = arrayListOf()

    fun getContractCodes():ArrayList<String> = contractCodes;


    fun getNoticeEntity():ProviderMultiEntity?=noticeEntity;


    /**
     * Receives menuConfig.path of the noticeDetail menu and is set only when that entry is found.
     */
    private val pathLiveData = MutableLiveData<String>()

    fun getPathLiveData():MutableLiveData<String>{
        return pathLiveData;
    }

    /**
     * Receives the error message when the loadHouseList stream fails.
     */
    val toastMessage = MutableLiveData<String?>()

    /**
     * Searches the user menu tree two levels deep: first the top-level child whose menuCd is
     * Others, then the first noticeDetail entry among its children. Errors go to the empty error
     * consumer, which leaves pathLiveData unchanged.
     */
    fun loadNoticeUrl(token: String,projectCd: String){
        val apiService =  NetworkApi.createService<ApiService>(ApiService::class.java, 0);
        apiService.getUserMenu(token,"SLIVE_APP","SLIVE_APP",projectCd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.get("code").asInt == 200 ) {
                    // A children value that is not an array, such as JSON null, skips the whole
                    // search.
                    if (it.get("data").asJsonObject.get("children").isJsonArray) {
                        val children = it.get("data").asJsonObject.get("children").asJsonArray
                        for (i in 0 until children.size()) {
                            val subitem = children.get(i)
                            val menuCd =subitem.asJsonObject.get("menuCd")
                            if (menuCd.asString == "Others") {
                                val subItem =subitem.asJsonObject
                                val moreMenus = subItem.get("children").asJsonArray
                                for (j in 0 until moreMenus.size()) {
                                    val more = moreMenus.get(j)
                                    if (more.asJsonObject.get("menuCd").asString == "noticeDetail") {
                                        val menu =moreMenus.get(j).asJsonObject
                                        val menuConfig =menu.get("menuConfig")
                                        // Setting value directly works because observeOn delivers
                                        // this callback on the main thread.
                                        pathLiveData.value = menuConfig.asJsonObject.get("path").asString
                                        break
                                    }
                                }
                                // The search ends at the first Others entry even when it holds no
                                // noticeDetail.
                                break
                            }
                        }
                    }
                }
            },{ });
    }

    /**
     * Cleared at each COMMUNITY_PARTY response and refilled with one entity per pair of news
     * items; onComplete appends it after the other sections.
     */
    private var partyList: MutableList<ProviderMultiEntity> = mutableListOf()

    fun getPartyList():List<ProviderMultiEntity> = partyList;

    /**
     * Receives totalPage from the party response's pageInfo, and is posted only when both pageInfo
     * and totalPage are present.
     */
    private val pageCountLiveData = MutableLiveData<Int>()

    fun getPageCountLiveData():MutableLiveData<Int> = pageCountLiveData;

    /**
     * With useMyHouse, the house list is fetched first and its result chooses the project code
     * passed to fetchHomeData; otherwise fetchHomeData runs at once with the given projectCd. The
     * region is never changed. The results land in this ViewModel's fields and are emitted as one
     * list in onComplete.
     */
    fun loadHouseList(
        useMyHouse: Boolean,
        token: String,
        pageInfo: Map<String, Any>,
        pageNum: Int ,
        pageSize: Int,
        region: String,
        houseOwnerId: String,
        projectCd: String,
        activity: Context
    ){
        val apiService = NetworkApi.createService<ApiService>(ApiService::class.java, 0)
        // Clearing the section fields first means that a section whose request is skipped (pageNum
        // > 1) or whose response is not code 200 is left out of the list built in onComplete.
        bannerEntity = null;
        noticeEntity = null;
        var regionParam = region
        commonEntity = null;
        var projectCdParam = projectCd
        val request = if (useMyHouse) {
            // 先获取房屋列表，再获取banner 党建要闻 公告信息
            apiService
                .getMyHouse(token,"YOUR_APP_ID")
                .flatMap {
                    // Anything other than code 200 with an array in data still loads the home
                    // data, using the caller's projectCd.
                    if (it.get("code").asInt == 200 && it.get("data") != null && it.get("data").isJsonArray) {
                        // postValue is used because this flatMap runs on the io scheduler, not the
                        // main thread.
                        menuLiveData.postValue(it.get("data").asJsonArray)
                        houseList.clear()
                        val listType = HouseDataListToken().type
                        // HouseDataListToken supplies the generic List<HouseData> type so that
                        // Gson builds HouseData elements.
                        houseList.addAll(Gson().fromJson(it.get("data").asJsonArray, listType));
                        contractCodes.clear()
                        for(house in houseList){
                            contractCodes.add(house.contractCode)
                        }
                        // Example: contract codes [A, B] with houseOwnerId B give index 1, so
                        // houseList[1].projectCd is used if its communityRegionCd is non-null; no
                        // match (-1) keeps the caller's projectCd.
                        val validPosition = contractCodes.indexOf(houseOwnerId)
                        if (validPosition >= 0){
                            val house = houseList.get(validPosition)
                            if (house.communityRegionCd != null){
                                projectCdParam = house.projectCd
                            }
                        }
                        (activity as BaseActivity).projectCd = projectCdParam
                        // The project code just stored on the activity is the one sent to every
                        // home request.
                        fetchHomeData(token,pageNum,pageSize,regionParam,projectCdParam)
                    }else{
                        menuLiveData.postValue(JsonArray())
                        fetchHomeData(token,pageNum,pageSize,regionParam,projectCdParam)
                    }
                }
        } else {
            fetchHomeData(token,pageNum,pageSize,regionParam,projectCd)
        }

        // Requests run on the io scheduler, and every Observer callback below runs on the main
        // thread, which is why the callbacks set LiveData.value directly.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JsonObject> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: JsonObject) {

                    // Dispatches on the "type" added in fetchHomeData.
                    if (response.get("type").asInt == ProviderMultiEntity.BANNER) {
                        // Resetting first means a response that is not code 200, or has an empty
                        // pageData, leaves the banner out.
                        setBanner(null);
                        if (response.get("code").asInt == 200) {

                            if (!response.get("data").isJsonNull && response.get("data").asJsonObject.get("pageData").isJsonArray && response.get("data").asJsonObject.get("pageData").asJsonArray.size() > 0){
                                setBanner(ProviderMultiEntity().apply {
                                    type = ProviderMultiEntity.BANNER;
                                    bannerList = response.get("data").asJsonObject.get("pageData").asJsonArray.map { it.asJsonObject }.toList();
                                })
                            }
                        }
                    }

                    if (response.get("type").asInt == ProviderMultiEntity.COMMON_APPLICATION) {
                        //加载业主常用功能模块
                        setCommon(null);
                        if (response.get("code").asInt == 200) {
                            if (response.get("data").isJsonArray ) {
                                    val listData = response.get("data").asJsonArray
                                    val resultList = mutableListOf<JsonObject>()
                                    for (i in  0 until listData.size()){
                                        // Only items whose menuConfig.hidden is false are kept;
                                        // when all are hidden the section is still created, with
                                        // an empty list.
                                        if (!listData.get(i).asJsonObject.get("menuConfig").asJsonObject.get("hidden").asBoolean){
                                            resultList.add(listData.get(i).asJsonObject)
                                        }
                                    }
                                setCommon(ProviderMultiEntity().apply {
                                    type = ProviderMultiEntity.COMMON_APPLICATION;
                                    commonApplictaionBeanList = resultList.toList();
                                })

                            }
                        }
                    }

                    if (response.get("type").asInt == ProviderMultiEntity.NOTICE) {
                        //公告
                        setNotice(null);
                        if (response.get("code").asInt == 200) {

                            if (!response.get("data").isJsonNull && response.get("data").asJsonObject.get("pageData").isJsonArray && response.get("data").asJsonObject.get("pageData").asJsonArray.size() > 0) {
                                setNotice(ProviderMultiEntity().apply {
                                    type = ProviderMultiEntity.NOTICE;
                                    noticeList = response.get("data").asJsonObject.get("pageData").asJsonArray.map { it.asJsonObject }.toList();
                                })
                            }
                        }
                    }


                    if (response.get("type").asInt == ProviderMultiEntity.COMMUNITY_PARTY) {
                        // Cleared before the code check, so a response that is not code 200 leaves
                        // no party rows.
                        partyList.clear();

                        //党建要闻
                        if (response.get("code").asInt == 200) {
                            if (!response.get("data").isJsonNull){
                                if (response.get("data").asJsonObject.get("pageInfo") != null
                                    && response.get("data").asJsonObject.get("pageInfo").asJsonObject.get("totalPage") != null){
                                    val totalPage = response.get("data").asJsonObject.get("pageInfo").asJsonObject.get("totalPage")
                                    pageCountLiveData.postValue(totalPage.asInt)
                                }
                            }

                            if (!response.get("data").isJsonNull && response.get("data").asJsonObject.get("pageData").isJsonArray && response.get("data").asJsonObject.get("pageData").asJsonArray.size() > 0) {
                                // This is the raw item count, such as 5, while partyList gets
                                // ceil(5/2) = 3 entities.
                                listSizeLiveData.value = response.get("data").asJsonObject.get("pageData").asJsonArray.size()
                                val list = response.get("data").asJsonObject.get("pageData").asJsonArray
                                // 对元素进行操作，每两个元素为一组
                                for (i in 0 until list.size()) {
                                }

                                // Pairs the items: 5 items become [[1,2],[3,4],[5]]. chunk returns
                                // null only for an empty list, which the size check above rules
                                // out.
                                chunk(list.map { it.asJsonObject }.toList(),2)!!.forEach {
                                        partyList.add(ProviderMultiEntity().apply {
                                            type = ProviderMultiEntity.COMMUNITY_PARTY;
                                            this.party = it;
                                        })
                                    }

                            }else{
                                listSizeLiveData.value = 0
                            }
                        }else{
                            listSizeLiveData.value = 0
                        }
                    }


                }
                // Builds the page list in a fixed order: banner, notice, common applications, then
                // party news. The party title row is added only on page 1, so later pages carry
                // bare party entities. It then replaces listLiveData's value and sets showLoading
                // to false.
                override fun onComplete() {
                    var list:MutableList<ProviderMultiEntity> = arrayListOf();
                    if (getBannerEntity() != null) {
                        list.add(getBannerEntity()!!)
                    }
                    if (getNoticeEntity() != null) {
                        list.add(getNoticeEntity()!!)
                    }
                    if (getCommonEntity() != null) {
                        list.add(getCommonEntity()!!)
                    }
                    if (partyList.size > 0) {
                        if ( pageNum == 1) {
                            list.add(ProviderMultiEntity().apply {
                                type = ProviderMultiEntity.COMMUNITY_PARTY_TITLE
                            })
                        }
                        list.addAll(partyList)
                    }
                    getPages().value = list;
                    showLoading.value = false
                }

                // onComplete does not run after an error, so listLiveData and showLoading keep
                // their earlier values.
                override fun onError(e: Throwable) {
                    Log.e("HomeViewModel", e.message, e)
                    toastMessage.value = e.message
                }
            })
    }


    fun setBanner(entity:ProviderMultiEntity?){
        bannerEntity = entity;
    }

    fun setCommon(entity:ProviderMultiEntity?){
        commonEntity = entity;
    }

    fun setNotice(entity:ProviderMultiEntity?){
        noticeEntity = entity;
    }

    /**
     * Splits list into consecutive sublists of at most size elements, and returns null for null or
     * empty input. partCount rounds up: total 5 with size 2 gives 2 + 1 = 3.
     */
    fun <T>  chunk( list:List<T>?,  size:Int):List<List<T>>? {
        if (list == null || list.isEmpty()) {
            return null;
        }

        val total = list.size;
        val partCount = total / size + if (total % size == 0) 0 else 1;
        val result = ArrayList<List<T>>(partCount);

        var remainingElements = total;
        for (i in 0 until partCount) {
            // The last part takes whatever remains: for total 5 and size 2 the lengths are 2, 2
            // and 1, and the final part is subList(4, 5).
            val length = Math.min(remainingElements, size);
            val partList = list.subList(i * size, i * size + length);
            result.add(partList);
            remainingElements -= length;
        }

        return result;
    }
}
