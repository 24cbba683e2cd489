/*
 * Three Koin modules: carRemoteModule builds CarApiService from a Retrofit that some loaded module
 * must provide, carRepoModule keeps one CarRepostiory per container, and carViewModelModule
 * creates the four view models. Each get() resolves its dependency by type when the object is
 * first built, so every module supplying those types must be loaded.
 */
package com.tellalix.car.api.di

import com.tellalix.car.api.CarApiService
import com.tellalix.car.api.CarRepostiory
import com.tellalix.car.viewmodel.CarDetailViewModel
import com.tellalix.car.viewmodel.CarSearchViewModel
import com.tellalix.car.viewmodel.CarSeriesViewModel
import com.tellalix.car.viewmodel.CarViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val carRepoModule = module {
    single { CarRepostiory(get()) }
}

val carRemoteModule = module {
    single { get<Retrofit>().create(CarApiService::class.java) }
}

val carViewModelModule = module {
    viewModel { CarViewModel(get()) }
    viewModel { CarSeriesViewModel(get()) }
    viewModel { CarDetailViewModel(get()) }
    viewModel { CarSearchViewModel(get()) }
}
