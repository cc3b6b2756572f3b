// Stands in for ads SDK components that components.AppComponents builds: c_2 (unused) and u_2, the app-link opener.
package i6

class c_2

/** The app-link opener that AppComponents hands out. */
class u_2 : app.ads.internal.AppLinks()
