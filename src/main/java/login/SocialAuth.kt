package login

/** The sign-in screen's names for the social sign-in types. */
typealias SocialAccount = socialauth.SocialAccount
typealias FacebookState = socialauth.FacebookState
