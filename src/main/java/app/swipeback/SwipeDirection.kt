package app.swipeback

/** Which way a SingleDirectionViewPager lets the user swipe: both ways, toward one side only, or not at all. */
enum class SwipeDirection {
    ALL,
    LEFT,
    RIGHT,
    NONE,
}
