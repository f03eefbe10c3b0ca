/*
 * Continuation that lets a suspended FlowMapper.emit call resume: it records the resumed result
 * and re-enters emit, passing itself.
 */
package app.work;

import flow.FlowMapper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
	public int label;
	public Object result;
	public final FlowMapper func;

	public EmitContinuation(FlowMapper func, Continuation completion) {
		super(completion);
		this.func = func;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Setting the sign bit marks this continuation as resumed, so emit continues from its
		// stored label instead of starting over.
		this.label |= Integer.MIN_VALUE;
		return this.func.emit(null, this);
	}
}
