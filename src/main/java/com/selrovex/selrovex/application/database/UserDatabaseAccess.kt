/*
 * Room DAO for User rows and the TrialPeriod table. Lookups come back as RxJava Singles or, for
 * getRawUserById, as a plain entity on the caller's thread, and all writes run synchronously.
 */
package com.selrovex.selrovex.application.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selrovex.selrovex.objects.TrialPeriod
import com.selrovex.selrovex.objects.User
import io.reactivex.Single

@Dao
interface UserDatabaseAccess {

    @Query("SELECT * FROM User")
    fun getUsers(): Single<List<User>>

    /**
     * Room's Single fails with an error, rather than giving an empty result, when no row has this
     * user_id.
     */
    @Query("SELECT * FROM User WHERE user_id = :userId ")
    fun getUserById(userId: Int): Single<User>

    @Query("SELECT * FROM User WHERE user_id = :userId limit 1")
    fun getRawUserById(userId: Int): User

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserData(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    /**
     * Removes the row by id alone, with no entity loaded first.
     */
    @Query("DELETE FROM User WHERE user_id = :userId")
    fun deleteUserById(userId: Int)

    @Delete
    fun deleteUser(user: User)

    ////////////// TRIAL PERIOD DATABASE ACCESS ///////////

    @Query("SELECT * FROM TrialPeriod limit 1")
    fun getTrialPeriod(): Single<List<TrialPeriod>>

    /**
     * REPLACE overwrites a stored trial period that shares its primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrialPeriod(trialPeriod: TrialPeriod)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTrialPeriod(trialPeriod: TrialPeriod)

    @Delete
    fun deleteTrialPeriod(trialPeriod: TrialPeriod)

}
