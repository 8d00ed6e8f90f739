/*
 * Turns strings written in a fixed 16-letter alphabet into hexadecimal digit strings by replacing
 * each character through obsToHexMap.
 */
package com.selrovex.selrovex

class ObscuredHex {

    companion object {

        @JvmStatic
        val obsToHexMap: Map<Char, Char> = mapOf(
            'z' to '0',
            'y' to '1',
            'x' to '2',
            'w' to '3',
            'v' to '4',
            'u' to '5',
            't' to '6',
            's' to '7',
            'r' to '8',
            'p' to '9',
            'o' to 'a',
            'n' to 'b',
            'm' to 'c',
            'l' to 'd',
            'k' to 'e',
            'h' to 'f'
        )

        /**
         * Output has the same length as the input. Returns null at the first character missing
         * from the map, such as an uppercase letter or a digit.
         */
        fun deobscureString(obscuredString: String): String? {
            var deobscuredString = ""
            for(i in 0 until obscuredString.length){
                deobscuredString += obsToHexMap[obscuredString[i]] ?: return null
            }
            return deobscuredString
        }
    }

}
