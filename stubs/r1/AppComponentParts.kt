// Stands in for an ads SDK component that components.AppComponents builds and no code uses.
package r1

class i_2(@JvmField val a: Int)
