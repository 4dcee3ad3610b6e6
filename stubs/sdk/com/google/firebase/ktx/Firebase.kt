// Stand-in for Firebase's Kotlin entry object (com.google.firebase.ktx, not served here).
package com.google.firebase.ktx

object Firebase
