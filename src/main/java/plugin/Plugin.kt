package plugin

abstract class Plugin {
    /**
     * The ID of the Plugin.
     */
    abstract val id: String

    /**
     * Arguments passed to the Plugin.
     */
    open val args: Array<String>
        get() = emptyArray()

    /**
     * Path of the file.
     */
    open val path: String?
        get() = null

    /**
     * Description of the Plugin.
     */
    open val description: String
        get() = ""

    /**
     * Equal only with the same runtime class and id; hashCode uses the id alone so equal plugins
     * hash alike.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Plugin
        return id == other.id
    }

    final override fun hashCode(): Int {
        return id.hashCode()
    }
}
