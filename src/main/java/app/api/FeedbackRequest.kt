package app.api

import com.google.gson.annotations.SerializedName

/**
 * Represents user feedback data.
 * Used for capturing and transmitting feedback details including the content, the user's email, and associated picture URLs.
 *
 * @property content The content of the feedback provided by the user.
 * @property email The email address provided by the user.
 * @property pictureUrls Array of URLs linked to pictures included with the feedback, can be null if no pictures are provided.
 */
class FeedbackRequest(
    @field:SerializedName("content") private val content: String,
    @field:SerializedName("email") private val email: String,
    @field:SerializedName("picture_urls") private val pictureUrls: Array<String>?)
