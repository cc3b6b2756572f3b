// Stands in for ads SDK components that components.AppComponents builds and no code uses.
package h6

class a_2
class x_2
