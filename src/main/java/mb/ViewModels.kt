// Other names PowerVPNFragment uses for the view models (one class per thing).
package mb

typealias AdServerClient = viewmodel.AdServerClient
typealias AdBaseViewModel = viewmodel.BaseViewModel
