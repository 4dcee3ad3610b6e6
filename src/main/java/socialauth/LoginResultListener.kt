package socialauth

/** Told the outcome of a social sign-in. */
interface LoginResultListener {
    fun onAccountReady(authAccount: SocialAccount)

    fun onCancel()

    fun onFailure(exception: Exception)
}
