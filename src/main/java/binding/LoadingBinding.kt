package binding

/** The loading screen's binding under the name RotationUpdateListener imports. */
typealias LoadingBinding = databinding.LoadingBinding
