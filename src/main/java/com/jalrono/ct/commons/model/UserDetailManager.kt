/*
 * The host app's signed-in user as the SDK features see it. Until the host registers its manager,
 * no one is signed in.
 */
package com.jalrono.ct.commons.model

data class User(val userId: String?)

interface UserDetailManager {
    val user: User
}

object UserDetailManagerProvider {
    private var manager: UserDetailManager = object : UserDetailManager {
        override val user: User = User(null)
    }

    @JvmStatic
    fun set(manager: UserDetailManager) {
        this.manager = manager
    }

    @JvmStatic
    fun get(): UserDetailManager = manager
}
