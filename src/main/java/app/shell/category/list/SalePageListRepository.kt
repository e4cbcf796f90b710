package app.shell.category.list

import app.shell.category.SalePageOrderBy
import app.shell.category.filter.SalePageListFilterOption
import com.torlanix.data.model.category.CategoryInfo
import com.torlanix.data.model.category.SalePageListData
import com.torlanix.graphql.api.Android_nununiDataQuery
import com.torlanix.retrofit.TorlaNixApiClient
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/** A category sale page list's backend calls; each answers on the main thread. */
class SalePageListRepository {

    fun getCategoryInfo(shopId: Int, categoryId: Int): Flowable<CategoryInfo> =
        TorlaNixApiClient.getCategoryInfo(shopId, categoryId)

    /** The page from [startIndex] of at most [maxCount] sale pages, in [orderBy], filtered by [option]. */
    fun getSalePageList(
        shopId: Int,
        categoryId: Int,
        startIndex: Int,
        maxCount: Int,
        orderBy: SalePageOrderBy,
        option: SalePageListFilterOption
    ): Flowable<SalePageListData> = TorlaNixApiClient.getSalePageListByCategoryId(
        shopId, categoryId, startIndex, maxCount, orderBy.orderType, option.inStockOnly,
        option.minPrice?.toPlainString(), option.maxPrice?.toPlainString()
    )

    /** The category's tags. */
    fun getTags(shopId: Int, categoryId: Int): Flowable<List<Android_nununiDataQuery.Tag>> =
        TorlaNixApiClient.queryCdn(Android_nununiDataQuery(shopId, categoryId))
            .map { response -> response.data?.nununiData?.tags.orEmpty().filterNotNull() }
            .observeOn(AndroidSchedulers.mainThread())
}
