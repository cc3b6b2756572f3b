// Stand-in for Firebase's ktx receiver object (Firebase.remoteConfig hangs on it).
package com.google.firebase.ktx

object Firebase
