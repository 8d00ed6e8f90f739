/*
 * Turns a link into a content type and a numeric content id, returning null when the input does
 * not fit. parseUrl expects a full URL whose second path piece has the form type_hexid. parsePath
 * takes a bare path with either "/" or "_" as the separator, and if the id is not plain hex it
 * tries ObscuredHex.
 */
package com.selrovex.selrovex.objects

import com.selrovex.selrovex.ObscuredHex

class Deeplink {
    var referringLink: String? = null
    var contentType: String? = null
    var contentId: Long = 0

    companion object {
        fun parseUrl(url: String): Deeplink? {
            val deeplink = Deeplink()

            try {
                val firstData = url.split("://".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val secondData = firstData.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val thirdDataArray = secondData.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                deeplink.contentType = thirdDataArray[0]
                // Radix 16, so "1a" gives 26. A non-hex id throws, and the whole parse returns
                // null.
                deeplink.contentId = java.lang.Long.parseLong(thirdDataArray[1], 16)

            } catch (e: Exception) {
                return null
            }

            return deeplink;
        }

        fun parsePath(pathToParse: String): Deeplink? {
            var dataArray: Array<String>? = null

            var path = pathToParse

            val deeplink = Deeplink()

            // Stripping the slash keeps the first split element from being an empty string.
            if (path.startsWith("/")) {
                path = path.substring(1)
            }

            try {
                // "/" takes priority over "_". When neither is present, dataArray stays null and
                // the method returns null.
                if (path.contains("/")) {
                    dataArray = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray();
                } else if (path.contains("_")) {
                    dataArray = path.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray();
                }

                if (dataArray != null) {
                    deeplink.contentType = dataArray[0]

                    try {
                        // A path with only one piece throws an index error here. That is not a
                        // NumberFormatException, so the outer catch handles it and the method
                        // returns null.
                        deeplink.contentId = java.lang.Long.parseLong(dataArray[1], 16)
                    } catch (e: NumberFormatException) {
                        // Not plain hex, so try the obscured form of the id
                        val deobscured = ObscuredHex.deobscureString(dataArray[1])
                        // When deobscureString returns null, contentId stays 0 and the deeplink is
                        // still returned. If it returns text that is not hex, the exception
                        // escapes to the outer catch.
                        if (deobscured != null) {
                            deeplink.contentId = java.lang.Long.parseLong(deobscured, 16)
                        }
                    }

                    return deeplink
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null;
        }
    }
}
