/*
 * Groups numeric error codes into recovery, transient and login categories, each mapping a code to
 * an optional set of subcodes. getInstance lazily creates and shares a default that fills only the
 * transient and login maps. parseErrorCodes turns a JSON items array into the same map shape that
 * the internal constructor accepts.
 */
package app.error

import org.json.JSONObject

/**
 * Holds error code categories and parses them from JSON.
 */
class ErrorClassification internal constructor(
        recoveryErrors: HashMap<Int, Set<Int>?>?,
        transientErrors: HashMap<Int, Set<Int>?>?,
        loginErrors: HashMap<Int, Set<Int>?>?,
        recoveryMessage: String?,
        transientMessage: String?,
        loginMessage: String?
) {

    /**
     * Maps error codes to a set of subcodes, or to null when no subcodes are given.
     */
    val recoveryErrors: Map<Int, Set<Int>?>?
    val transientErrors: Map<Int, Set<Int>?>?
    val loginErrors: Map<Int, Set<Int>?>?

    init {
        // The given maps are assigned as they are, not copied, so later changes to the passed
        // HashMaps show through these properties.
        this.recoveryErrors = recoveryErrors
        this.transientErrors = transientErrors
        this.loginErrors = loginErrors
    }

    companion object {
        private var instance: ErrorClassification? = null

        /**
         * Builds a new object on each call: transient codes 2, 4, 9, 17 and 341 and login codes
         * 102, 190 and 412, all with null subcode sets. Recovery errors and all messages are null.
         */
        fun createDefault(): ErrorClassification {
            val transientError = arrayOf(
                    Pair<Int, Set<Int>?>(2, null),
                    Pair<Int, Set<Int>?>(4, null),
                    Pair<Int, Set<Int>?>(9, null),
                    Pair<Int, Set<Int>?>(17, null),
                    Pair<Int, Set<Int>?>(341, null))
            val transientErrorCodes = hashMapOf(*transientError)

            val loginError = arrayOf(
                    Pair<Int, Set<Int>?>(102, null),
                    Pair<Int, Set<Int>?>(190, null),
                    Pair<Int, Set<Int>?>(412, null))
            val loginErrorCodes = hashMapOf(*loginError)

            return ErrorClassification(null, transientErrorCodes, loginErrorCodes, null, null, null)
        }

        /**
         * Gets the shared instance, creating the default one on first use.
         */
        @Synchronized
        fun getInstance(): ErrorClassification {
            // Because the method is @Synchronized, the check and the creation happen under one
            // lock, so concurrent first callers all get the same instance.
            if (instance == null) {
                instance = createDefault()
            }
            // The throw cannot happen after the assignment above; it only turns the nullable field
            // into a non-null return.
            return instance ?: throw NullPointerException(
                    "null cannot be cast to non-null type com.facebook.internal.FacebookRequestErrorClassification"
            )
        }

        /**
         * Example: items [{"code":190,"subcodes":[460,0]},{"code":0},{"code":4}] gives {190=[460],
         * 4=null}. The zero subcode is skipped, the code-0 item is dropped, and the item without
         * subcodes maps to null.
         */
        fun parseErrorCodes(json: JSONObject): HashMap<Int, Set<Int>?>? {
            val items = json.optJSONArray("items")
            // A missing or empty items array yields null, not an empty map.
            if (items == null || items.length() == 0) {
                return null

            } else {
                val result = HashMap<Int, Set<Int>?>()
                var i = 0
                val l = items.length()
                while (i < l) {
                    val item = items.optJSONObject(i)
                    if (item != null) {
                        // optInt gives 0 for a missing or unparseable code, so 0 acts as the skip
                        // marker and is never stored as a key.
                        val code = item.optInt("code")
                        if (code != 0) {
                            val subcodes = item.optJSONArray("subcodes")
                            var subcodeSet: HashSet<Int>? = null
                            // An absent or empty subcodes array leaves the set null, while an
                            // array holding only zeros gives an empty set.
                            if (subcodes != null && subcodes.length() > 0) {
                                subcodeSet = HashSet()
                                var j = 0
                                val len = subcodes.length()
                                while (j < len) {
                                    val subcode = subcodes.optInt(j)
                                    if (subcode != 0) {
                                        subcodeSet.add(subcode)
                                    }
                                    j++
                                }
                            }
                            // A repeated code overwrites the earlier entry, so the last item with
                            // that code wins.
                            result[code] = subcodeSet
                        }
                    }
                    i++
                }
                return result
            }
        }
    }
}
