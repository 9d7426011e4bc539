/*
 * Builds AppDatabase in memory and checks its two DAOs, for app stores and write confirmations. It
 * also checks that one literal resource id still names an anim resource that loads.
 */
package com.weltatix.client

import android.app.Application
import android.view.animation.AnimationUtils
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.weltatix.client.data.local.db.AppDatabase
import com.weltatix.client.data.local.db.entity.AppStoreEntity
import com.weltatix.client.data.local.db.entity.WriteConfirmationEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun storesAppStoresAndWriteConfirmations() = runBlocking {
        // allowMainThreadQueries is needed because runBlocking runs the DAO calls on the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        db.getAppStoreDao().insertAll(listOf(
            AppStoreEntity("2", "b", "乙", "B", "2", "", "market://b"),
            AppStoreEntity("1", "a", "甲", "A", "1", "", "market://a")))
        // Rows go in as b then a and come out as a then b, so getAll returns them in its own
        // order, not insertion order.
        assertEquals(listOf("a", "b"), db.getAppStoreDao().getAll().map { it.key })
        val dao = db.getWriteConfirmationDao()
        dao.insert(WriteConfirmationEntity(chipId = "04", result = "OK", secret = "s1", confirmUrl = 1, confirmSecret = 1))
        // deleteBySecret returns the number of rows removed: one row has secret s1, so 1, and the
        // table is then empty.
        assertEquals(1, dao.deleteBySecret("s1"))
        assertEquals(0, dao.getAll().size)
    }

    @Test
    fun literalResourceIdsResolve() {
        // The id is written as a literal, so a change in resource numbering fails these
        // assertions.
        assertEquals("item_appear", context.resources.getResourceEntryName(2130771997))
        assertEquals("anim", context.resources.getResourceTypeName(2130771997))
        AnimationUtils.loadAnimation(context, 2130771997)
    }
}
