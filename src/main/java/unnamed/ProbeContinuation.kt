/*
 * A state machine for a suspend block that asks source for a probe result and, if the probe
 * throws, falls back to the count from source's counter. The value in state chooses where each
 * resumption continues: 0 starts the probe, 1 receives its result, and 2 receives the count after
 * a failure and pairs it with the saved error. Every path that completes returns its result paired
 * with true.
 */
package unnamed

class ProbeContinuation(
    @JvmField val source: ProbeSource,
    actual: Resumable,
) : SuspendBlock(1, actual), Step {
    @JvmField var lastError: Throwable? = null
    @JvmField var state = 0

    override fun invoke(completion: Any?): Any? =
        ProbeContinuation(source, completion as Resumable).runProbe(UnitValue.INSTANCE)

    override fun runProbe(result: Any?): Any? {
        when (state) {
            0, 1 -> {
                // On state 1 the failure check runs inside the try instead, so a failed probe
                // reaches the fallback.
                if (state == 0) ResultChecks.throwOnFailure(result)
                var current = result
                val probed: ProbeResult? = try {
                    if (state == 0) {
                        // State is advanced before the call, so a suspended probe resumes in
                        // branch 1.
                        state = 1
                        current = source.probe(true, this)
                        if (current === SuspendMarker.COROUTINE_SUSPENDED) return current
                    } else {
                        ResultChecks.throwOnFailure(current)
                    }
                    current as ProbeResult?
                } catch (floor: Throwable) {
                    // Falls back to the counter's value when the probe fails.
                    val counter = source.counter()
                    // The error is kept in a field because count() may suspend, and the resumption
                    // in state 2 carries only the count.
                    lastError = floor
                    state = 2
                    val code: Any? = counter.count()
                    if (code === SuspendMarker.COROUTINE_SUSPENDED) return code
                    ProbeFailure(floor, (code as Number).toInt())
                }
                return Pair(probed, true)
            }

            2 -> {
                val error = lastError
                ResultChecks.throwOnFailure(result)
                val code = (result as Number).toInt()
                return Pair(ProbeFailure(error, code), true)
            }

            else -> {
                // Any other state means resume came before invoke.
                Checks.failState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
}
