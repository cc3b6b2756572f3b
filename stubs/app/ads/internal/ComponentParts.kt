// Stands in for the ads SDK components of this package that components.AppComponents builds: device info by API level (m1 .. r1_2) and three unused parts.
package app.ads.internal

class l1_2
class l0_2
class w0_2

open class m1
open class n1_2 : m1() // API 24+
open class o1 : n1_2() // API 26+
open class q1 : o1() // API 28+
class r1_2 : q1() // API 30+
