package ads

// The exception handlers ADRepository.loadAd adds to its polling coroutines: both drop failures.
typealias IgnoreErrorHandlerA = NoOpExceptionHandler
typealias IgnoreErrorHandlerB = QuietExceptionHandler
