/*
 * Registers Koin dependency definitions: one module supplies the shared Retrofit instance from the
 * custom client, and it is listed with the car and message modules in one module list.
 */
package com.tellalix.finance.network.di

import com.tellalix.car.api.di.carRemoteModule
import com.tellalix.car.api.di.carRepoModule
import com.tellalix.car.api.di.carViewModelModule
import com.tellalix.common.network.CustomClient
import com.tellalix.message.api.di.messageRemoteModule
import com.tellalix.message.api.di.messageRepoModule
import com.tellalix.message.api.di.messageViewModelModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 全局配置模块，其他模块常在此汇总
 */
val otherModule = module {
    single {
        // Koin creates this single once and reuses it; the !! throws NullPointerException if the
        // client's Retrofit is still null when first requested.
        CustomClient.getInstance().mRetrofit!!
    }
}

val allModule: List<Module> = listOf(
    otherModule,
    carRepoModule,
    carViewModelModule,
    carRemoteModule,
    messageRepoModule,
    messageViewModelModule,
    messageRemoteModule
)
