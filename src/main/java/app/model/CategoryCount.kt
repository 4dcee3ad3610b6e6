package app.model

import com.google.gson.annotations.SerializedName

/** A story category with the number of its books (the story tab's category grid). */
class CategoryCount {
    @SerializedName("category_id")
    var categoryId: String? = null

    @SerializedName("category_name")
    var categoryName: String? = null

    @SerializedName("count")
    var count: Int = 0

    /** The name shown in the grid. */
    val name: String? get() = categoryName
}
