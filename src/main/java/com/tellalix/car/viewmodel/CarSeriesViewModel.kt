/*
 * Gives the car-series screen the brand name and that brand's series list, both read from the
 * hosting activity's intent extras.
 */
package com.tellalix.car.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.viewModel.BaseViewModel
import com.tellalix.common.network.request

class CarSeriesViewModel(private val repo : CarRepostiory): BaseViewModel(){
    var carBrandName : ObservableField<String> = ObservableField("")

    fun getcarBrandName(){
        carBrandName.set(mActivity.intent.getStringExtra("carBrandName"))
    }
    private var carSeriesLiveData : MutableLiveData<MutableList<CarBean>> = MutableLiveData()

    fun carSeries():MutableLiveData<MutableList<CarBean>>{
        // Without a "brandId" extra the request uses -1; a null response posts null, otherwise a
        // mutable copy of the list.
        request(repo.carSeries(mActivity.intent.getIntExtra("brandId",-1)),mrxManager,{
            carSeriesLiveData.postValue(it?.toMutableList())
        })
        return  carSeriesLiveData
    }
}
