/*
 * Forwards car data calls to a CarApiService passed in through the constructor, implementing
 * RemoteSource plus two bank card calls outside that interface. Most methods pass their arguments
 * straight through. searchCarModel and cardList instead build a map, turn it into a body with
 * ApiUtil.convertToJson and post it. Nothing is cached or subscribed here, so callers choose
 * threading and subscription.
 */
package com.tellalix.car.api

import com.tellalix.car.bean.CarBean
import com.tellalix.car.bean.CarModelDTO
import com.tellalix.car.bean.HotBrandVO
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.BankCardBean
import com.tellalix.model.CommonBean
import io.reactivex.Observable

class CarRepostiory( private val mService: CarApiService) : RemoteSource{
    override fun getCarList(): Observable<HttpResponse<List<CarBean>>> {
        return mService.getCarList()
    }


    override fun carSeries(carBrandId: Int): Observable<HttpResponse<List<CarBean>>> {
        return mService.carSeries(carBrandId)
    }

    override fun carModel(carseries: Int): Observable<HttpResponse<List<CarBean>>> {
        return mService.carModel(carseries)
    }

    override fun hasRealName(userId: Long): Observable<HttpResponse<CommonBean>> {
        return mService.realName(userId)
    }

    override fun getHotBrand(): Observable<HttpResponse<HotBrandVO>> {
        return mService.getHotBrand()
    }

    /**
     * Example: searching for A4 on page 1 with size 20 posts one JSON body built from carModelName
     * A4, pageNum 1 and pageSize 20.
     */
    override fun searchCarModel(
        carModelName: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<HttpResponse<CarModelDTO>> {


        val map = mapOf(
            "carModelName" to carModelName,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return mService.searchCarModel(ApiUtil.convertToJson(map))
    }


    /**
     * A cardType of 0 leaves the cardType key out of the body, so only userId is sent. Any other
     * value, negatives included, is sent as a filter; for example, cardType 2 posts userId
     * together with cardType 2.
     */
    fun cardList(userId: String,cardType:Int): Observable<HttpResponse<List<BankCardBean>>> {
        return if (cardType==0){
            //全部银行卡
            val map = mapOf("userId" to userId)
            mService.cardList(ApiUtil.convertToJson(map))
        }else{
            //所有对应类型的卡
            val map = mapOf("userId" to userId,
                "cardType" to cardType
            )
            mService.cardList(ApiUtil.convertToJson(map))

        }
    }
    /**
     * Posts with no body and no user argument.
     */
    fun autoRepayment():Observable<HttpResponse<AutoRepaymentBean>>
    {
        return mService.autoRepayment()
    }


}
