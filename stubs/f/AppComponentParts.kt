// Stands in for an ads SDK component that components.AppComponents builds and no code uses.
package f

class v_2(@JvmField val a: Int)
