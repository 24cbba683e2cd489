/*
 * Declares three Koin modules: one turns a Retrofit instance into a MessageApiService
 * implementation, one registers a single MessageRepostiory, and one registers two view models
 * whose constructor arguments Koin resolves when they are created.
 */
package com.tellalix.message.api.di

import com.tellalix.message.api.MessageApiService
import com.tellalix.message.api.MessageRepostiory
import com.tellalix.message.viewmodel.MessageListViewModel
import com.tellalix.message.viewmodel.MessageViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

val messageRepoModule = module {
    single { MessageRepostiory(get()) }
}

val messageRemoteModule = module {
    single {
        // Resolution fails at runtime unless some loaded module provides Retrofit.
        val retrofit = get<Retrofit>()
        retrofit.create(MessageApiService::class.java)
    }
}

val messageViewModelModule = module {
    // Unlike single, viewModel gives a new instance per owner.
    viewModel { MessageListViewModel(get()) }
    viewModel { MessageViewModel(get()) }
}
