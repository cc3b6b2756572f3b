// Stands in for the app-set-ID SDK's result: the ID and its scope (1 = app).
package results

class IdResult(val id: String, val scope: Int)
