package com.caldazo.walkr.base;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collector whose behaviour depends on index: indexes 0..10 pass each value to a function, and any
 * other index forwards it into a channel.
 */
public final class FlowCollectorAdapter implements FlowCollector {
    public final int index;
    public final Object target;

    public FlowCollectorAdapter(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation frame) {
        // Indexes 0..10 hand the value to a callback; any other index sends it into a channel
        switch (this.index) {
            // For indexes 0..10 the target must be a Function1, or this cast throws
            // ClassCastException.
            case 0:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 3:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 4:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 5:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 6:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 7:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 8:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 9:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            case 10:
                ((Function1) this.target).invoke(value);
                return Unit.INSTANCE;
            default:
                // Only COROUTINE_SUSPENDED is passed back, so the collecting coroutine pauses
                // until the send completes; any other result becomes Unit.
                Object result = ((SendChannel) this.target).send(value, frame);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return result;
        }
    }
}
