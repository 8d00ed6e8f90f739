/*
 * Gson target for a categories reply; unlike its siblings, it has no success flag.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.Category
import com.google.gson.annotations.SerializedName

class CategoriesAPIResponse(
    @field:SerializedName("categories") var categories: List<Category>
)
