/*
 * Checks Deeplink.parsePath on item and author paths whose ids are hex, and that a path with no id
 * gives null.
 */
package com.selrovex.selrovex.objects

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    @Test
    fun parsesItemAndAuthorPathsWithHexIds() {
        val item = Deeplink.parsePath("/item_1a")!!
        assertEquals("item", item.contentType)
        // "1a" read as hex: 1·16 + 10 = 26.
        assertEquals(26L, item.contentId)

        val author = Deeplink.parsePath("/author/ff")!!
        assertEquals("author", author.contentType)
        // "ff" read as hex: 15·16 + 15 = 255.
        assertEquals(255L, author.contentId)

        assertNull(Deeplink.parsePath("/item"))
    }
}
