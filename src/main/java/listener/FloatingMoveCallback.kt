package listener

import com.caldazo.avengers.floating.window.FloatingView2
import com.caldazo.walkr.view.FloatingView
import kotlin.jvm.internal.Ref

/**
 * The move listener FloatingManager hands to a FloatingView: viewRef holds the FloatingView, and
 * floatingWindow is the window whose title the position is saved under after a drag.
 */
class FloatingMoveCallback(val viewRef: Ref.ObjectRef<FloatingView>, val floatingWindow: FloatingView2)
