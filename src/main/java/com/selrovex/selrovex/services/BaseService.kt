/*
 * Base class for services that exposes the current user, read from SelrovexApp.instance again on
 * every access.
 */
package com.selrovex.selrovex.services

import android.app.Service

import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.User

abstract class BaseService : Service() {

    val user: User?
        get() = SelrovexApp.instance.user
}
