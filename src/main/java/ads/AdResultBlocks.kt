/*
 * Holds the six arguments of one ad-result poll so ADRepository.loadAd can launch it as a plain
 * suspend block. On invoke, the stored values are cast back to their real types and passed, with
 * the launched scope, to the polling function.
 */
package ads

import com.fenvivex.free.android.ads.ADRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine blocks ADRepository.loadAd launches: each runs its polling function in the
 * launched scope. The callback is the Java `Function2<CoroutineScope, Integer, Unit>` the screens
 * pass.
 */
@Suppress("UNCHECKED_CAST")
class GetAdResultCoroutine(
    private val delayFlag: Boolean,
    private val info: ADRepository<*>,
    private val callBack: Function2<*, *, *>,
    private val showTiming: Boolean,
    private val showStartTime: Long,
    private val showTimeOut: Long,
) : suspend (CoroutineScope) -> Unit {
    /**
     * This seven-argument call is a function of the same name, not this class's six-argument
     * constructor. The casts check only the ADRepository and Function2 types, so wrong type
     * arguments fail later, when they are used.
     */
    override suspend fun invoke(scope: CoroutineScope) = GetAdResultCoroutine(
        scope, delayFlag, info as ADRepository<Any>, callBack as (CoroutineScope, Int) -> Unit,
        showTiming, showStartTime, showTimeOut
    )
}

/**
 * Carries the same six arguments as GetAdResultCoroutine, but calls loadAdResult as an extension
 * of the launched scope.
 */
@Suppress("UNCHECKED_CAST")
class AdResultContinuation(
    private val delayBeforeLoad: Boolean,
    private val repository: ADRepository<*>,
    private val onResult: Function2<*, *, *>,
    private val noTimeout: Boolean,
    private val startTime: Long,
    private val timeoutMillis: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.loadAdResult(
        delayBeforeLoad, repository, onResult as (CoroutineScope, Int) -> Unit,
        noTimeout, startTime, timeoutMillis
    )
}
