package socialauth

/**
 * An account a social sign-in (Google or Facebook) returned: its id, the token the backend checks,
 * and the name, photo and e-mail shown for it.
 */
class SocialAccount {
    var id: String? = null
    var token: String? = null
    var name: String? = null
    var photo: String? = null
    var email: String? = null

    /** Google's names for the same fields. */
    var accountId: String?
        get() = id
        set(value) { id = value }

    var idToken: String?
        get() = token
        set(value) { token = value }

    var displayName: String?
        get() = name
        set(value) { name = value }

    var photoUrl: String?
        get() = photo
        set(value) { photo = value }
}
