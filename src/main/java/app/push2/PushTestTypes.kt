package app.push2

// The push kinds the push test screen's send buttons ask for (PushTestClickListener 0-3, 6 and 7).
const val sendId = Constants.NEWS
const val offsetId = Constants.STORY
const val secondId = Constants.TASK
const val widthId = Constants.RAM
const val periodId = Constants.FORTUNE
const val tailId = Constants.CLEAN
