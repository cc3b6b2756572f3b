// Stands in for ads SDK components that components.AppComponents builds and no code uses.
package bb

class c_2
