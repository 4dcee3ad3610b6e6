package app.story

/** What a tap on a book of the story category list does (DetailHolder calls it with the book and its row). */
fun interface OnBookClickListener {
    fun onClickBook(book: Any, position: Int)
}
